package com.zoho.work.drive.fragments;
import android.os.Bundle;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.disposables.Disposable;
import java.util.List;

/**
 * T is whatever object the bottom sheet supplies; the casts to T below are unchecked, so a
 * mismatched T fails only where a field is later read as T.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        IMoveCopyListener, IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener
{
    //This variable holds the currently selected object from the Bottom Sheet (TeamFolder or PrivateSpaceModel)
    private T mTeamFolderBottomSheetCurrentObject;

    //Item type of the edition last selected from the bottom sheet (-1 when none)
    private int changedEditionItemType=-1;

    //Variable which is used to store current object from bottom Sheet.
    private T mCurrentParentObject = null;

    /**
     * Handles a private space object selected from the bottom sheet: loads its file list
     * and stores it as the current object.
     *
     * @param selected selected private space object
     */
    private void onBottomSheetPrivateSpaceObjectModelSelected(PrivateSpaceObjectModel selected){
        // A null selection changes nothing: the item type, navigation list and current objects
        // keep their previous values.
        if(selected != null) {
            // Recorded before the switch, so even an item type that falls to the default branch
            // replaces the previous value.
            changedEditionItemType = selected.getIntItemType();
            // Emptied on every non-null selection, including reselecting the current object,
            // before any new listing is requested.
            clearNavigationList();
            // Reference comparison: only the identical instance counts as the same, and it is only
            // logged; the reload below still runs.
            if(mCurrentParentObject == selected){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked PrivateSpaceObjectModel Same:"+selected.getPrivateSpaceName());
            }
            switch(selected.getIntItemType()){
                case 45:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION PrivateSpaceObjectModel 1:"+selected.getIntItemType());
                    //MyFolder
                    checkFAB(9,null,true);
                    getPrivateSpaceFilesList(selected.getPrivateSpaceID(),false,false);
                    // Both fields are set after the fetch is started, so they always name the same
                    // root object once this branch finishes.
                    mCurrentParentObject = (T)getMyFolderObject();
                    mTeamFolderBottomSheetCurrentObject = (T) getMyFolderObject();
                    break;
                case 46:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION PrivateSpaceObjectModel 2:"+selected.getIntItemType());
                    checkFAB(10,null,false);
                    getSharedWithMeFilesList(getPrivateSpaceObject().getPrivatespaceId(),false,false);
                    // As in the branch above, both current-object fields are updated together.
                    mCurrentParentObject = (T)getSharedWithMeObject();
                    mTeamFolderBottomSheetCurrentObject = (T) getSharedWithMeObject();
                    break;
                // Only the FAB is updated here; no listing is requested and both current-object
                // fields keep their previous values.
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment onBottomSheetItemClicked TEAM_EDITION PrivateSpaceObjectModel 3:"+selected.getIntItemType());
                    checkFAB(11,null,true);
                    break;
            }
        }
    }

    @Override
    public void isToShowLoadingUI(boolean isBusy) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check NewMoveCopyFragment isToShowLoadingUI:"+isBusy);
    }


    @Override
    public void folderClicked(int position, Files files) {

    }

    @Override
    public void onLoadTeamFolderList(List list, Team team, boolean isSuccess) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment onLoadTeamFolderList:" + isSuccess);
    }

    @Override
    public void onDocumentSelected(Object selectedObject, String docID, String docName, int position) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check NewMoveCopyFragment onDocumentSelected:"+position+":"+selectedObject);
    }

    @Override
    public void onLoadTeamsList(List teamList,boolean isSuccess) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check NewMoveCopyFragment onLoadTeamsList:"+isSuccess);

    }

    @Override
    public void onApiException(Throwable e, int opID) {

    }

    @Override
    public void onHideRefreshLoader(int visibility) {

    }

    @Override
    public void onNetWorkStatus(boolean isConnected) {

    }

    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> list, boolean isSuccess){

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String rootFolderID, PrivateSpace objPrivateSpace, Files tempFilesObj) {

    }

    @Override
    public void onQueryServer() {

    }

    @Override
    public void onRootFolderClicked(String filesId, Workspace workspaceObject, Files filesObj) {

    }

    @Override
    public void onRxDisposable(Disposable messageRxDisposableObject) {

    }

    @Override
    public void onSDKException(Throwable throwable, String command, int opID) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean status, Object object, String command, int opID)
    {

    }

    @Override
    public void onSuccessAPIObject(Object object, boolean success, int opID) {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void workSpaceSelection(int position, Workspace workspaceObject, boolean isTeamEdition) {

    }
}
