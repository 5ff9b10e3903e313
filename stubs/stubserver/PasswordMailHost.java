/*
 * Stand-in for the mail host (mail.example) that the app's "forgot password" asks to mail the
 * lock password to the recovery address (base.util.PasswordRetriever). Not part of the app. It
 * keeps each accepted mail request in its outbox instead of sending mail, and answers the JSON
 * the app reads: {"code":0} when the request names the send_mail action and an address, else
 * {"code":1}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PasswordMailHost implements StubServer.Host {

    /** The accepted mail requests, oldest first: their form fields. */
    public static final List<Map<String, String>> OUTBOX = Collections.synchronizedList(new ArrayList<>());

    @Override
    public StubServer.Response answer(StubServer.Request request) {
        Map<String, String> params = request.params;
        String email = params.get("email");
        if (!"send_mail".equals(params.get("action")) || email == null || !email.contains("@")
                || params.get("psd") == null) {
            return StubServer.Response.text("application/json", "{\"code\":1,\"msg\":\"bad request\"}");
        }
        OUTBOX.add(params);
        return StubServer.Response.text("application/json", "{\"code\":0,\"msg\":\"sent\"}");
    }
}
