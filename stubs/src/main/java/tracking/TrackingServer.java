package tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the tracking server: a small HTTP server on the loopback address that logs each
 * request (gzipped bodies unzipped) and answers 200 under TRACKING_PATH, 404 elsewhere.
 */
public class TrackingServer {

    public static final String TRACKING_PATH = "/track";

    public final List<Request> received = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public TrackingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** This server's address for the path. */
    public String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8));
        received.add(request);
        System.out.println("[tracking server] " + request);
        exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith(TRACKING_PATH) ? 200 : 404, -1);
        exchange.close();
    }

    public static final class Request {

        public final String method;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String uri, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri + " headers=" + headers.entrySet() + " body=" + body;
        }
    }
}
