/*
 * For each test, an HttpServer runs on a free loopback port and a log handler is attached to
 * SampleTest's logger. The server records every request's path and Authorization header. It
 * answers the ws1 folder path with two JSON:API items and any other path with a 404 error body.
 * The connector points the client at that port with a token header, and SampleTest.getFolders is
 * then called. One test checks the request it sent and the names it logged; the other checks that
 * the error body comes back as an SDKException and that nothing was logged.
 */
package com.zoho.teamdrive.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.exception.SDKException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Lists a team folder's items through the drive API client, as SampleTest.getFolders does, against a
 * JSON:API server on 127.0.0.1.
 */
public class FolderListingTest {

    private HttpServer server;
    /**
     * The handler appends in arrival order, so index 0 holds the first request the client made;
     * the same goes for tokens.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private final List<String> logged = new ArrayList<>();
    /**
     * Keeps the raw message of each record, before any parameter formatting, so the assertions
     * compare exact strings. flush and close have nothing to do because nothing is buffered or
     * held open.
     */
    private final Handler capture = new Handler() {
        @Override
        public void publish(LogRecord record) {
            logged.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which connector() reads back through
        // getAddress. A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The prefix context catches every path under /api/v1/, so any request outside the one
        // known path still reaches this handler and gets the 404.
        server.createContext("/api/v1/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            tokens.add(exchange.getRequestHeaders().getFirst("Authorization"));
            String body;
            int status;
            // getPath excludes the query string, so only the path has to match exactly for
            // workspace ws1 to get the listing.
            if (exchange.getRequestURI().getPath().equals("/api/v1/workspaces/ws1/folder")) {
                status = 200;
                // Two items, the folder Reports and the file Plan.docx, which has no is_folder
                // attribute. The first test expects a count of 2 and both names in the log.
                body = "{\"data\":["
                        + "{\"type\":\"files\",\"id\":\"f1\",\"attributes\":{\"name\":\"Reports\",\"is_folder\":true}},"
                        + "{\"type\":\"files\",\"id\":\"f2\",\"attributes\":{\"name\":\"Plan.docx\"}}]}";
            } else {
                status = 404;
                // The id R002 and this title are what the second test expects to read back from
                // the SDKException.
                body = "{\"errors\":[{\"id\":\"R002\",\"title\":\"Resource does not exist\"}]}";
            }
            // The content length sent is the byte count, not the char count. The two match here
            // only because the body is ASCII.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.api+json");
            // A fixed length is declared before the body is written, and closing the stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Loggers are global by name, so the handler is removed in stop(); otherwise it would keep
        // collecting messages in later tests.
        Logger.getLogger(SampleTest.class.getName()).addHandler(capture);
    }

    @After
    public void stop() {
        Logger.getLogger(SampleTest.class.getName()).removeHandler(capture);
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    private ZTeamDriveAPIConnector connector() {
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setHeaderName("Authorization");
        request.setHeaderValue("Zoho-oauthtoken t1");
        // The domain is built from the port actually bound, because the port is chosen anew for
        // each test.
        request.setDomainUrl("http://127.0.0.1:" + server.getAddress().getPort());
        return new ZTeamDriveAPIConnector(request);
    }

    @Test
    public void listsTheFolderItemsTheServerHolds() throws Exception {
        SampleTest.getFolders(connector(), "ws1");

        assertEquals("/api/v1/workspaces/ws1/folder", paths.get(0));
        assertEquals("Zoho-oauthtoken t1", tokens.get(0));
        // Passing logged.toString() as the message shows every captured line if one is missing.
        // Each expected entry is the colon run followed by the item count or by an item name.
        assertTrue(logged.toString(), logged.contains("::::::::::::::::2"));
        assertTrue(logged.toString(), logged.contains("::::::::::::::::Reports"));
        assertTrue(logged.toString(), logged.contains("::::::::::::::::Plan.docx"));
    }

    @Test
    public void anErrorReplyBecomesAnSDKException() throws Exception {
        try {
            SampleTest.getFolders(connector(), "missing");
            fail("no exception");
        } catch (SDKException e) {
            assertEquals("R002", e.getId());
            assertEquals("Resource does not exist", e.getTitle());
        }
        // An empty log shows that getFolders wrote nothing before the error reply made it throw.
        assertTrue(logged.toString(), logged.isEmpty());
    }
}
