/*
 * Callback that receives either a result object or a failure code with a message.
 */
package com.fentedex.ezlocker.base.manager;

public interface ResultCallback {

    public void onSuccess(Object obj);

    public void onFailure(int statusCode, String response);

}
