/*
 * Stand-in for the app's mail host (mail.example), part of the stand-in web server, not of the
 * app. POST /api.php with action send_mail (a forgotten password) or send_snapshot (an intruder
 * photo, Base64 in "photo") and the recipient in "email" queues the mail in OUTBOX and answers
 * {"code":0,...}; a missing or malformed address or an unknown action is refused with code 1.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MailHost implements StubServer.Host {

    /** A mail as queued: who it is for, what the app sent, and the photo it carries (or null). */
    public static final class Mail {
        public final String to;
        public final Map<String, String> fields;
        public final byte[] photo;

        Mail(String to, Map<String, String> fields, byte[] photo) {
            this.to = to;
            this.fields = fields;
            this.photo = photo;
        }
    }

    public static final List<Mail> OUTBOX = Collections.synchronizedList(new ArrayList<>());

    @Override
    public StubServer.Response answer(StubServer.Request request) {
        if (!request.path.equals("/api.php")) {
            return StubServer.Response.notFound();
        }
        Map<String, String> p = request.params;
        String action = p.get("action");
        if (!"send_mail".equals(action) && !"send_snapshot".equals(action)) {
            return reply(1, "unknown action");
        }
        String to = p.get("email");
        if (to == null || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(1, "invalid email");
        }
        byte[] photo;
        try {
            photo = p.get("photo") == null ? null : Base64.getDecoder().decode(p.get("photo"));
        } catch (IllegalArgumentException e) {
            return reply(1, "bad photo");
        }
        OUTBOX.add(new Mail(to, p, photo));
        return reply(0, "sent");
    }

    private static StubServer.Response reply(int code, String message) {
        return StubServer.Response.text("application/json", "{\"code\":" + code + ",\"message\":\"" + message + "\"}");
    }
}
