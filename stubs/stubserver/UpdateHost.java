/*
 * Stand-in for the app's update host (update.example), part of the stand-in web server, not of
 * the app. The newest release is described in stubs/data/update/latest.properties: its version
 * code, download page, and what is new in it by language. Asked with the app's version code
 * (ver), it answers {"update":false} when that version is the newest or newer, else
 * {"update":true,"description":..,"url":..} with the description in the asked language (lang),
 * or in English when it has none in that language.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

final class UpdateHost implements StubServer.Host {

    private static final File LATEST = new File("stubs/data/update/latest.properties");

    @Override
    public StubServer.Response answer(StubServer.Request request) throws IOException {
        if (!request.path.equals("/app/check_update.php")) {
            return StubServer.Response.notFound();
        }
        Properties latest = new Properties();
        try (Reader in = new InputStreamReader(Files.newInputStream(LATEST.toPath()), StandardCharsets.UTF_8)) {
            latest.load(in);
        }
        int asked;
        try {
            asked = Integer.parseInt(request.params.get("ver"));
        } catch (NumberFormatException e) {
            return new StubServer.Response(400, "text/plain", "no version".getBytes(StandardCharsets.UTF_8));
        }
        if (asked >= Integer.parseInt(latest.getProperty("version_code"))) {
            return StubServer.Response.text("application/json", "{\"update\":false}");
        }
        String description = latest.getProperty("description." + request.params.get("lang"),
                latest.getProperty("description.en"));
        return StubServer.Response.text("application/json", "{\"update\":true,\"description\":"
                + quote(description) + ",\"url\":" + quote(latest.getProperty("url")) + "}");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
