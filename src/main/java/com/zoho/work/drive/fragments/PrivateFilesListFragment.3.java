package com.zoho.work.drive.fragments;

import android.database.Cursor;
import android.view.View;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Lists the files in the user's private space. The private space record comes from the local
 * table, or is fetched from the server, before the list is loaded.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>, IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {

    private Disposable disposable;
    private RecyclerView mRecyclerView;
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private PrivateSpace privateSpaceObject = null;
    private User currentUserObject = null;
    private int mItemType = -1;
    /**
     * Paging offset passed to loadInitialValues once the private space is known; starts at the
     * first page.
     */
    private int currentOffset = 0;
    private boolean isSortByCreateTime = false;
    private boolean isLocalBreadCrumbs ;

    /**
     * When true, getPrivateSpaceObjectFromOrgModel returns without starting a request. Both of its
     * result callbacks reset it to false.
     */
    boolean isPrivateSpaceAPIInitialed = false;
    /**
     * The adapter is created once and reused. Listeners and the view mode are applied again on
     * every call, so a recreated RecyclerView gets them too.
     */
    private void setRecyclerAdapter() {
        if (mWorkDriveListAdapter == null) {
            mWorkDriveListAdapter = new WorkDriveListAdapter(getActivity(), mItemType, isSortByCreateTime, null,false);
        }
        setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
        mWorkDriveListAdapter.setUploadListener(this);

        mRecyclerView.setAdapter(mWorkDriveListAdapter);
        mWorkDriveListAdapter.setMultiSelectionListener(this);
        mWorkDriveListAdapter.setIListSelectionListener(this);
        mWorkDriveListAdapter.setILottieListener(this);

        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mWorkDriveListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

        });
    }

    /**
     * Looks in the local table first by the stored private space id, then by the organization id.
     * If neither finds a row, a server fetch starts and null is returned. The fetched record
     * arrives later through the fetch callbacks, which start the list load themselves.
     */
    private PrivateSpace getPrivateSpaceObject(boolean zoid){
       if(privateSpaceObject == null){
           if(ZDocsPreference.instance.getPrivateSpaceID() != null){
               List privateSpaceObjectList = DataBaseManager.getInstance().getTableRows("table_private_space",
                       "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);
               if(privateSpaceObjectList != null && !privateSpaceObjectList.isEmpty()){
                   PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObject 1------");
                   // Only the first matching row is used.
                   privateSpaceObject = (PrivateSpace) privateSpaceObjectList.get(0);
               }
           }
           if(privateSpaceObject == null){
               String organization_id = ZDocsUserPreference.instance.getOrganizationID();
               List privateSpaceObjectList = DataBaseManager.getInstance().getTableRows("table_private_space",
                       "id == ? ", new String[]{organization_id}, false);
               if(privateSpaceObjectList != null && !privateSpaceObjectList.isEmpty()){
                   PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObject 2------");
                   privateSpaceObject = (PrivateSpace) privateSpaceObjectList.get(0);
               }
           }
           // Nothing stored locally: fetch the private space from the server
           if(privateSpaceObject == null){
               PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObject Todo Load API------");
               getPrivateSpaceObjectFromAPI();
           }
       }
       return privateSpaceObject;
    }

    /**
     * Fetches only when no paging record of type 1 exists for this organization and private space.
     * If either id is missing, the check is skipped and the fetch always runs.
     */
    private void getPrivateSpaceObjectFromAPI(){
        boolean isPrivateSpaceObjectExists = false;
        if(ZDocsUserPreference.instance.getOrganizationID() != null && ZDocsPreference.instance.getPrivateSpaceID() != null) {
            isPrivateSpaceObjectExists = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), ZDocsPreference.instance.getPrivateSpaceID(), 1);
        }
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromAPI isPrivateSpaceObjectExists:"+isPrivateSpaceObjectExists);

        if(!isPrivateSpaceObjectExists) {
            getPrivateSpaceObjectFromOrgModel();
        }
    }

    /**
     * Resolves the current user of the last-viewed organization, then that user's private spaces.
     * Network work runs on the io scheduler and results arrive on the main thread. Without a
     * last-viewed organization, nothing is fetched and no empty view is shown.
     */
    private void getPrivateSpaceObjectFromOrgModel() {
        final Organization orgObject = OrganizationLoader.getLastViewedOrganization();
        if (orgObject == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel Organization NULL--------");
            return;
        }
        if(isPrivateSpaceAPIInitialed){
            return;
        }
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                 Single.just(orgObject).flatMap(new Function<Organization, SingleSource<User>>() {
                    @Override
                    public SingleSource<User> apply(Organization organization) throws Exception {
                        return Single.just((User) connector.getStore(organization).findOne("currentuser").response);
                    }
                }).doOnSuccess(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel doOnSuccess:"+user.getDisplayName()+":"+user.getId());
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel doOnError:"+throwable.toString());
                    }
                }).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                    @Override
                    public SingleSource<List<PrivateSpace>> apply(User user) throws Exception {
                        return Single.just((List) connector.getStore(user).findAll("privatespace").response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in the shared composite so the request can be disposed together
                        // with the activity's other subscriptions.
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<PrivateSpace> list) {
                        if(list.size() > 0) {
                            // Only the first private space returned is kept.
                            privateSpaceObject = list.get(0);
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onSuccess:"+privateSpaceObject.getPrivatespaceId());
                            // Records are stored under the current user id when it is known,
                            // otherwise under the organization id.
                            PrivateSpaceLoader.insertPrivateSpaceList(list, ZDocsUserPreference.instance.getOrganizationID(),
                                    currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 5);
                            // Stores the fetch details, so the paging check in
                            // getPrivateSpaceObjectFromAPI can find this private space afterwards.
                            PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(list);
                            // While local breadcrumbs are shown, the list is not reloaded here.
                            if (!isLocalBreadCrumbs){
                                loadInitialValues(mItemType, currentOffset);
                            }
                        }else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onSuccess Else-------");
                            // The server returned no private space, so the empty view replaces the
                            // loader.
                            showLottieNoFilesView();
                            hideSimpleLoading();
                        }
                        isPrivateSpaceAPIInitialed = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rechecks the local tables after a failed request. If they are still
                        // empty, this starts getPrivateSpaceObjectFromAPI again.
                        privateSpaceObject = getPrivateSpaceObject(false);
                        if(privateSpaceObject != null){
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onError 1:"+e.toString());
                            loadInitialValues(mItemType, currentOffset);
                        }else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onError 2:"+e.toString());
                            showLottieNoFilesView();
                            hideSimpleLoading();
                        }
                        isPrivateSpaceAPIInitialed = false;
                    }
                });
            }
        });
    }
    /**
     * Enterprise variant: reads the private spaces from the current user's store when a user id is
     * stored, otherwise from the last-viewed organization's store. It has no in-flight guard, so
     * each call issues a new request.
     */
    private void getEnterprisePrivateSpaceObjectFromAPI(){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        Single.just(connector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<List<PrivateSpace>>>() {
                            @Override
                            public SingleSource<List<PrivateSpace>> apply(ZTeamDriveAPIConnector connector) throws Exception {
                                if(ZDocsUserPreference.instance.getCurrentUserID() != null){
                                    return Single.just((List) connector.getUserStore(ZDocsUserPreference.instance.getCurrentUserID()).findAll("privatespace").response);
                                }
                                return Single.just((List) connector.getStore(OrganizationLoader.getLastViewedOrganization()).findAll("privatespace").response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<PrivateSpace> list) {
                                if(list.size() > 0) {
                                    // As in the organization path, only the first private space is
                                    // used, and the list reload is skipped while local breadcrumbs
                                    // are shown.
                                    privateSpaceObject = list.get(0);
                                    PrivateSpaceLoader.insertPrivateSpaceList(list, ZDocsUserPreference.instance.getOrganizationID(),
                                            currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 5);
                                    if (!isLocalBreadCrumbs){
                                        loadInitialValues(mItemType, currentOffset);
                                    }
                                    // mRecyclerView may be null here if the view is gone by the
                                    // time the result arrives; the branch only affects logging.
                                    if (mRecyclerView != null) {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onSuccess 1:"+isLocalBreadCrumbs+":"+mRecyclerView.getVisibility()+":"+privateSpaceObject.getPrivatespaceId());
                                    }else {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onSuccess 2:"+isLocalBreadCrumbs+":"+privateSpaceObject.getPrivatespaceId());
                                    }
                                    // Fetch details are written after the list is loaded, unlike
                                    // the organization path, which writes them before.
                                    PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(list);
                                }else {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onSuccess Else-------");
                                    showLottieNoFilesView();
                                    hideSimpleLoading();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure, including a missing store, ends in the empty view.
                                // This path does not fall back to the local tables.
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onError:"+e.toString());
                                showLottieNoFilesView();
                                hideSimpleLoading();
                            }
                        });
                    }
        });
    }
}
