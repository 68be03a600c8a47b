/*
 * Runs the comment calls against LocalServer over real HTTP. A folder is created with a raw
 * JSON:API POST to get a resource id, and the SDK host is pointed at the server's base URL. A
 * comment is then added and the file's comments are fetched through CommentApiHandler. Both
 * responses are turned into database rows with toDbList. The test checks that the listed row
 * carries the comment text, the file id and the same comment id as the added comment.
 */
package com.zoho.workdrive.webservice.handler.apihandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.workdrive.webservice.WorkDriveSdkHelper;
import com.zoho.workdrive.webservice.data.model.Comment;
import com.zoho.workdrive.webservice.data.response.CommentsResponse;
import com.zoho.workdrive.webservice.data.response.SingleCommentResponse;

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
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;

/**
 * The comments' data path: a comment added to a file through CommentApiHandler comes back in
 * the file's comment list as a row of comment_table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentApiHandlerTest {

    /**
     * Host as the SDK sees it: the domain is the server's base URL, the context is Robolectric's
     * application, the MDM headers are empty and the DCL body is null.
     */
    private static final class Host implements WorkDriveSdkHelper {
        private final String base;
        Host(String base) { this.base = base; }
        @Override public String getDomainUrl() { return base; }
        @Override public void getOAuthToken(Function2<? super String, ? super HashMap<String, String>, Unit> callBack) { }
        @Override public HashMap<String, String> getMDMHeader() { return new HashMap<>(); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getDCLBody() { return null; }
        /**
         * This is the Java form of the suspend token call; it returns the value directly, so the
         * call completes at once without suspending.
         */
        @Override public Object getOAuthToken(Continuation<? super String> continuation) { return "Zoho-oauthtoken t"; }
    }

    /** Makes a folder in My Folders on the server and returns its id. */
    private static String newFolder(String base) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/v1/files").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/vnd.api+json");
        try (OutputStream out = c.getOutputStream()) {
            // The new folder's parent is LocalServer.PRIVATE_SPACE_ID. The body uses the JSON:API
            // shape, with data.type and data.attributes.
            out.write(("{\"data\":{\"type\":\"files\",\"attributes\":{\"name\":\"Notes\",\"parent_id\":\""
                    + LocalServer.PRIVATE_SPACE_ID + "\"}}}").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // HttpURLConnection.getInputStream throws for an error status, so a failed create
            // stops the test here rather than at the JSON parse.
            in.transferTo(body);
        }
        // The folder's id is read from data.id in the response.
        return new JSONObject(body.toString("UTF-8")).getJSONObject("data").getString("id");
    }

    @Test
    public void anAddedCommentIsListedForItsFile() throws Exception {
        // start returns the running server; its base URL feeds both the raw POST and the host.
        String base = LocalServer.start().baseUrl();
        String fileId = newFolder(base);
        // The host is set before either handler call, because it is what supplies the handlers'
        // domain and context.
        WorkDriveSdk.INSTANCE.setZWOAuthHelper(new Host(base));

        SingleCommentResponse added = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                CommentApiHandler.INSTANCE.newCommentForFile("Zoho-oauthtoken t", "", "Looks good", fileId, continuation));
        // A non-empty row list shows the add response carried the new comment.
        assertFalse(added.toDbList().isEmpty());

        CommentsResponse listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                CommentApiHandler.INSTANCE.getCommentsForFile("Zoho-oauthtoken t", "", fileId, continuation));
        List<Comment> rows = listed.toDbList();
        assertEquals(1, rows.size());
        assertEquals("Looks good", rows.get(0).getCommentHTML());
        assertEquals(fileId, rows.get(0).getResourceId());
        // The listed comment is matched to the added one by comment id, not only by its text.
        assertEquals(added.toDbList().get(0).getCommentID(), rows.get(0).getCommentID());
    }
}
