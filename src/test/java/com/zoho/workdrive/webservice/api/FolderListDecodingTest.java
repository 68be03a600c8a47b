/*
 * Starts a local server, creates two nested folders on it by plain HTTP, then points the SDK at
 * that server and lists the outer folder through the endpoint service. The order matters: the
 * server must be up before the folders are created, and the Host helper is set before the service
 * is taken from ApiHandler. The listing call is suspending, so the test runs it under runBlocking
 * and then checks the single decoded row field by field.
 */
package com.zoho.workdrive.webservice.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.workdrive.webservice.WorkDriveSdkHelper;
import com.zoho.workdrive.webservice.api.endpointservice.FileEndPointService;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.response.FileListResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;

/**
 * Browsing a folder reads the server's JSON:API listing into the app's FileInfo rows: the
 * resource id, the name, the parent and the folder flag, through the endpoint service the file
 * handlers use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolderListDecodingTest {

    /**
     * Gives the SDK the local server's base URL and the test application's context. The suspending
     * token call returns a fixed token at once, while the callback variant never calls back and
     * the DCL body is null.
     */
    private static final class Host implements WorkDriveSdkHelper {
        private final String base;
        Host(String base) { this.base = base; }
        @Override public String getDomainUrl() { return base; }
        @Override public void getOAuthToken(Function2<? super String, ? super HashMap<String, String>, Unit> callBack) { }
        @Override public HashMap<String, String> getMDMHeader() { return new HashMap<>(); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getDCLBody() { return null; }
        @Override public Object getOAuthToken(Continuation<? super String> continuation) { return "Zoho-oauthtoken t"; }
    }

    /**
     * Posts a JSON:API create request and reads the new folder's id from data.id of the reply.
     * getInputStream throws on an error status, so a failed create stops the test here.
     */
    private static String newFolder(String base, String name, String parentId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/v1/files").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/vnd.api+json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":{\"type\":\"files\",\"attributes\":{\"name\":\"" + name + "\",\"parent_id\":\""
                    + parentId + "\"}}}").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8")).getJSONObject("data").getString("id");
    }

    @Test
    public void aFolderListingBecomesFileInfoRows() throws Exception {
        // The outer folder sits in the private space and the inner one sits in the outer folder,
        // so the outer folder's listing should hold exactly one entry.
        String base = LocalServer.start().baseUrl();
        String parent = newFolder(base, "Projects", LocalServer.PRIVATE_SPACE_ID);
        String child = newFolder(base, "Plans", parent);
        WorkDriveSdk.INSTANCE.setZWOAuthHelper(new Host(base));
        FileEndPointService service = ApiHandler.INSTANCE.endpointService(FileEndPointService.class);

        // The lambda hands its continuation to getFilesList, and the URL passed is the full
        // listing path of the outer folder.
        FileListResponse listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                service.getFilesList("Zoho-oauthtoken t", base + "/api/v1/files/" + parent + "/files", continuation));

        assertEquals(1, listed.getFiles().size());
        FileInfo file = listed.getFiles().get(0);
        assertEquals(child, file.getResourceId());
        assertEquals("Plans", file.getFileAttributes().getName());
        assertEquals(parent, file.getFileAttributes().getParentId());
        // isFolder yields a Boolean, so it is compared with Boolean.TRUE rather than with a
        // primitive.
        assertEquals(Boolean.TRUE, file.getFileAttributes().isFolder());
    }
}
