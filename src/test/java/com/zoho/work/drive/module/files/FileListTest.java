package com.zoho.work.drive.module.files;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.module.privatelist.PrivateFilesListRepository;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/** My Folder's file list (B1) and the options sheet of a row (B4), hosted as the My Folder screen hosts them. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    @Test
    public void aFolderOfMyFolderOpensWithItsContents() throws Exception {
        SignedInUser.start();
        String plans = SignedInUser.create("files", "{\"name\":\"Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.create("files", "{\"name\":\"Drafts\",\"parent_id\":\"" + plans + "\"}");
        AppCompatActivity host = showMyFolder();

        tap(SignedInUser.waitFor("the Plans row", () -> shown(host.getWindow().getDecorView(), "Plans")));

        SignedInUser.waitFor("the Drafts row inside Plans", () -> shown(host.getWindow().getDecorView(), "Drafts"));
    }

    @Test
    public void renameFromTheOptionsSheetRenamesTheFileOnTheServer() throws Exception {
        SignedInUser.start();
        String id = SignedInUser.create("files", "{\"name\":\"Budget\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        AppCompatActivity host = showMyFolder();
        View row = SignedInUser.waitFor("the Budget row", () -> shown(host.getWindow().getDecorView(), "Budget"));
        while (row.findViewById(R.id.item_file_list_view_child_more_iv) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.item_file_list_view_child_more_iv).performClick();
        tap(SignedInUser.waitFor("the options sheet", () -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.bottom_sheet_rename))));
        Dialog rename = SignedInUser.waitFor("the rename dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        ((EditText) rename.findViewById(R.id.dialog_edittext)).setText("Budget 2027");
        ((androidx.appcompat.app.AlertDialog) rename).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        SignedInUser.waitFor("the new name on the server", () -> SignedInUser.get("files/" + id).contains("\"name\":\"Budget 2027\"") ? true : null);
    }

    /** My Folder as PrivateFilesListFragment.showMyFolder opens it, with the private space the splash stored. */
    private static AppCompatActivity showMyFolder() throws Exception {
        ZTeamDriveAPIConnector connector = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null);
        User me = connector.getUser();
        PrivateSpaceLoader.insertPrivateSpaceList(DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(me, connector).blockingGet(), LocalServer.ORG_ID, me.getId(), 10);
        AtomicReference<PrivateSpace> space = new AtomicReference<>();
        new PrivateFilesListRepository().getPrivateSpace(ps -> { space.set(ps); return null; });

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        Bundle args = new Bundle();
        args.putString("fileType", "privateFiles");
        args.putSerializable("parentFile", SignedInUser.waitFor("the private space", space::get));
        FileListMainFragment screen = FileListMainFragment.Companion.newInstance(new FileListMainFragment.FileListMainFragmentListener() {
            @Override public void enableFab(boolean canEnable) { }
            @Override public void fileCount(int count) { }
            @Override public void onMultipleFileSelected(int selectedCount, List<FileInfo> selectedFiles) { }
        });
        screen.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return host;
    }

    /** Taps the nearest clickable view around the given one (a row around its text). */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
