/*
 * Stand-in for the host the app reports intruder photos to (upload.example), part of the
 * stand-in web server, not of the app. POST /api.php with action upload_snapshot, the recovery
 * address in "email" and the photo (Base64) in "photo" stores the report in SNAPSHOTS, where the
 * real host would mail it on, and answers {"code":0,...}; a missing or malformed address or photo
 * or an unknown action is refused with code 1.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SnapshotHost implements StubServer.Host {

    /** A report as stored: whom it is for, what the app sent, and the photo's bytes. */
    public static final class Snapshot {
        public final String email;
        public final Map<String, String> fields;
        public final byte[] photo;

        Snapshot(String email, Map<String, String> fields, byte[] photo) {
            this.email = email;
            this.fields = fields;
            this.photo = photo;
        }
    }

    public static final List<Snapshot> SNAPSHOTS = Collections.synchronizedList(new ArrayList<>());

    @Override
    public StubServer.Response answer(StubServer.Request request) {
        if (!request.path.equals("/api.php")) {
            return StubServer.Response.notFound();
        }
        Map<String, String> p = request.params;
        if (!"upload_snapshot".equals(p.get("action"))) {
            return reply(1, "unknown action");
        }
        String email = p.get("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(1, "invalid email");
        }
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(p.get("photo") == null ? "?" : p.get("photo"));
        } catch (IllegalArgumentException e) {
            return reply(1, "bad photo");
        }
        SNAPSHOTS.add(new Snapshot(email, p, photo));
        return reply(0, "stored");
    }

    private static StubServer.Response reply(int code, String message) {
        return StubServer.Response.text("application/json", "{\"code\":" + code + ",\"message\":\"" + message + "\"}");
    }
}
