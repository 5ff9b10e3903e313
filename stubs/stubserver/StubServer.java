/*
 * Stand-in web server (not part of the app). It answers, on this machine, the outside web hosts
 * that the app names, so that the app's own HTTP code runs for real. The app reaches it through
 * the JVM's http proxy settings (http.proxyHost / http.proxyPort), which start() sets; no address
 * is fixed in the app. Each host is answered by its own Host class in this package, from the data
 * files under stubs/data. Every request is recorded so that a test can see what the app sent.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
        HOSTS.put("weather.example", new WeatherHost());
        HOSTS.put("api.map.baidu.com", new BaiduLocationHost());
        HOSTS.put("finance.yahoo.com", new YahooQuotesHost());
        HOSTS.put("update.example", new UpdateHost());
    }

    private final ServerSocket socket;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StubServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts the server on a free loopback port and points the JVM's http proxy at it. */
    public static StubServer start() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        StubServer stub = new StubServer(socket);
        Thread accept = new Thread(stub::acceptLoop, "stub-server");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyHost", socket.getInetAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        return stub;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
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

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "stub-server-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * One request per connection, as a proxy receives it: "GET http://host/path?query HTTP/1.1".
     * The request line is taken as sent, so characters a strict URI parser refuses (such as the
     * "^" of an index symbol) reach the host's answerer.
     */
    private void serve(Socket client) {
        try (client; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            String[] line = readLine(in).split(" ");
            if (line.length < 2) {
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
            }
            String target = line[1];
            String host = headers.getOrDefault("host", "");
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                host = target.substring(7, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            host = host.replaceFirst(":\\d+$", "");
            int question = target.indexOf('?');
            String path = question < 0 ? target : target.substring(0, question);
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(question < 0 ? null : target.substring(question + 1), params);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(line[0], host, path, body, params);
            received.add(request);
            Host answerer = HOSTS.get(host);
            Response response = answerer == null ? null : answerer.answer(request);
            if (response == null) {
                response = Response.notFound();
            }
            String head = "HTTP/1.1 " + response.status + " Stub\r\nContent-Type: " + response.contentType
                    + "\r\nContent-Length: " + response.body.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("stub server: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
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
}
