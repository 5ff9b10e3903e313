/*
 * Runs a location report on a background AsyncTask and hands the outcome to a ResultCallback on
 * the main thread. It first checks network availability and fails at once with code 999 when
 * offline. Otherwise SnapshotReporter.reportSnapshot runs off the UI thread, and deliverResult
 * picks success or failure from the returned ItemData.
 */
package com.fentedex.ezlocker.base.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.fentedex.ezlocker.base.model.bean.ItemData;
import com.fentedex.ezlocker.base.util.SnapshotReporter;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

public class LocationRequester {

    Context context;

    public LocationRequester(Context context) {
        this.context = context;
    }

    public void requestLocation(final long requestId, final String query, final double latitude,
        final double longitude, final String lang, final ResultCallback callback) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            callback.onFailure(999, "connection error");
            return;
        }

        // A new task is built and executed on each call, so overlapping requests each report to
        // their own callback.
        new AsyncTask<Void, Void, ItemData>() {

            @Override
            protected ItemData doInBackground(Void... params) {
                return requestInBackground(params);
            }

            protected void onPostExecute(ItemData result) {
                deliverResult(result);
            };

            protected ItemData requestInBackground(Void... params) {
                return SnapshotReporter.reportSnapshot(context, requestId, query, latitude, longitude, lang);
            }

            protected void deliverResult(ItemData data) {
                // payload must be a Boolean. On success that same Boolean is handed to onSuccess;
                // on failure code and message become the status code and message.
                if (((Boolean) data.payload).booleanValue()) {
                    callback.onSuccess(data.payload);
                } else {
                    callback.onFailure(data.code, data.message);
                }
            }
        }.execute(new Void[] {});

    }

}
