/*
 * Single-method callback that receives a numeric result code together with a Bundle of result
 * data.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.os.Bundle;

public interface ResultCallback
{
    public void deliverResult(int resultCode, Bundle resultData);
}
