/*
 * Relays results that another component sends to this ResultReceiver on to a ResultCallback.
 * Delivery runs on the Handler given to the constructor.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class NetWorkServiceResult extends ResultReceiver {
    private ResultCallback listener;

    public NetWorkServiceResult(Handler handler) {
        super(handler);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive before setListener is called, or after it is set to null, are
        // dropped without notice.
        if (listener != null) {
            listener.deliverResult(resultCode, resultData);
        }
    }
}
