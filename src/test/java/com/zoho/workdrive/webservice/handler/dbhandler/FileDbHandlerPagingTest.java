/*
 * Drives FileDbHandler against the app's database: pages written with insertPagingData are read
 * back with getFileList, getRemoteKey and the PagingSource from getPagedList. Each test sets the
 * SDK host before touching FileDbHandler. A helper builds rows filed under a folder, and another
 * reduces rows to sorted ids so the checks do not depend on query order. insertPage derives each
 * page's remote key from its offset and size.
 */
package com.zoho.workdrive.webservice.handler.dbhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.workdrive.webservice.WorkDriveSdkHelper;
import com.zoho.workdrive.webservice.data.RemoteKeys;
import com.zoho.workdrive.webservice.data.attributes.FileAttributes;
import com.zoho.workdrive.webservice.data.model.FileData;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import androidx.paging.PagingSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * A folder's pages land in the app's own database through FileDbHandler.insertPagingData, as the
 * file list's remote mediator hands them over: a refresh replaces the folder's rows, an append adds
 * to them, and each page's remote key is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileDbHandlerPagingTest {

    /** The SDK's host: only the context is read here (no domain, so no network client is built). */
    public static final class Host implements WorkDriveSdkHelper {
        @Override public String getDomainUrl() { return null; }
        @Override public void getOAuthToken(Function2<? super String, ? super HashMap<String, String>, Unit> callBack) { }
        @Override public HashMap<String, String> getMDMHeader() { return new HashMap<>(); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getDCLBody() { return null; }
        @Override public Object getOAuthToken(Continuation<? super String> continuation) { return "token"; }
    }

    /**
     * Unlike WorkDriveDatabaseTest's helper, this one sets no upload status, so every row keeps
     * the FileInfo default.
     */
    private static FileInfo file(String id, String folder) {
        FileInfo file = new FileInfo();
        file.setResourceId(id);
        file.setPathContainer(folder);
        FileAttributes attributes = new FileAttributes();
        attributes.setName(id + ".txt");
        attributes.setParentId(folder);
        file.setFileAttributes(attributes);
        return file;
    }

    /**
     * The ids are sorted, so each check compares sets of ids and does not depend on the order
     * getFileList returns.
     */
    private static List<String> ids(List<FileInfo> files) {
        List<String> ids = new ArrayList<>();
        for (FileInfo f : files) ids.add(f.getResourceId());
        java.util.Collections.sort(ids);
        return ids;
    }

    private static void insertPage(List<FileInfo> files, String folder, int offset, boolean refresh) throws InterruptedException {
        // The key holds the folder, the page's size and the next index, which is the offset plus
        // the size. For example, offset 2 with one file gives next index 3, the value the first
        // test reads back.
        RemoteKeys key = new RemoteKeys(folder, files.size(), offset + files.size());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                FileDbHandler.INSTANCE.insertPagingData(0, files, key, folder, refresh, continuation));
    }

    @Test
    public void refreshReplacesTheFolderAndAppendAddsToIt() throws Exception {
        WorkDriveSdk.INSTANCE.setZWOAuthHelper(new Host());
        // Two rows are stored directly before any page is written. stale1 is in folder1, which the
        // refresh must clear, and other is in folder2, which must survive.
        for (FileInfo stored : Arrays.asList(file("stale1", "folder1"), file("other", "folder2"))) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    FileDbHandler.INSTANCE.insert(stored, continuation));
        }

        // With refresh set and offset 0, folder1's earlier row stale1 gives way to a and b.
        insertPage(Arrays.asList(file("a", "folder1"), file("b", "folder1")), "folder1", 0, true);
        assertEquals(Arrays.asList("a", "b"), ids(FileDbHandler.INSTANCE.getFileList("folder1")));

        // This append starts at offset 2, after the first page's two rows, and with refresh false
        // a and b are kept.
        insertPage(Arrays.asList(file("c", "folder1")), "folder1", 2, false);
        assertEquals(Arrays.asList("a", "b", "c"), ids(FileDbHandler.INSTANCE.getFileList("folder1")));
        // another folder's rows are left alone
        assertEquals(Arrays.asList("other"), ids(FileDbHandler.INSTANCE.getFileList("folder2")));

        RemoteKeys key = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                FileDbHandler.INSTANCE.getRemoteKey("folder1", continuation));
        assertNotNull(key);
        // The key has next index 2 + 1 = 3, so the key written by the append is the one returned,
        // not the refresh's key, which held 2.
        assertEquals(3, key.getNextIndex());
    }

    /** The file list pages a folder through getPagedList's SQL: the folder's own rows, folders first. */
    @Test
    public void theFileListPagesAFolderFromTheDatabase() throws Exception {
        WorkDriveSdk.INSTANCE.setZWOAuthHelper(new Host());
        FileInfo sub = file("sub", "folder3");
        // Typed as a folder, sub sorts ahead of x in the paged query.
        sub.getFileAttributes().setType("folder");
        // y goes in folder3's page but its own parent is folder4, so the listing below shows it is
        // filtered by the row's folder.
        insertPage(Arrays.asList(file("x", "folder3"), sub, file("y", "folder4")), "folder3", 0, true);

        PagingSource<Integer, FileData> source = FileDbHandler.INSTANCE.getPagedList("folder3", null, false);
        PagingSource.LoadResult<Integer, FileData> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> source.load(new PagingSource.LoadParams.Refresh<>(null, 20, false), continuation));
        List<String> ids = new ArrayList<>();
        // A failed load returns LoadResult.Error, so this cast would throw and fail the test.
        for (FileData row : ((PagingSource.LoadResult.Page<Integer, FileData>) result).getData()) {
            ids.add(row.getFileInfo().getResourceId());
        }
        assertEquals(Arrays.asList("sub", "x"), ids);
    }
}
