package com.zoho.work.drive.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.module.files.FileOptionsBottomSheet;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.model.OfflineInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;

/**
 * Make offline in the viewer's options sheet runs OfflineWorker: the file is stored on the device
 * and its offline entry is marked done (status 4) with the stored copy's path.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineWorkerTest {

    /** The shown row of that option (each row carries its option as the tag), or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object option = list.getChildAt(i).getTag();
            if (option instanceof BottomSheetModel && text.equals(((BottomSheetModel) option).getTitleText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aFileMadeOfflineIsStoredOnTheDevice() throws Exception {
        Application app = SignedInUser.start();
        byte[] content = "agenda for monday".getBytes(StandardCharsets.UTF_8);
        String id = SignedInUser.upload("Agenda.txt", content);

        OfflineInfo stored = makeOffline(app, id, "Agenda.txt");

        assertArrayEquals(content, Files.readAllBytes(new File(stored.getDownloadPath()).toPath()));
    }

    /** The file made offline is in the Offline list, and Remove offline from its options sheet deletes its stored copy and entry. */
    @Test
    public void aFileMadeOfflineIsListedOfflineAndRemovedFromItsOptionsSheet() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.saveOrganization();
        String id = SignedInUser.upload("Minutes.txt", "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        File stored = new File(makeOffline(app, id, "Minutes.txt").getDownloadPath());

        SignedInUser.tap(optionInOfflineList("Minutes.txt", app.getString(R.string.bottom_sheet_remove_offline)));

        SignedInUser.waitFor("the stored copy and entry gone", () -> !stored.exists() && entry(id) == null ? true : null);
    }

    /** Resync in the Offline list stores the server's newer content of the file. */
    @Test
    public void resyncInTheOfflineListStoresTheNewerContent() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.saveOrganization();
        String id = SignedInUser.upload("Plan.txt", "first plan".getBytes(StandardCharsets.UTF_8));
        String first = makeOffline(app, id, "Plan.txt").getDownloadPath();
        changeOnServer("Plan.txt", "second plan");

        SignedInUser.tap(optionInOfflineList("Plan.txt", app.getString(R.string.resync_offline_download)));

        OfflineInfo again = stored(id, first);
        assertArrayEquals("second plan".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(again.getDownloadPath()).toPath()));
    }

    /** Make offline on a folder in My Folder stores the files in it; the folder, then done, offers Remove offline, which removes its entry. */
    @Test
    public void aFolderMadeOfflineStoresItsFilesAndIsRemovedFromItsOptionsSheet() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.saveOrganization();
        WorkDriveApplication.Companion.setOfflineFolderEnabled(true); // as MainActivity does for a team organisation (type 2)
        String folder = SignedInUser.create("files", "{\"name\":\"Trip\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        String ticket = SignedInUser.upload("Ticket.txt", "seat 12A".getBytes(StandardCharsets.UTF_8));
        SignedInUser.put("files/" + ticket, "{\"parent_id\":\"" + folder + "\"}");
        View myFolder = showMyFolder();

        SignedInUser.tap(optionOf(myFolder, "Trip", app.getString(R.string.bottom_sheet_make_offline)));

        OfflineInfo stored = stored(ticket, null);
        assertArrayEquals("seat 12A".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(stored.getDownloadPath()).toPath()));
        SignedInUser.waitFor("the folder's entry done", () -> Integer.valueOf(4).equals(entry(folder).getOfflineStatus()) ? true : null);
        SignedInUser.tap(optionOf(myFolder, "Trip", app.getString(R.string.bottom_sheet_remove_offline)));
        SignedInUser.waitFor("the folder's entry gone", () -> entry(folder) == null ? true : null);
    }

    /** Make offline of a file the server no longer has: the server answers 404, and the run fails rather than reporting a download. */
    @Test
    public void aFileTheServerLacksFailsTheOfflineRun() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.saveOrganization();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OfflineWorker.class).addTag("gone-file")
                .setInputData(new Data.Builder().putString("resourceId", "gone-file").putBoolean("isParent", true).build()).build();
        WorkManagerImpl.getInstance(app).enqueue(request);

        WorkInfo.State state = SignedInUser.waitFor("the finished run", () -> {
            SignedInUser.runWork("gone-file");
            WorkInfo info = WorkManagerImpl.getInstance(app).getWorkInfoById(request.getId()).get();
            return info.getState().isFinished() ? info.getState() : null;
        });
        assertEquals(WorkInfo.State.FAILED, state);
    }

    /** My Folder (the server's private space, stored as the splash stores it), as PrivateFilesListFragment opens it. */
    private static View showMyFolder() throws Exception {
        ZDocsPreference.instance.saveLastViewedFolderPref(new ArrayList<>());
        ZTeamDriveAPIConnector connector = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null);
        User me = connector.getUser();
        List<PrivateSpace> spaces = DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(me, connector).blockingGet();
        PrivateSpaceLoader.insertPrivateSpaceList(spaces, LocalServer.ORG_ID, me.getId(), 10);
        Bundle args = new Bundle();
        args.putString("fileType", "privateFiles");
        args.putSerializable("parentFile", spaces.get(0));
        FileListMainFragment list = FileListMainFragment.Companion.newInstance(new FileListMainFragment.FileListMainFragmentListener() {
            @Override public void enableFab(boolean canEnable) { }
            @Override public void fileCount(int count) { }
            @Override public void onMultipleFileSelected(int selectedCount, List<FileInfo> selectedFiles) { }
        });
        list.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return host.getWindow().getDecorView();
    }

    /** The option's row in the options sheet of the shown row with that name (opened again until the sheet offers it). */
    private static View optionOf(View screen, String name, String option) throws Exception {
        return SignedInUser.waitFor("the " + option + " row of " + name, () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView options = sheet == null || !sheet.isShowing() ? null : sheet.findViewById(R.id.bottom_sheet_recycler_view);
            View shown = options == null ? null : row(options, option);
            if (options != null && shown == null) {
                // the user swipes the sheet for its later rows, and closes it at its end to open it again
                if (options.canScrollVertically(1)) options.scrollBy(0, options.getHeight()); else sheet.dismiss();
            } else if (options == null) {
                View row = SignedInUser.shown(screen, name);
                while (row != null && row.findViewById(R.id.item_file_list_view_child_more_iv) == null) row = (View) row.getParent();
                if (row != null) row.findViewById(R.id.item_file_list_view_child_more_iv).performClick();
            }
            return shown;
        });
    }

    /** The file changes on the server: a same-named upload that replaces its content. */
    private static void changeOnServer(String name, String content) throws Exception {
        SignedInUser.request("POST", "stream/upload", content.getBytes(StandardCharsets.UTF_8),
                "x-filename", name, "x-parent_id", LocalServer.PRIVATE_SPACE_ID, "x-override-name-exist", "true").getInputStream().close();
    }

    /** Opening the Offline list checks the offline files against the server and stores a changed file's new content. */
    @Test
    public void openingTheOfflineListResyncsAChangedFile() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.saveOrganization();
        String id = SignedInUser.upload("Notes.txt", "old notes".getBytes(StandardCharsets.UTF_8));
        String first = makeOffline(app, id, "Notes.txt").getDownloadPath();
        changeOnServer("Notes.txt", "the newer notes");

        openOfflineList("Notes.txt");

        OfflineInfo again = stored(id, first);
        assertArrayEquals("the newer notes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(again.getDownloadPath()).toPath()));
    }

    /** Opens the Offline list as UserBasedListFragment does (the current organisation's offline files) and the file's options sheet: the option's row. */
    private static View optionInOfflineList(String name, String option) throws Exception {
        View row = openOfflineList(name);
        while (row.findViewById(R.id.item_file_list_view_child_more_iv) == null) row = (View) row.getParent();
        row.findViewById(R.id.item_file_list_view_child_more_iv).performClick();
        return SignedInUser.waitFor("the " + option + " row", () -> {
            RecyclerView options = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_recycler_view);
            if (options == null) return null;
            View shown = row(options, option);
            if (shown == null) options.scrollBy(0, options.getHeight());
            return shown;
        });
    }

    /** Opens the Offline list (the current organisation's offline files): the shown row of that file. */
    private static View openOfflineList(String name) throws Exception {
        Bundle args = new Bundle();
        args.putString("fileType", "offlineFiles");
        args.putSerializable("parentFile", OrganizationLoader.getLastViewedOrganization());
        FileListMainFragment list = FileListMainFragment.Companion.newInstance(new FileListMainFragment.FileListMainFragmentListener() {
            @Override public void enableFab(boolean canEnable) { }
            @Override public void fileCount(int count) { }
            @Override public void onMultipleFileSelected(int selectedCount, List<FileInfo> selectedFiles) { }
        });
        list.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        return SignedInUser.waitFor("the " + name + " row", () -> SignedInUser.shown(host.getWindow().getDecorView(), name));
    }

    /** The file's offline entry, or null. */
    private static OfflineInfo entry(String id) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> OfflineDbHandler.INSTANCE.getOfflineFile(id, done));
    }

    /** The file's offline entry once it is stored (status 4) elsewhere than the earlier copy; the first offline of the process asks which network it may use. */
    private static OfflineInfo stored(String id, String earlier) throws Exception {
        return SignedInUser.waitFor("the stored offline copy", () -> {
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            OfflineInfo info = entry(id);
            return info != null && Integer.valueOf(4).equals(info.getOfflineStatus()) && !info.getDownloadPath().equals(earlier) ? info : null;
        });
    }

    /** Make offline in the viewer's options sheet, as the user does: the file's offline entry once it is stored (status 4). */
    private static OfflineInfo makeOffline(Application app, String id, String name) throws Exception {
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();
        SignedInUser.waitFor("the file's preview page", () -> viewer.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && name.equals(f.getArguments().getString("document_name")))
                ? true : null);
        // the preview's download runs as the file's one unique work: an offline request made while it runs is dropped
        SignedInUser.waitFor("the preview's download", () -> {
            List<WorkInfo> work = WorkManagerImpl.getInstance(app).getWorkInfosForUniqueWork(id).get();
            return !work.isEmpty() && work.stream().allMatch(w -> w.getState().isFinished()) ? true : null;
        });

        shadowOf(viewer).clickMenuItem(R.id.action_more);
        RecyclerView options = SignedInUser.waitFor("the options sheet", () -> {
            for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
                if (f instanceof FileOptionsBottomSheet && f.getView() != null) return (RecyclerView) f.requireView().findViewById(R.id.bottom_sheet_recycler_view);
            }
            return null;
        });
        String makeOffline = app.getString(R.string.bottom_sheet_make_offline);
        View makeOfflineRow = SignedInUser.waitFor("the Make offline row", () -> {
            View shown = row(options, makeOffline);
            // the sheet shows the first rows: the user swipes the list up for the others
            if (shown == null) options.scrollBy(0, options.getHeight());
            return shown;
        });
        makeOfflineRow.performClick();
        return stored(id, null);
    }
}
