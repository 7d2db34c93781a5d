package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ad server and the score server, which are not rebuilt: one small HTTP server on
 * localhost. It prints each request it gets with its parameters.
 * <ul>
 * <li>/ads/status answers ON or OFF, as it was told at start;</li>
 * <li>/ads/ad serves a plain text ad, /ads/track takes the tracking post;</li>
 * <li>/score takes a score post and answers with that score's rank among those received since it
 * started;</li>
 * <li>/promo is the promotion's link.</li>
 * </ul>
 * Usage: {@code StubServer <port> <ON|OFF>}
 */
public final class StubServer implements HttpHandler {

    private final String adsStatus;
    private final List<Long> scores = new ArrayList<Long>();

    private StubServer(String adsStatus) {
        this.adsStatus = adsStatus;
    }

    public static HttpServer start(int port, String adsStatus) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new StubServer(adsStatus));
        server.start();
        System.out.println("stub server on http://localhost:" + port + "/, ads " + adsStatus);
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1].toUpperCase() : "ON");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        System.out.println(exchange.getRequestMethod() + " " + path + (query == null ? "" : " ?" + query)
                + (body.length() == 0 ? "" : " " + URLDecoder.decode(body, "UTF-8")));
        String answer;
        int status = 200;
        if (path.equals("/ads/status")) {
            answer = adsStatus;
        } else if (path.equals("/ads/ad")) {
            answer = "AD: placeholder ad";
        } else if (path.equals("/ads/track") || path.equals("/promo")) {
            answer = "OK";
        } else if (path.equals("/score")) {
            answer = rank(body);
        } else {
            answer = "not found";
            status = 404;
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String rank(String form) throws IOException {
        long score = 0;
        String[] pairs = form.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].startsWith("score=")) {
                score = Long.parseLong(URLDecoder.decode(pairs[i].substring(6), "UTF-8"));
            }
        }
        scores.add(Long.valueOf(score));
        int rank = 1;
        for (int i = 0; i < scores.size(); i++) {
            if (scores.get(i).longValue() > score) {
                rank++;
            }
        }
        return "Rank " + rank + " of " + scores.size();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
