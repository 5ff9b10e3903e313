/*
 * Stand-in web server (not part of the app). It answers, on this machine, the outside web hosts
 * that the app names, so that the app's own HTTP code runs for real. The app reaches it through
 * the JVM's http proxy settings (http.proxyHost / http.proxyPort), which start() sets; no address
 * is fixed in the app. Each host is answered by its own Host class in this package, from the data
 * files under stubs/data. Every request is recorded so that a test can see what the app sent.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** Answers the requests for one host name. */
    public interface Host {
        Response answer(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final byte[] body;
        /** Query parameters, and the form fields of a url-encoded POST body. */
        public final Map<String, String> params;

        Request(String method, String host, String path, byte[] body, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.params = params;
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String contentType, String text) {
            return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The hosts answered here, each by name as the app's code names it. */
    private static final Map<String, Host> HOSTS = new LinkedHashMap<>();

    static {
        HOSTS.put("mail.example", new PasswordMailHost());
        HOSTS.put("wallpapers.example", new WallpapersHost());
        HOSTS.put("www.stats.example", new StatsHost());
        HOSTS.put("upload.example", new SnapshotHost());
        HOSTS.put("update.example", new UpdateHost());
    }

    private final HttpServer server;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port and points the JVM's http proxy at it. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer stub = new StubServer(http);
        http.createContext("/", stub::serve);
        http.start();
        System.setProperty("http.proxyHost", http.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests received so far for one host. */
    public List<Request> received(String host) {
        List<Request> list = new ArrayList<>();
        for (Request r : received()) {
            if (r.host.equals(host)) {
                list.add(r);
            }
        }
        return list;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), host,
                    exchange.getRequestURI().getPath(), body, params);
            received.add(request);
            Host answerer = HOSTS.get(host);
            Response response = answerer == null ? Response.notFound() : answerer.answer(request);
            if (response == null) {
                response = Response.notFound();
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
