/*
 * Callback for MediaScanHelper's connection: once connected it scans the path and any paths the
 * helper left pending, clears them, and disconnects when a scan completes.
 */
package imagecrop.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final MediaScanHelper helper;

    ScanClient(MediaScanHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onMediaScannerConnected() {

        if (helper.pendingPath != null)
        	helper.connection.scanFile(helper.pendingPath, helper.pendingMimeType);

        if (helper.pendingPaths != null) {
            for (String path : helper.pendingPaths) {
            	helper.connection.scanFile(path, helper.pendingMimeType);
            }
        }

        // Clearing the pending fields keeps a later connect from rescanning the same files.
        helper.pendingPath = null;
        helper.pendingMimeType = null;
        helper.pendingPaths = null;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    	helper.connection.disconnect();
    }
}
