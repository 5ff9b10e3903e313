/*
 * Starts NetWorkService requests for a code lookup or a stock quote and routes the replies back to
 * ResultCallbacks. Each request checks the network, stores its callback, builds a
 * NetWorkServiceResult with this object as listener, and sends an intent carrying that receiver, a
 * request id and the query. deliverResult then picks the callback by result code: 2 for the code
 * callback, matching requestCode's id, and 3 for the stock callback, matching requestStock's id.
 */
package com.fentedex.ezlocker.base.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fentedex.ezlocker.base.model.bean.ItemData;
import com.fentedex.ezlocker.base.model.bean.NetWorkServiceResult;
import com.fentedex.ezlocker.base.service.NetWorkService;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

public class ServiceRequester implements com.fentedex.ezlocker.base.model.bean.ResultCallback {

    private Context context;
    private NetWorkServiceResult response;
    ResultCallback stockCallback;
    ResultCallback codeCallback;

    public ServiceRequester(Context context) {
        this.context = context;
    }

    public void requestCode(String query, ResultCallback cb) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            cb.onFailure(999, "connection error");
            return;
        }
        // Only the latest callback of each kind is kept, so a second code request made before the
        // first reply arrives sends both replies to the newer callback.
        this.codeCallback = cb;

        // new Handler() binds to the calling thread's Looper, so these request methods must be
        // called from a thread that has one.
        response = new NetWorkServiceResult(new Handler());
        response.setListener(this);

        Intent intent = new Intent(Intent.ACTION_SYNC, null, context, NetWorkService.class);
        intent.putExtra("receiver", response);
        intent.putExtra("requestId", 2);
        intent.putExtra("codeStr", query);
        context.startService(intent);
    }

    public void requestStock(String query, ResultCallback cb) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            cb.onFailure(999, "connection error");
            return;
        }
        this.stockCallback = cb;

        response = new NetWorkServiceResult(new Handler());
        response.setListener(this);

        Intent intent = new Intent(Intent.ACTION_SYNC, null, context, NetWorkService.class);
        intent.putExtra("receiver", response);
        intent.putExtra("requestId", 3);
        intent.putExtra("stockCode", query);

        context.startService(intent);
    }

    /** {@inheritDoc} */
    @Override
    public void deliverResult(int resultCode, Bundle resultData) {

        // A code of 0 in the response means success, and the payload is passed on. Otherwise code and
        // message become the failure code and message.
        if (resultCode == 2) {
            ItemData data = (ItemData) resultData.getSerializable("response");
            if (data.code == 0) {
                codeCallback.onSuccess(data.payload);
            } else {
                codeCallback.onFailure(data.code, data.message);
            }
        }

        if (resultCode == 3) {
            ItemData data = (ItemData) resultData.getSerializable("response");
            if (data.code == 0) {
                stockCallback.onSuccess(data.payload);
            } else {
                stockCallback.onFailure(data.code, data.message);
            }
        }

    }

}
