/*
 * Stand-in for the app's usage statistics host (www.stats.example), part of the stand-in web
 * server, not of the app. It keeps each signed record it is sent (the daily ping of
 * BaseActivity) and answers "0" when it took one, "1" when the record lacks its type or
 * signature.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StatsHost implements StubServer.Host {

    /** The records taken, oldest first. */
    public static final List<Map<String, String>> RECORDS = Collections.synchronizedList(new ArrayList<>());

    @Override
    public StubServer.Response answer(StubServer.Request request) {
        if (!request.path.equals("/powerclean/analysis/api.php")) {
            return StubServer.Response.notFound();
        }
        Map<String, String> p = request.params;
        if (p.get("type") == null || p.get("sig") == null || p.get("sig").isEmpty()) {
            return StubServer.Response.text("text/plain", "1");
        }
        RECORDS.add(p);
        return StubServer.Response.text("text/plain", "0");
    }
}
