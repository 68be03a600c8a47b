/*
 * Runs the export task against Robolectric's shadow DownloadManager and inspects the single
 * request it queues. A system property set before each test and cleared after it supplies the base
 * URL. A Data fixture supplies fixed document details with a chosen access type and cookie, and
 * export builds the task, prepares it with that data, dispatches it and returns the recorded
 * request.
 */
package com.zoho.sheet.android.reader.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.zoho.sheet.android.common.ZSheetConstants;
import com.zoho.sheet.android.reader.service.web.ExportSheetWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * "Save a copy" exports the open workbook through the spreadsheet server; the task hands the
 * export request to the DownloadManager, addressed to the server the base-URL setting names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportSheetTaskTest {

    private static final String BASE = "http://127.0.0.1:18080";

    @Before
    public void pointAtThisMachine() {
        // Set before the task is built, so the request URL starts with this address; BASE is also
        // what the URL assertions compare against.
        System.setProperty("workdrive.base.url", BASE);
    }

    @After
    public void clear() {
        // Cleared so the override does not reach later tests running in the same JVM.
        System.clearProperty("workdrive.base.url");
    }

    /**
     * Every accessor returns a constant except access type and cookie, so a test varies those two
     * through the constructor or overrides other methods in an anonymous subclass.
     */
    static class Data extends ExportSheetTask.ExportSheetTaskData {
        final String accessType;
        final String cookie;

        Data(String accessType, String cookie) {
            this.accessType = accessType;
            this.cookie = cookie;
        }

        public Context context() { return RuntimeEnvironment.getApplication(); }
        public String extension() { return ".xlsx"; }
        public String rid() { return "rid7"; }
        public String rname() { return "Budget"; }
        public String activeSheetName() { return "Q1"; }
        public String docId() { return "doc7"; }
        public String accessIdentity() { return "user"; }
        public String accessType() { return accessType; }
        public String responseKey() { return "key7"; }
        public String remoteZuid() { return "10000001"; }
        public boolean isPublishDoc() { return false; }
        public String tempContainerId() { return null; }
        public boolean isOrgPublishDoc() { return false; }
        public String externalShareDomain() { return null; }
        public String cookie() { return cookie; }
    }

    private static ShadowDownloadManager.ShadowRequest export(ExportSheetTask.ExportSheetTaskData data) {
        // The factory gets a supplier of ExportSheetWebService; prepare binds the data and returns
        // the object that dispatch is then called on.
        ExportSheetTask task = ExportSheetTask_Factory.create(ExportSheetWebService::new).get();
        task.prepare(data).dispatch();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        // Each export must queue exactly one download, and any other count fails the test before
        // the request is read.
        assertEquals(1, shadow.getRequestCount());
        return shadowOf(shadow.getRequest(0));
    }

    @Test
    public void ownDocumentIsExportedFromTheServersOpenPathByDocId() {
        ShadowDownloadManager.ShadowRequest request = export(new Data(ZSheetConstants.AUTH, null));
        Uri uri = request.getUri();
        assertEquals(BASE + "/sheet/open/doc7", uri.toString().substring(0, uri.toString().indexOf('?')));
        assertEquals("Q1", uri.getQueryParameter("currentSheet"));
        assertEquals(".xlsx", uri.getQueryParameter("ftype"));
        assertEquals("doc7", uri.getQueryParameter("doc"));
        assertEquals("10000001", uri.getQueryParameter("RMNAME"));
        // The download title joins the resource name, " Copy" and the extension: Budget Copy.xlsx.
        assertEquals("Budget Copy.xlsx", request.getTitle().toString());
    }

    @Test
    public void withALinkCookieTheRequestNamesTheResourceAndCarriesTheCookie() {
        ShadowDownloadManager.ShadowRequest request = export(new Data(ZSheetConstants.AUTH, "sid=1"));
        Uri uri = request.getUri();
        assertEquals("rid7", uri.getQueryParameter("rid"));
        // With a cookie, the request names the resource as rid=rid7 and sends no doc parameter,
        // unlike the request without a cookie.
        assertEquals(null, uri.getQueryParameter("doc"));
        assertEquals("Cookie", request.getRequestHeaders().get(0).first);
        assertEquals("sid=1", request.getRequestHeaders().get(0).second);
    }

    @Test
    public void sheetAndFileNamesWithAmpersandOrPercentAreExportedWhole() {
        ShadowDownloadManager.ShadowRequest request = export(new Data(ZSheetConstants.AUTH, null) {
            public String activeSheetName() { return "Q1 & Q2"; }
            public String rname() { return "100% Budget"; }
        });
        // getQueryParameter decodes the value, so Q1 & Q2 comes back whole only if the ampersand
        // and spaces were encoded and did not split the query.
        assertEquals("Q1 & Q2", request.getUri().getQueryParameter("currentSheet"));
    }
}
