/*
 * Stand-in for the app's online wallpaper host (wallpapers.example), part of the stand-in web
 * server, not of the app. The wallpapers are the image files in stubs/data/wallpapers: the list
 * (POST action=get_bg_list to /view/portal/api.php) names each one by its thumbnail and full-size
 * URL, and both URLs answer the file's bytes.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

final class WallpapersHost implements StubServer.Host {

    private static final File DIR = new File("stubs/data/wallpapers");

    @Override
    public StubServer.Response answer(StubServer.Request request) throws IOException {
        if (request.path.equals("/view/portal/api.php")) {
            if (!"get_bg_list".equals(request.params.get("action"))) {
                return new StubServer.Response(400, "text/plain", "unknown action".getBytes());
            }
            String[] names = DIR.list();
            Arrays.sort(names);
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (int i = 0; i < names.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"small\":\"http://").append(request.host).append("/bg/small/")
                        .append(names[i]).append("\",\"src\":\"http://").append(request.host).append("/bg/src/")
                        .append(names[i]).append("\"}");
            }
            return StubServer.Response.text("application/json", json.append("]}").toString());
        }
        if (request.path.startsWith("/bg/small/") || request.path.startsWith("/bg/src/")) {
            File file = new File(DIR, request.path.substring(request.path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                return new StubServer.Response(200, "image/png", Files.readAllBytes(file.toPath()));
            }
        }
        return StubServer.Response.notFound();
    }
}
