/*
 * Shows a file's collaborators in a list and lets the user change or remove each one's access
 * role. On creation it reads the file, its ID and any permissions passed in the arguments. When
 * the passed list is empty, it fetches the permissions from the server, replaces the stored rows
 * for the file and hands the new list to the adapter. The adapter reports a row tap back through
 * the permission listener, and the tap opens a bottom sheet of role options. Choosing an option
 * either removes the permission, or redraws the row at once and sends the new role, setting the
 * previous role back if the request fails or the device is offline.
 */
package com.zoho.work.drive.module.fileshare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants.FileRoles
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.database.loaders.PermissionsLoader
import com.zoho.work.drive.databinding.ShareCollaboratorLayoutBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.fragments.sharemembers.ShareMembersRepository
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IFilePermissionListener
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's permission listener, so taps on collaborator rows arrive at
 * onPermissionItemClicked.
 */
class ShareCollaboratorsFragment : BaseFragment(), IFilePermissionListener {
    /**
     * Read from the "docs_file_object" argument and needed by onViewCreated, which builds the
     * adapter from it.
     */
    private lateinit var mFileObject: Files
    /**
     * Replaced by the "file_permission" argument when present. The same list instance is handed to
     * the adapter, so the adapter starts from exactly what the caller passed. An empty list here
     * causes a server fetch in onCreate.
     */
    private var mPermissionList: ArrayList<Permission> = ArrayList()
    /**
     * Read from "docs_file_id". It is the resource ID used to fetch, delete and store this file's
     * permission rows, and to record the fetch.
     */
    lateinit var mFileID: String
    lateinit var mShareCollaboratorBinding: ShareCollaboratorLayoutBinding
    /**
     * Created once in onViewCreated and reused if the view is rebuilt, so role changes already
     * applied to its rows are kept. Until then it is null, which is why every caller goes through
     * ?.
     */
    var mShareCollaboratorsAdapter: ShareCollaboratorsAdapter? = null
    private var mUserEditionType = 0
    /**
     * Optional. initToolBar checks isInitialized before using it, so a host that never sets it
     * gets the activity's own back handling.
     */
    private lateinit var iTeamFolderMemberListener : OnTeamFolderMembersListener

    /**
     * Because the field is lateinit, reading it before setOnTeamFolderMembersListener has run
     * throws.
     */
    fun getOnTeamFolderMembersListener(): OnTeamFolderMembersListener = iTeamFolderMemberListener
    fun setOnTeamFolderMembersListener(listener: OnTeamFolderMembersListener) {
        this.iTeamFolderMemberListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUserEditionType = ZDocsUserPreference.instance.organizationType
        // Each argument is read only when its key is present. A missing bundle is only logged, and
        // no fetch is started.
        arguments?.let {
            if (it.containsKey("docs_file_object")){
                mFileObject = it.getSerializable("docs_file_object") as Files
                Logger.print("-----Check ShareCollaboratorsFragment onCreate Bundle mFileObject:${mFileObject.name}","", 1)
            }
            if (it.containsKey("docs_file_id")){
                mFileID = it.getString("docs_file_id") as String
                Logger.print("-----Check ShareCollaboratorsFragment onCreate Bundle mFileID:${mFileID}","", 1)
            }
            if (it.containsKey("file_permission")){
                mPermissionList = it.getSerializable("file_permission") as ArrayList<Permission>
                Logger.print("-----Check ShareCollaboratorsFragment onCreate Bundle mPermissionList:${mPermissionList.size}","", 1)
            }
            // The server fetch starts only when the list is empty after reading the arguments. A
            // caller that passes a non-empty list never triggers a network call here.
            if (mPermissionList != null) {
                Logger.print("-----Check ShareCollaboratorsFragment onCreate Bundle mPermissionList:${mPermissionList.size}","", 1)
                if(mPermissionList.isEmpty()){
                    loadPermissionListAPI()
                }
            }else{
                Logger.print("-----Check ShareCollaboratorsFragment onCreate Bundle mPermissionList NULL------","", 1)
                loadPermissionListAPI()
            }
        }?:run{ Logger.print("-----Check ShareCollaboratorsFragment onCreate Bundle NULL---------","", 1) }
    }

