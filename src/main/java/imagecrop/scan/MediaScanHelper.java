/*
 * Asks the system media scanner to index a file: scan stores the path and MIME type as pending,
 * then connects, and ScanClient scans them once connected.
 */
package imagecrop.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanHelper {

	MediaScannerConnection connection = null;
	private ScanClient client = null;
	String pendingPath = null;
	String pendingMimeType = null;
	String[] pendingPaths = null;
	
	public MediaScanHelper(Context context){
		if (client == null) {
			client = new ScanClient(this);
		}

		if (connection == null) {
			connection = new MediaScannerConnection(context, client);
		}
	}
	
	public void scan(String path, String mime_type) {
		pendingPath = path;
		pendingMimeType = mime_type;
		// Scanning happens later in the connection callback, so the pending fields must be set
		// before connecting.
		connection.connect();
	}
	
	public void disconnect(){
		connection.disconnect();
	}
}
