/*
 * Stand-in for the slide server's document call (GET .../show/api/mobile/private/getmobiledocument?rid=...),
 * added to the local server through its route hook: SlideServer.register(server). A presentation is a
 * file of the local server whose stored bytes are the document's DocumentData message; the reply is
 * that message, its info (docInfo) naming the file's resource id and name (DOCUMENT_NAME, without its
 * extension; a presentation created empty holds no bytes, so its document is the info alone). A rid with no stored content answers 404 with
 * the error document the preview reads
 * ({"response":{"error":{"code":"3401",...}}}: no such document the user may see).
 * The slide images (GET /show/m_image.do?id=...&rid=...&a_t=IMAGE_VIEW, the url the preview gives a
 * picture of the document): the stored bytes of the file whose resource id is the picture's key.
 * The refresh of a document the app keeps (GET .../modifieddata?deltaversion=...&rid=...): the stored document's
 * info alone when its LAST_SAVED_VERSION is the version the app holds, else the whole stored document (the server
 * keeps no history, so every slide counts as changed).
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class SlideServer {

    private SlideServer() {
    }

    /** Serves getmobiledocument, the slide images and the refresh (modifieddata) on this server. */
    public static void register(LocalServer server) {
        server.route("getmobiledocument", SlideServer::serve);
        server.route("m_image.do", SlideServer::image);
        server.route("modifieddata", SlideServer::refresh);
    }

    private static void refresh(HttpExchange ex, LocalServer server) throws IOException {
        String rid = param(ex, "rid");
        DocumentData data = document(server, rid);
        if (data != null) {
            JsonElement version = JsonParser.parseString(data.getDocInfo()).getAsJsonObject().get("LAST_SAVED_VERSION");
            if (version != null && version.getAsString().equals(param(ex, "deltaversion"))) {
                data = DocumentData.newBuilder().setDocInfo(data.getDocInfo()).build();
            }
        }
        answer(ex, rid, data);
    }

    /** The stored document; its info names the file's resource id and name, as the server's own info does. */
    private static DocumentData document(LocalServer server, String rid) throws IOException {
        byte[] stored = rid == null ? null : server.contentOf(rid);
        if (stored == null) {
            return null;
        }
        DocumentData data = DocumentData.parseFrom(stored);
        JsonObject info = data.hasDocInfo() ? JsonParser.parseString(data.getDocInfo()).getAsJsonObject() : new JsonObject();
        info.addProperty("RESOURCE_ID", rid);
        String name = server.nameOf(rid);
        info.addProperty("DOCUMENT_NAME", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        return data.toBuilder().setDocInfo(info.toString()).build();
    }

    private static void image(HttpExchange ex, LocalServer server) throws IOException {
        String id = param(ex, "id");
        byte[] image = id == null ? null : server.contentOf(id);
        if (image == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, image);
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void serve(HttpExchange ex, LocalServer server) throws IOException {
        String rid = param(ex, "rid");
        answer(ex, rid, document(server, rid));
    }

    private static void answer(HttpExchange ex, String rid, DocumentData document) throws IOException {
        if (document == null) {
            byte[] error = ("{\"response\":{\"error\":{\"code\":\"3401\",\"message\":\"No document " + rid + "\"},\"uri\":\""
                    + ex.getRequestURI().getPath() + "\"}}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            send(ex, 404, error);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(ex, 200, document.toByteArray());
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
