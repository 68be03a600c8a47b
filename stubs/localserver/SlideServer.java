/*
 * Stand-in for the slide server's document call (GET .../show/api/mobile/private/getmobiledocument?rid=...),
 * added to the local server through its route hook: SlideServer.register(server). A presentation is a
 * file of the local server whose stored bytes are the document's DocumentData message; the reply is
 * those bytes. A rid with no stored content answers 404 with the error document the preview reads
 * ({"response":{"error":{"code":"3401",...}}}: no such document the user may see).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class SlideServer {

    private SlideServer() {
    }

    /** Serves getmobiledocument on this server. */
    public static void register(LocalServer server) {
        server.route("getmobiledocument", SlideServer::serve);
    }

    private static void serve(HttpExchange ex, LocalServer server) throws IOException {
        String rid = null;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("rid=")) {
                    rid = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        byte[] document = rid == null ? null : server.contentOf(rid);
        if (document == null) {
            byte[] error = ("{\"response\":{\"error\":{\"code\":\"3401\",\"message\":\"No document " + rid + "\"},\"uri\":\""
                    + ex.getRequestURI().getPath() + "\"}}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            send(ex, 404, error);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(ex, 200, document);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