    /**
     * Works only when online; offline it only logs, and the list keeps what the arguments gave it.
     * The connector arrives asynchronously through IAMCallBacks. The lookup then runs on the io
     * scheduler, and its result is delivered on the main thread.
     */
    private fun loadPermissionListAPI() {
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.getTeamDriveConnector(object :IAMCallBacks(){
                override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                    // The file ID only seeds the chain. Putting the lookup inside flatMap delays
                    // the blocking findAll call until subscription, so it runs on the io thread
                    // chosen by subscribeOn rather than on the callback's thread.
                    Single.just(mFileID).flatMap {
                        Single.just(connector.getFileStore(mFileID).findAll("permissions").response as Any as List<Permission>)
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Permission>> {
                            override fun onSubscribe(disposable: Disposable) {
                                // The subscription is added to the activity-wide disposable
                                // container rather than to anything owned by this fragment.
                                BaseActivity.compositeDisposable.add(disposable)
                            }
                            override fun onSuccess(permissionList: List<Permission>) {
                                Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI onSuccess permissionList Size:${permissionList.size}", javaClass.name, 1)
                                // Records that this file's permissions were fetched, under the
                                // permissions fetch type.
                                APIFetchLoader.insertApiFetchID(mFileID, "permissions", Constants.TYPE_FILE_PERMISSIONS)
                                // Replace the cached permissions of this file with the fetched ones
                                DataBaseManager.getInstance().deleteRecord("table_permission", arrayOf("resource_id"), arrayOf(mFileID))
                                PermissionsLoader.insertPermissionsInfoList(permissionList, mFileID)
                                // If the response comes back before onViewCreated has built the
                                // adapter, this call is skipped, and only the database receives
                                // the new list.
                                mShareCollaboratorsAdapter?.setNewPermissionList(permissionList)
                            }
                            override fun onError(e: Throwable) {
                                // A failure is only logged, and the list is left unchanged.
                                Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI onSuccess onError:${e}", javaClass.name, 1)
                            }
                        })
                }
            })
        } else {
            Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI ELSE------", javaClass.name, 1)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Opens screen tracking under the class name. onDestroyView closes it with the same name.
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        mShareCollaboratorBinding = ShareCollaboratorLayoutBinding.inflate(inflater, container, false)
        return mShareCollaboratorBinding.root
    }

    /**
     * The toolbar and the list both use the binding, so they depend on onCreateView having
     * inflated it first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initToolBar()
        with(mShareCollaboratorBinding) {
            shareCollaboratorRecyclerView.layoutManager = LinearLayoutManager(shareCollaboratorRecyclerView.context)
            // Building the adapter needs mFileObject from the arguments and an attached context.
            // With no context, the adapter stays null and the list shows no rows.
            if (mShareCollaboratorsAdapter == null) {
                context?.let {
                    mShareCollaboratorsAdapter = ShareCollaboratorsAdapter(mPermissionList, mFileObject, it)
                    mShareCollaboratorsAdapter?.setIFilePermissionListener(this@ShareCollaboratorsFragment)
                }
            }
            shareCollaboratorRecyclerView.adapter = mShareCollaboratorsAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the tracking that onCreateView opened for this screen.
        AppticsScreenTracker.outScreen(this::class.java.simpleName)
    }
    override fun onRefresh() {

    }

    override fun updateArguments(args: Bundle?) {

    }

    /**
     * Back navigation first tries the team-folder listener when a host has set one, and otherwise
     * falls back to the activity.
     */
    private fun initToolBar(){
        with(mShareCollaboratorBinding){
            with(shareCollaboratorToolbar) {
                navigationIcon = ImageUtils.getToolbarBackButton()
                setTitle(R.string.collaborator)
                setNavigationOnClickListener {
                    if (::iTeamFolderMemberListener.isInitialized) {
                        Logger.print("-----Check ShareCollaboratorsFragment initToolBar iTeamFolderMemberBackPressed---------","", 1)
                        iTeamFolderMemberListener.iTeamFolderMemberBackPressed()
                    } else {
                        // requireActivity throws when the fragment is not attached. Here that
                        // exception is only logged, and no navigation happens.
                        try {
                            requireActivity().onBackPressed()
                            Logger.print("-----Check ShareCollaboratorsFragment initToolBar activity BackPressed---------","", 1)
                        }catch (e:Exception){
                            Logger.print("-----Check ShareCollaboratorsFragment initToolBar Exception:$e","", 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the five role options in a fixed order. Each holds the same Permission, its current
     * role ID as the original, and the option's target role ID. An option is marked selected when
     * the current role equals its target. No Access has no role (-1): it removes the collaborator.
     */
    override fun onPermissionItemClicked(permissionObject: Permission) {
        Logger.print("-----Check ShareCollaboratorsFragment onPermissionItemClicked:${permissionObject.getDisplayName()}:${permissionObject.role}:${permissionObject.roleId}","", 1)
        val fileAccessLevelModelList: ArrayList<FileAccessLevelModel> = ArrayList()
        // ----------------Share----------------
        var accessLevelTitle = resources.getString(R.string.bottom_sheet_share)
        var isAccessSelected = setPermissionSelected(permissionObject, FileRoles.SHARE.roleId)
        var mOriginalRoleID = permissionObject.roleId
        var mMSDKRoleID = FileRoles.SHARE.roleId
        fileAccessLevelModelList.add(FileAccessLevelModel(permissionObject, accessLevelTitle, R.drawable.new_ic_share_blue, isAccessSelected, mOriginalRoleID, mMSDKRoleID))
        // ----------------Edit----------------
        accessLevelTitle = resources.getString(R.string.share_team_members_edit)
        isAccessSelected = setPermissionSelected(permissionObject, FileRoles.EDIT.roleId)
        mOriginalRoleID = permissionObject.roleId
        mMSDKRoleID = FileRoles.EDIT.roleId
        fileAccessLevelModelList.add(FileAccessLevelModel(permissionObject, accessLevelTitle, R.drawable.new_ic_edit, isAccessSelected, mOriginalRoleID, mMSDKRoleID))
        // ----------------View and Comment----------------
        accessLevelTitle = resources.getString(R.string.share_team_members_view_comment)
        isAccessSelected = setPermissionSelected(permissionObject, FileRoles.VIEWANDCOMMENT.roleId)
        mOriginalRoleID = permissionObject.roleId
        mMSDKRoleID = FileRoles.VIEWANDCOMMENT.roleId
        fileAccessLevelModelList.add(FileAccessLevelModel(permissionObject, accessLevelTitle, R.drawable.new_ic_comment_blue, isAccessSelected, mOriginalRoleID, mMSDKRoleID))
        // ----------------View----------------
        accessLevelTitle = resources.getString(R.string.share_team_members_view)
        isAccessSelected = setPermissionSelected(permissionObject, FileRoles.VIEW.roleId)
        mOriginalRoleID = permissionObject.roleId
        mMSDKRoleID = FileRoles.VIEW.roleId
        fileAccessLevelModelList.add(FileAccessLevelModel(permissionObject, accessLevelTitle, R.drawable.new_ic_view, isAccessSelected, mOriginalRoleID, mMSDKRoleID))
        // ----------------No Access----------------
        accessLevelTitle = resources.getString(R.string.share_team_members_no_access)
        isAccessSelected = false
        mOriginalRoleID = permissionObject.roleId
        mMSDKRoleID = -1
        fileAccessLevelModelList.add(FileAccessLevelModel(permissionObject, accessLevelTitle, R.drawable.new_ic_delete, isAccessSelected, mOriginalRoleID, mMSDKRoleID))
        val shareAccessLevelBottomSheet = ShareAccessLevelBottomSheet(fileAccessLevelModelList)
        shareAccessLevelBottomSheet.setAccessLevelListClickListener(object :IAccessLevelListener{
            // Every option holds the same Permission object as the tapped row, so any change to it
            // is visible to the adapter row as well.
            override fun onAccessLevelItemClicked(position: Int, selectedObject: FileAccessLevelModel) {
                // This is the role currently on the Permission. The role the option would set
                // comes from MSDKRoleID.
                val mRole = selectedObject.permissionObject.roleId
                val mMSDKRole = selectedObject.MSDKRoleID
                // Only the No Access option carries -1, so it goes to removal instead of a role
                // change.
                if (mMSDKRole == -1) {
                    removePermissionAPI(selectedObject.permissionObject)
                } else if(mRole != null && mRole == mMSDKRole){
                    Toast.makeText(context,"Same",Toast.LENGTH_LONG).show()
                }else{
                    // The row shows the new role before the request is sent. The role held when
                    // the sheet opened travels as MOriginalRoleID, so updatePermissionAPI can set
                    // it back on failure.
                    selectedObject.permissionObject.setRoleId(DocsUserRolesLoader.getFileRoles(selectedObject.MSDKRoleID))
                    mShareCollaboratorsAdapter?.updatePermissionObject(selectedObject.permissionObject)
                    selectedObject.permissionObject.changeRole(DocsUserRolesLoader.getFileRoles(selectedObject.MSDKRoleID))
                    Logger.print("-----Check ShareCollaboratorsFragment onPermissionItemClicked onAccessLevelItemClicked:${permissionObject.getDisplayName()}:${permissionObject.role}:${permissionObject.roleId}","", 1)
                    updatePermissionAPI(selectedObject.permissionObject, selectedObject.MOriginalRoleID)
                }
            }
        })
        // The app name string is used as the fragment tag for the sheet.
        shareAccessLevelBottomSheet.show(parentFragmentManager,resources.getString(R.string.work_drive_app_name))
    }

    /**
     * Saves the edited Permission under its permission ID. On success, the server's returned copy
     * is stored for this file. On an error, or when offline, the role goes back to mOriginalRoleID
     * and the row is redrawn. The loader is shown only while an online request is in flight.
     */
    private fun updatePermissionAPI(permissionObject: Permission, mOriginalRoleID: Int) {
        if (NetworkUtil.isOnline()) {
            mShareCollaboratorBinding.simpleLoaderViewLayout.visibility = View.VISIBLE
            WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
                override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                    // The save runs inside flatMap so that the blocking call executes on the io
                    // scheduler, not on the connector callback.
                    Single.just(permissionObject)
                        .flatMap { Single.just(connector.permissionStore.save(permissionObject.permissionid, permissionObject).response) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Permission> {
                            override fun onSubscribe(disposable: Disposable) {
                                BaseActivity.compositeDisposable.add(disposable)
                            }
                            override fun onSuccess(permission: Permission) {
                                Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI onSuccess permission:${permission.getDisplayName()}:${permission.roleId}", javaClass.name, 1)
                                // Stores the object the server returned, not the locally edited
                                // one, so the stored row matches the server's answer.
                                PermissionsLoader.insertOrUpdatePermissionObject(permission, mFileID)
                                mShareCollaboratorBinding.simpleLoaderViewLayout.visibility = View.GONE
                            }
                            override fun onError(eThrowable: Throwable) {
                                // Restore the role shown before the failed update
                                permissionObject.setRoleId(DocsUserRolesLoader.getFileRoles(mOriginalRoleID))
                                mShareCollaboratorsAdapter?.updatePermissionObject(permissionObject)
                                mShareCollaboratorBinding.simpleLoaderViewLayout.visibility = View.GONE
                                // Only SDK errors show their title to the user. Any other error is
                                // only logged.
                                if (eThrowable is SDKException) {
                                    context?.let { Toast.makeText(it,eThrowable.title,Toast.LENGTH_LONG).show() }
                                    Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI SDKException:${eThrowable.title}", javaClass.name, 1)
                                }else{
                                    Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI onError:${eThrowable}", javaClass.name, 1)
                                }
                            }
                        })
                }
            })
        } else {
            // Restore the role shown before the unsent update
            permissionObject.setRoleId(DocsUserRolesLoader.getFileRoles(mOriginalRoleID))
            mShareCollaboratorsAdapter?.updatePermissionObject(permissionObject)
            context?.let { Toast.makeText(it,R.string.no_internet_connection,Toast.LENGTH_LONG).show() }
            Logger.print("-----Check ShareCollaboratorsFragment loadPermissionListAPI ELSE------", javaClass.name, 1)
        }
    }

    /**
     * Removes the collaborator's access to the file through the share repository, which also drops
     * its stored row; the list row goes once the server has taken the removal. Offline, no request
     * is made.
     */
    private fun removePermissionAPI(permissionObject: Permission) {
        if (NetworkUtil.isOnline()) {
            mShareCollaboratorBinding.simpleLoaderViewLayout.visibility = View.VISIBLE
            // Runs in the view's lifecycle scope, so the request is tied to the current view
            // rather than to the fragment as a whole.
            viewLifecycleOwner.lifecycleScope.launch {
                // The list row is dropped only when deletePermission reports success. On failure,
                // the row stays as it was.
                ShareMembersRepository().deletePermission(permissionObject.permissionid).onSuccess {
                    mShareCollaboratorsAdapter?.removePermissionObject(permissionObject)
                }.onFailure { eThrowable ->
                    if (eThrowable is SDKException) {
                        // Only SDK failures show their title. Any other failure leaves the row in
                        // place without a message.
                        context?.let { Toast.makeText(it,eThrowable.title,Toast.LENGTH_LONG).show() }
                    }
                }
                // Runs after either outcome, so the loader is hidden whether the removal worked or
                // not.
                mShareCollaboratorBinding.simpleLoaderViewLayout.visibility = View.GONE
            }
        } else {
            context?.let { Toast.makeText(it,R.string.no_internet_connection,Toast.LENGTH_LONG).show() }
        }
    }

    override fun onNetWorkStatus(connected: Boolean) {

    }

    /**
     * Returns true only when the permission and its roleId are both non-null and the roleId equals
     * the given role. For example, a permission holding EDIT's roleId gives false against SHARE
     * and true against EDIT. A null permission or a null roleId always gives false.
     */
    private fun setPermissionSelected(permissionObject: Permission?, roleId: Int): Boolean {
        permissionObject?.let {
            val pObjectRoleId = it.roleId
            if(pObjectRoleId != null){
                if (pObjectRoleId == roleId){
                    Logger.print("-----Check ShareCollaboratorsFragment setPermissionSelected Selected:${it.getDisplayName()}:${it.roleId}:${roleId}","", 1)
                    return true
                }else{
                    Logger.print("-----Check ShareCollaboratorsFragment setPermissionSelected:${it.getDisplayName()}:${it.roleId}:${roleId}","", 1)
                    return false
                }
            }else{
                Logger.print("-----Check ShareCollaboratorsFragment setPermissionSelected:${it.getDisplayName()}:${it.roleId}:${roleId}","", 1)
                return false
            }
        }?:run {
            Logger.print("-----Check ShareCollaboratorsFragment setPermissionSelected NULL------","", 1)
            return false
        }
    }

    /**
     * Lets a host handle the toolbar's back navigation instead of the activity.
     */
    interface OnTeamFolderMembersListener{
        fun iTeamFolderMemberBackPressed()
    }
}
