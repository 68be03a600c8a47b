/*
 * Shows the files a user picked for upload and lets them rename, remove or add more files and
 * choose a destination folder. It then starts the upload service and returns a result to the
 * caller. The launching intent goes to UploadPreviewViewModel; its Uri list is turned here into
 * UploadDetail entries and fed back, and the view model's UploadDetail list drives the adapter and
 * the header count. The destination id lives in mParentFolderId, which the view model observer,
 * the folder picker listener and getUploadSelectedObject all overwrite. An upload needs, in order,
 * the storage permission, an empty fragment back stack and a token fetch; callUpload then also
 * needs a finished load, loaded breadcrumbs, a non-empty list, a folder id and a hidden shimmer
 * before it posts a runnable that records and sends the files and finishes the activity, directly
 * or through openFolder.
 */
package com.zoho.work.drive.module.uploadPreview

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.adapters.UploadItemAdapter
import com.zoho.work.drive.api.ZDocsUploads
import com.zoho.work.drive.application.ZohoDocsApplication
import com.zoho.work.drive.databinding.ActivityUploadPreviewBinding
import com.zoho.work.drive.dialogs.AlertDialogBuilder
import com.zoho.work.drive.fragments.NewMoveCopyFragment
import com.zoho.work.drive.iam.LoginUtil
import com.zoho.work.drive.interfaces.IActivityAttachListener
import com.zoho.work.drive.interfaces.IUploadDialogListener
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.interfaces.IZohoIAMListener
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.module.uploadrename.UploadRenameFragment
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.upload.UploadDetail
import com.zoho.work.drive.upload.UploadRetrofitService
import com.zoho.work.drive.upload.UploadUtil
import com.zoho.work.drive.utils.DocsUtil
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.PrintLogUtils
import com.zoho.workdrive.webservice.data.FileAttributes
import com.zoho.workdrive.webservice.data.UploadData
import com.zoho.workdrive.webservice.data.model.FileInfo

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Call

class UploadPreviewActivity : BaseActivity(), UploadItemAdapter.UploadItemAdapterListener, UploadRenameFragment.UploadRenameFragmentListener, IUploadDialogListener, IActivityAttachListener {

    /**
     * Set in onCreate before any observer or click handler can run; being lateinit, any access
     * before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var mUploadPreviewViewModel: UploadPreviewViewModel
    /**
     * Destination folder id. A null value makes callUpload refuse to upload and show the folder
     * picker instead, and makes chooseDifferentFolder fall back to the private space id.
     */
    internal var mParentFolderId: String? = null
    private var mTeamFolderID: String? = null
    /**
     * Last object picked in the folder picker. Its runtime type (Workspace, Files or
     * PrivateSpaceObjectModel) decides which extra the result intent gets; any other type adds
     * none.
     */
    private var mSelectedObject: Any? = null
    /**
     * Filled by the IAM listener. It is copied into the service intent only when non-null.
     */
    private var mOAuthToken: String? = null
    /**
     * Mirrors the latest isLoadSuccess value. It starts false, so an upload tap before the first
     * load only shows the preparing toast.
     */
    private var mCanUpload: Boolean = false
    /**
     * Set when upload is tapped too early. From then on, a successful load or a breadcrumbs update
     * tells the user the upload is ready.
     */
    private var isPreparingToUpload: Boolean = false
    /**
     * Starts true, so breadcrumbs block an upload only after isBreadCrumbsSuccess has reported
     * false.
     */
    private var mIsBreadCrumbsLoaded: Boolean = true
    /**
     * Set only when the folder picker returns a Files object. openFolder sets a result only when
     * this is non-null.
     */
    private var mSelectedFileObject: Files? = null
    private var callResponseBody: Call<ResponseBody>? = null
    /**
     * Handed to the folder picker as "workspace_object" when it is non-null.
     */
    var workspaceObject: Workspace? = null
    /**
     * Intent handed back through onAttachBundle. onActivityResult reads its "upload_file_uri"
     * extra for request code 2005.
     */
    private var mCameraIntent: Intent? = null
    /**
     * Read once when the activity object is built. openFolder compares it with 3 to decide whether
     * leaving needs confirmation.
     */
    private val mUserEdition: Int = ZDocsUserPreference.instance.organizationType
    /**
     * Handler bound to the looper of the thread that builds the activity. Posting to it makes the
     * upload runnable run only after the current callUpload call has returned.
     */
    private val mUploadHandler = Handler()
    /**
     * Last upload runnable posted. openFolder takes it off the handler queue, if it has not run
     * yet, so the upload can wait for the dialog.
     */
    private var mUploadRunnable: Runnable? = null

    /*
        used to bind the xml file at the time of onCreate call to the Activity
   */
    override fun getContentView(): Int {
        // Layout id that onCreate passes to DataBindingUtil.
        return R.layout.activity_upload_preview
    }

    /*
        triggers from ZohoIAM to get OAuth Token
   */
    private val mIZohoIAMListener: IZohoIAMListener = object : IZohoIAMListener {
        // Keeps only the token. The error code and flags are ignored, so a null token just leaves
        // the service intent without the "z_o_auth_token" extra.
        override fun onGetOAuthToken(oAuthToken: String?, errorCodes: IAMErrorCodes?, isSuccessAuthToken: Boolean, isToRetryOAuthToken: Boolean, filesItemType: Int) {
            mOAuthToken = oAuthToken
        }

        override fun onForceLogoutApp(isForceLogout: Boolean) {
        }
    }


    /*
            binds the layout, sets up the toolbar, the view model and the upload list
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DataBindingUtil inflates the layout and sets it as the content view, returning the
        // generated binding used for the toolbar, the list and click handling.
        val binding: ActivityUploadPreviewBinding = DataBindingUtil.setContentView(this, getContentView()) as ActivityUploadPreviewBinding
        setSupportActionBar(binding.activityUploadPreviewToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        // A null title leaves the toolbar showing only the back arrow and the menu.
        supportActionBar?.title = null
        // The shimmer runs until the first uploadList emission hides it; callUpload also refuses
        // to upload while it is visible.
        findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).startShimmer()
        // The view model is kept in this activity's ViewModelStore, so it survives configuration
        // changes, and onDestroy clears it only when the activity is not being recreated.
        mUploadPreviewViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(ZohoDocsApplication.getInstance())).get(UploadPreviewViewModel::class.java)
        //to get the oAuthToken once we reach this page without any delay
        LoginUtil.getIAMOAuthToken(this, true, -1, mIZohoIAMListener)
        // Routing the arrow through onBackPressed means an open rename or folder fragment is
        // popped first instead of closing the activity.
        binding.activityUploadPreviewToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@UploadPreviewActivity.onBackPressed()
            }

        })
        // The adapter reports row removals back through onRemoveItemClick, since this activity is
        // its listener.
        val adapter = UploadItemAdapter(this)
        binding.activityUploadPreviewRv.adapter = adapter
        // Keeps mParentFolderId in step with the view model, so every setParentFolderId call below
        // is also echoed here.
        mUploadPreviewViewModel.parentFolderId.observe(this, Observer<String?> { parentId ->
            mParentFolderId = parentId
        })
        subscribeUi(adapter, binding)
        // Hands the launching intent to the view model, whose resulting Uri list reaches the
        // uploadList observer set up by subscribeUi.
        mUploadPreviewViewModel.onStart(intent)
        // When the caller passes "externalUploadUrl", the choose-folder card is hidden and the
        // destination cannot be changed from this screen.
        if (intent.hasExtra("externalUploadUrl")) {
            findViewById<CardView>(R.id.activity_upload_preview_choose_different_folder_cv).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        //To register the wmsLogoutReceiver
        val intentFilter = IntentFilter("com.zoho.work.drive.logout")
        // The receiver is registered here and unregistered in onStop, so a logout broadcast is
        // seen only while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(wmsLogoutReceiver, intentFilter)
    }


    /*
        receive logout broadcast used in WMS login
    */
    private val wmsLogoutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The logout string serves both as the message and as the button label.
            showLogoutAlert(R.string.app_settings_logout)
        }
    }


    /*
        The alert dialog to logout the user
     */
    fun showLogoutAlert(msgString: Int) {
        // Non-cancelable with a single button, so back presses and outside taps do not close it.
        // AlertDialog closes on the button click itself, so when offline the toast is the only
        // feedback and the logout does not happen.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msgString)
                .setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, i: Int) {
                        if (NetworkUtil.isOnline()) {
                            appLogOut(true)
                        } else {
                            PrintLogUtils.getInstance().printLog(1, javaClass.name, "-----Check MainActivity showLogoutAlert-----")
                            Toast.makeText(ZohoDocsApplication.getContext(), resources.getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show()
                        }
                    }
                })

        val alert = builder.create()
        alert.show()
    }


    /*
        used to log out from all the respective accounts linked to the application
 */
    fun appLogOut(isForceLogout: Boolean) {
        // Offline, nothing is unregistered; the user only sees the connection toast and must
        // retry.
        if (NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, javaClass.name, "-----Check MainActivity LOGOUT:$isForceLogout")
            LoginUtil.unregisterDevice(this,
                    null,
                    isForceLogout,
                    999)
        } else {
            PrintLogUtils.getInstance().printLog(1, javaClass.name, "-----Check MainActivity LOGOUT check_internet_connection-----")
            Toast.makeText(ZohoDocsApplication.getContext(), resources.getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wires five view model observers and the layout click listener. Each observer reacts to one
     * LiveData stream and changes views or flags read by callUpload.
     */
    private fun subscribeUi(adapter: UploadItemAdapter, binding: ActivityUploadPreviewBinding?) {
        mUploadPreviewViewModel.uploadList.observe(this, object : Observer<CopyOnWriteArrayList<Uri>> {
            override fun onChanged(uriList: CopyOnWriteArrayList<Uri>?) {
                // Any emission, even an empty one, ends the loading state: the shimmer stops and
                // the list becomes visible.
                findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).stopShimmer()
                findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).visibility = View.GONE
                findViewById<RecyclerView>(R.id.activity_upload_preview_rv).visibility = View.VISIBLE
                /*
                    check if uri already exist or not, if it exist it will return false in the condition
                 */
                val uploadDetailList = CopyOnWriteArrayList<UploadDetail>()
                // Only Uris not already in mUploadDetailList become new entries, matched by
                // fileUri equality. For example, with A and B listed and an emission of A and C,
                // only C gets a new UploadDetail and updateUploadList receives just [C]. A null
                // emission throws here.
                if (uriList!!.isNotEmpty()) {
                    findViewById<TextView>(R.id.activity_upload_preview_no_files_selected_tv).visibility = View.GONE
                    val prevUploadList: List<UploadDetail>? = mUploadPreviewViewModel.mUploadDetailList.value
                    for (uriItem in uriList) {
                        var isUriItemAvailable = true
                        prevUploadList?.let {
                            for (i in prevUploadList) {
                                if (i.fileUri == uriItem) {
                                    isUriItemAvailable = false
                                    break
                                }
                            }
                        }
                        if (isUriItemAvailable) {
                            // Each new entry gets a fresh id from UploadUtil.getUploadRandomID and
                            // the folder id current at this moment. Later folder changes are
                            // applied to the file attributes in callUpload, not to these entries.
                            var uploadDetail = UploadDetail(uriItem, DocsUtil.getFileName(contentResolver, uriItem), DocsUtil.getUriFilePath(this@UploadPreviewActivity, uriItem), mTeamFolderID,
                                    UploadUtil.getUploadRandomID(), mParentFolderId, null, 0, 0, 0)
                            uploadDetailList.add(uploadDetail)
                        }
                    }
                    //To update the adapter
                    mUploadPreviewViewModel.updateUploadList(uploadDetailList)
                } else if (adapter.itemCount == 0) {
                    findViewById<TextView>(R.id.activity_upload_preview_no_files_selected_tv).visibility = View.VISIBLE
                    Toast.makeText(this@UploadPreviewActivity, resources.getString(R.string.upload_couldnt_attach_file), Toast.LENGTH_LONG).show()
                }
            }
        })

        mUploadPreviewViewModel.getBreadCrumbsList().observe(this, object : Observer<List<BreadCrumbs>?> {
            override fun onChanged(t: List<BreadCrumbs>?) {
                // A null breadcrumbs list is ignored. A non-null one tells the user the upload is
                // ready only if they already tried to upload.
                t?.let {
                    if (isPreparingToUpload) {
                        Toast.makeText(this@UploadPreviewActivity, resources.getString(R.string.ready_to_upload), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
        mUploadPreviewViewModel.isBreadCrumbsSuccess.observe(this, object : Observer <Boolean> {
            override fun onChanged(loadValue: Boolean?) {
                // A null value throws here; false blocks callUpload until a later true arrives.
                mIsBreadCrumbsLoaded = loadValue!!
            }
        })

        mUploadPreviewViewModel.isLoadSuccess.observe(this, object : Observer<Boolean> {
            override fun onChanged(loadValue: Boolean?) {
                loadValue!!.let {
                    // The ready toast appears only for a true value after an earlier premature
                    // upload tap.
                    if (loadValue && isPreparingToUpload) {
                        Toast.makeText(this@UploadPreviewActivity, resources.getString(R.string.ready_to_upload), Toast.LENGTH_SHORT).show()
                    }
                    if (loadValue) {
                        findViewById<ProgressBar>(R.id.activity_upload_list_load_progress).visibility = View.GONE
                    } else {
                        findViewById<ProgressBar>(R.id.activity_upload_list_load_progress).visibility = View.VISIBLE
                    }
                    // The progress bar and mCanUpload both follow the same value, so the bar stays
                    // visible exactly while uploads are blocked by this flag.
                    mCanUpload = loadValue
                }
            }
        })

        mUploadPreviewViewModel.mUploadDetailList.observe(this, object : Observer<CopyOnWriteArrayList<UploadDetail>> {
            override fun onChanged(uploadDetailList: CopyOnWriteArrayList<UploadDetail>?) {

                // A null list throws. Otherwise the header shows the count, e.g. three entries
                // give "<selected_files> (3)", and capitalize upper-cases its first letter.
                uploadDetailList!!.let {
                    if (uploadDetailList.isEmpty()) {
                        findViewById<TextView>(R.id.activity_upload_preview_selected_file_title_tv).text = resources.getString(R.string.selected_files).capitalize()
                    } else {
                        findViewById<TextView>(R.id.activity_upload_preview_selected_file_title_tv).text = String.format("%s (%d)", resources.getString(R.string.selected_files), uploadDetailList.size).capitalize()
                    }
                    adapter.submitList(uploadDetailList)
                    // A full refresh makes every row rebind after the list is handed over.
                    // onRemoveItemClick re-posts the same list object it edited in place, so this
                    // refresh is what redraws the rows in that case.
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // The layout's click bindings go through the dispatcher below, which tells views apart by
        // id.
        binding?.clickListener = createOnClickListener()
    }

    private fun createOnClickListener(): View.OnClickListener {
        return View.OnClickListener { view: View ->
            when (view.id) {
                R.id.activity_upload_preview_choose_different_folder_cv -> {
                    //When the user clicks choose different folder
                    chooseDifferentFolder()
                }
                R.id.activity_upload_preview_rename_all_tv -> {
                    /*
                        To show the existing file name in edit text
                        so that user can rename the file name
                    */
                    val uploadDetailList: List<UploadDetail> = mUploadPreviewViewModel.mUploadDetailList.value!!
                    if (uploadDetailList.isNotEmpty()) {
                        navigateToRenameFragment()
                    } else {
                        Toast.makeText(this@UploadPreviewActivity, resources.getString(R.string.no_file_to_rename), Toast.LENGTH_LONG).show()
                    }

                }
            }
        }
    }

    /**
     * Function called to change the destination folder for upload
     */
    fun chooseDifferentFolder() {
        var bundle = Bundle()
        // The picker gets the current workspace and folder ids, with the private space id standing
        // in when no folder is set.
        bundle!!.putString("workspace_id", mTeamFolderID)

        bundle!!.putString("docs_parent_id", mParentFolderId)
        if (mParentFolderId == null) {
            bundle!!.putString("docs_parent_id", ZDocsPreference.instance.privateSpaceID)
        }
        if (workspaceObject != null) {
            bundle!!.putSerializable("workspace_object", workspaceObject)
        }
        // Fixed action type 1225 is passed in both the bundle and the arguments below.
        bundle!!.putInt("wd_file_action_type", 1225)
        var newMoveCopyFragment = NewMoveCopyFragment.newInstance(bundle)
        newMoveCopyFragment.setArguments(bundle)
        // Selections made in the picker come back through bottomSheetListener.onDocumentSelected.
        newMoveCopyFragment!!.setObjectSelectedListener(bottomSheetListener)
        val fragmentManager=supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_right,  /* enter */
                0 /* exit */, 0 /* popEnter */, R.anim.fragment_slide_out_right /* popExit */)
        fragmentTransaction.addToBackStack(null)
        // add keeps whatever is already in the container underneath, unlike the rename screen,
        // which uses replace. The back stack entry lets onBackPressed pop it, and
        // onOptionsItemSelected refuses to upload while it is open.
        fragmentTransaction.add(R.id.activity_upload_preview_rename_container, newMoveCopyFragment)
        fragmentTransaction.commit()


    }

    /*
       Bottom sheet dialog interface used to get the current parent folder ID to which upload need to take place,
       if the parent folder switched, we need to update the activity and that can be done only when it implements this interface
    */
    private val bottomSheetListener: IWDBottomSheetListener<Any> = object : IWDBottomSheetListener<Any> {
        override fun onLoadTeamsList(teamsList: List<Team>, isFromDB: Boolean) {

        }

        override fun onLoadTeamFolderList(teamFolderList: List<Workspace>, teamObject: Team, isFromDB: Boolean) {
        }

        override fun onDocumentSelected(selectedObject: Any?, newParentId: String, lastParentID: String, itemType: Int) {
            // Only a Files selection triggers a breadcrumbs fetch. callUpload later reads the
            // breadcrumbs to choose how to finish, and openFolder reads mSelectedFileObject.
            if (selectedObject is Files) {
                mSelectedFileObject = selectedObject
                mUploadPreviewViewModel.doFetchBreadCrumbs(mSelectedFileObject)
            }
            mSelectedObject = selectedObject
            mParentFolderId = newParentId
            // Writing the id to the view model also reaches mParentFolderId again through the
            // parentFolderId observer in onCreate.
            mUploadPreviewViewModel.setParentFolderId(newParentId)
        }

        override fun isToShowLoadingUI(loadingFlag: Boolean) {

        }

        override fun onBottomSheetItemClicked(position: Int, itemType: Int, selectedObject: Any?) {
        }


    }

    /**
     * Puts the selected folder details into the result intent, sets the result and finishes the activity.
     */
    private fun setResultAndLaunchMainActivity(filesObject: Files?, breadCrumbsList: List<BreadCrumbs?>?,
                                               teamID: String?, breadCrumbsParentID: String?,
                                               isAddTeamID: Boolean, isFolderClicked: Boolean,
                                               isPrivateSpaceSearch: Boolean, breadCrumbsItemType: Int,resultIntent:Intent) {
        // The team id is added only when the caller asks for it and has one; private-space
        // branches pass false and null.
        if (isAddTeamID && teamID != null) {
            resultIntent.putExtra("teamId", teamID)
        }
        if (isFolderClicked) {
            resultIntent.putExtra("search_folder_clicked", true)
        }

        // This flag stops filesObject from overwriting "files_object" when the picker already
        // returned a Files object. For example, with mSelectedObject as Files X and filesObject as
        // Y, "files_object" holds X while "folderId" holds Y's resource id.
        var isFileObjectPutInBundle = false
        if (mSelectedObject is Workspace) {

            resultIntent.putExtra("workspace_object", mSelectedObject as Workspace?)
        } else if (mSelectedObject is Files) {

            resultIntent.putExtra("files_object", mSelectedObject as Files)
            isFileObjectPutInBundle = true
        } else if (mSelectedObject is PrivateSpaceObjectModel) {

            resultIntent.putExtra("private_file_type", true)
        }
        resultIntent.putExtra("search_in_private_space", isPrivateSpaceSearch)
        filesObject?.let {
            resultIntent.putExtra("folderId", filesObject.getResourceId())
        }

        if (!isFileObjectPutInBundle && filesObject != null) {

            resultIntent.putExtra("files_object", filesObject)
        }
        // Callers pass 45, 46 or -1, so -1 adds no item-type extra.
        if (breadCrumbsItemType > 0) {
            resultIntent.putExtra("search_private_space_item_type", breadCrumbsItemType)
        }

        if (breadCrumbsParentID != null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity BREAD_CRUMBS_PARENT_ID:$breadCrumbsParentID")
            resultIntent.putExtra("breadcrumbs_parent_id", breadCrumbsParentID)
        }

        if (breadCrumbsList != null) {
            // The cast throws ClassCastException if the list object does not implement
            // Serializable.
            resultIntent.putExtra("bread_crumbs_list", breadCrumbsList as Serializable)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()

    }

    /**
     * The getter builds a new listener on each read. The listener only dismisses the dialog and
     * leaves the activity open.
     */
    private val openFolderCancelListener: DialogInterface.OnClickListener?
        get() = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

    /**
     * Turns breadcrumbs into a team id, a parent id and private-space flags, then picks one of
     * several ways to set the result and finish. Every breadcrumb's parent ids are scanned without
     * stopping early, so for each kind the last matching entry wins; enterprise and workspace
     * entries both write searchedParentId.
     */
    private fun openFolder(breadCrumbsList: List<BreadCrumbs>?,resultIntent:Intent) {
        var searchedParentId: String? = null
        var searchedFileTeamId: String? = null
        var isPrivateSpaceSearch = false

        var isWorkSpaceFoundInSearchedFile = false
        breadCrumbsList?.let {
            isWorkSpaceFoundInSearchedFile = false

            for (i in breadCrumbsList.indices) {

                for (breadCrumbsParentID1 in breadCrumbsList[i].getParentId()) {

                    if (breadCrumbsParentID1 == null) {
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity onSuccessAPIObjectList breadCrumbsParentID NULL-----")
                    } else if (breadCrumbsParentID1.resType == null) {
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----")
                    } else if (breadCrumbsParentID1.resType.equals("enterprise", true)) {

                        // Enterprise entries supply their own resource id, while workspace entries
                        // below supply their base parent id instead.
                        searchedParentId = breadCrumbsParentID1.resourceId
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:$searchedParentId")

                    } else if (breadCrumbsParentID1.resType.equals("team", true)) {
                        searchedFileTeamId = breadCrumbsParentID1.resourceId
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity onSuccessAPIObjectList breadCrumbsParentID ResType team:$searchedFileTeamId:$breadCrumbsParentID1")
                    } else if (breadCrumbsParentID1.resType.equals("workspace", true)) {

                        searchedParentId = breadCrumbsParentID1.baseParentId
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity onSuccessAPIObjectList breadCrumbsParentID ResType workspace:$searchedFileTeamId $searchedParentId")

                    } else if (breadCrumbsParentID1.resType.equals("privatespace", true)) {

                        PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:$breadCrumbsParentID1")
                        isPrivateSpaceSearch = true
                        // A SOFTLINK link type on a breadcrumb with a private space parent
                        // switches the private-space branches below from item type 45 to 46.
                        if (breadCrumbsList[i].getLinkType() == "SOFTLINK") {
                            isWorkSpaceFoundInSearchedFile = true
                        }
                    }
                }
            }
        }

        // When no Files object was picked, nothing in this method runs, so it neither sets a
        // result nor finishes the activity.
        if (mSelectedFileObject != null) {
            // Branches are tried in order: file in the user's private space, a team matching the
            // preferred team, a parent matching the enterprise id, then the edition check, then
            // the default. For example, parents [enterprise E1, team T1] with preferred team T1
            // and no private space reach the call with team T1, parent E1 and item type -1.
            if (mSelectedFileObject!!.libraryId == ZDocsPreference.instance.privateSpaceID) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 1-----")
                // Private-space results carry no team id, mark a folder click and a private-space
                // search, and use item type 45.
                setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, null, searchedParentId, false, true, true, 45, resultIntent)
            } else if (searchedFileTeamId != null && (ZDocsPreference.instance.preferredTeamID) != null
                    && (ZDocsPreference.instance.preferredTeamID) == searchedFileTeamId) {
                if (isPrivateSpaceSearch) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 3:$isWorkSpaceFoundInSearchedFile")
                    if (isWorkSpaceFoundInSearchedFile) {
                        setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, null, searchedParentId, false, true, true, 46, resultIntent)
                    } else {
                        setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, null, searchedParentId, false, true, true, 45, resultIntent)
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 4-----")
                    // Non-private results add the team id, with no folder-click or private-space
                    // marks and no item type.
                    setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, searchedFileTeamId, searchedParentId, true, false, false, -1, resultIntent)
                }
            } else if (searchedParentId != null && ZDocsUserPreference.instance.enterpriseID != null
                    && ZDocsUserPreference.instance.enterpriseID == searchedParentId) {
                if (isPrivateSpaceSearch) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 3:$isWorkSpaceFoundInSearchedFile")
                    if (isWorkSpaceFoundInSearchedFile) {
                        setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, null, searchedParentId, false, true, true, 46, resultIntent)
                    } else {
                        setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, null, searchedParentId, false, true, true, 45, resultIntent)
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 5-----")
                    setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, searchedFileTeamId, searchedParentId, true, false, false, -1, resultIntent)
                }
            } else if (mUserEdition == 3) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 6-----")


                // Here finishing needs the user's confirmation. Cancel only dismisses the dialog,
                // and the activity stays open; the posted upload runnable is held back until OK.
                val uploadRunnable = mUploadRunnable
                // Taking the runnable off the handler means that on Cancel no upload starts for
                // this tap.
                uploadRunnable?.let { mUploadHandler.removeCallbacks(it) }
                AlertDialogBuilder.ImplementDialog().init(this)!!
                        .setMessage(R.string.search_switch_team)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { parentdi, childI ->
                            uploadRunnable?.run()
                            // On OK the runnable runs directly inside the click handler, rather
                            // than being posted again, before the result is set and the activity
                            // finishes.
                            setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, searchedFileTeamId, searchedParentId, true, false, false, -1, resultIntent)
                        })
                        .setNegativeButton(R.string.cancel, openFolderCancelListener)
                        .show()
            } else {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check SearchActivity setResultAndLaunchMainActivity 7-----")
                // The default path finishes with the same arguments as the team branch, without
                // asking for confirmation.
                setResultAndLaunchMainActivity(mSelectedFileObject!!, breadCrumbsList, searchedFileTeamId, searchedParentId, true, false, false, -1, resultIntent)
            }
        }
    }

    /**
     * To navigate the user to the rename fragment screen
     */
    private fun navigateToRenameFragment() {
        val uploadRenameFragment = UploadRenameFragment()
        val prevUploadList: List<UploadDetail>? = mUploadPreviewViewModel.mUploadDetailList.value
        prevUploadList?.let {
            for (i in prevUploadList) {
                // Clearing newName on every entry makes the rename screen start from the current
                // file names. These are the same objects held by the view model's list.
                i.newName = null
            }
            val bundle = Bundle()
            // ArrayList(prevUploadList) copies the list but not its elements, so the fragment
            // receives a new list of the same UploadDetail objects.
            bundle.putParcelableArrayList("uploadDetail", ArrayList<UploadDetail>(prevUploadList))
            uploadRenameFragment.setArguments(bundle)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_right,  /* enter */
                    0 /* exit */, 0 /* popEnter */, R.anim.fragment_slide_out_right /* popExit */)
            fragmentTransaction.addToBackStack(null)
            // replace removes whatever is in the container, such as an open folder picker, and the
            // back stack entry lets back press restore it.
            fragmentTransaction.replace(R.id.activity_upload_preview_rename_container, uploadRenameFragment)
            fragmentTransaction.commit()
        }
    }

    override fun onRemoveItemClick(uploadDetail: UploadDetail, itemCount: Int) {
        // With more than one row, only the tapped entry is removed, and the same list object is
        // posted again to trigger the observers. With one row left, the list is replaced by a new
        // empty one whatever was tapped, and the no-files text is shown.
        if (itemCount > 1) {
            var uploadDetailList: CopyOnWriteArrayList<UploadDetail>? = mUploadPreviewViewModel.mUploadDetailList.value
            uploadDetailList?.let {
                uploadDetailList.remove(uploadDetail)
            }
            // The view model is told about the removal as well as having its list edited in place
            // here.
            mUploadPreviewViewModel.removeItem(uploadDetail)
            mUploadPreviewViewModel.mUploadDetailList.value = uploadDetailList
        } else {
            mUploadPreviewViewModel.mUploadDetailList.value = CopyOnWriteArrayList<UploadDetail>()
            findViewById<TextView>(R.id.activity_upload_preview_no_files_selected_tv).visibility = View.VISIBLE
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu offers camera capture, document picking and upload.
        menuInflater.inflate(R.menu.upload_preview_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_preview_upload_camera -> {
                cameraUpload()
            }
            R.id.menu_preview_upload_document -> {
                uploadFile()
            }
            R.id.menu_upload -> {
                if (checkUploadPermission()) {
                    val mFragment = supportFragmentManager
                    // The upload item is ignored while a rename or folder fragment is on the back
                    // stack, so an upload cannot start with one of those screens open.
                    if (mFragment.backStackEntryCount == 0) {
                        // callUpload runs whether the token fetch succeeds or fails, so a failed
                        // fetch still uploads with whatever mOAuthToken holds.
                        IAMOAuth2SDK.getInstance(this).getToken(
                                object : IAMTokenCallback() {
                                    override fun onTokenFetchComplete(token: IAMToken) {
                                        callUpload()
                                    }

                                    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
                                        callUpload()

                                    }

                                    override fun onTokenFetchInitiated() {
                                    }
                                })
                    }
                }
                // The upload item returns the superclass result, while the camera and document
                // items fall through to return true.
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Checks run in this order: load and breadcrumbs flags, then list, folder and shimmer, then
     * connectivity. If only the shimmer is still visible, nothing happens and no message is shown.
     */
    private fun callUpload() {
        val fileNameList = mUploadPreviewViewModel.mUploadDetailList.value
        if (mCanUpload && mIsBreadCrumbsLoaded) {
            if (!(fileNameList).isNullOrEmpty() && mParentFolderId != null && findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).visibility == View.GONE) {
                // A snapshot copy, so edits to the live list after this point do not change what
                // is uploaded or returned.
                val tempFileNameList: ArrayList<UploadDetail> = ArrayList(fileNameList)
                if (NetworkUtil.isOnline()) {
                    // Read now, before the runnable runs, to decide between openFolder and a
                    // direct finish.
                    val breadCrumbsList = mUploadPreviewViewModel.getBreadCrumbsList().value as List<BreadCrumbs>?
                    val uploadRunnable = object : Runnable {
                        // Runs later on the handler, or directly from the openFolder dialog. For
                        // each file it stores a retry record, builds a FileInfo keyed by the
                        // file's upload id, and then starts the upload service with the whole
                        // snapshot.
                        override fun run() {
                            PrintLogUtils.getInstance().printLog(3, "${javaClass}", "-----Check UploadPreviewActivity onClick BUNDLE_UPLOAD_PARENT_ID Size:${fileNameList.size}:$mParentFolderId")
                            val fileInfoList: ArrayList<FileInfo> = arrayListOf()
                            for (fileItem in tempFileNameList) {
                                PrintLogUtils.getInstance().printLog(3, "${javaClass}", "-----Check UploadPreviewActivity onClick BUNDLE_UPLOAD_PARENT_ID File Name:${fileItem.fileName}:${fileItem.fileUploadID}")
                                // Status 6 is set on the shared UploadDetail before the retry
                                // insert and is copied into the UploadData below.
                                fileItem.uploadStatus = 6
                                UploadUtil.insertFileUploadRetry(fileItem, 0, 0)
                                var fileInfo: FileInfo? = FileInfo()
                                fileInfo!!.setResourceId(fileItem.fileUploadID)
                                var fileAttributes: FileAttributes? = FileAttributes()
                                fileAttributes!!.setName(fileItem.fileName)
                                fileAttributes!!.setUploadFile(true)
                                // The folder id is read when the runnable runs, not when it was
                                // built, so it reflects any change made in between.
                                fileAttributes!!.setParentId(mParentFolderId)
                                fileAttributes!!.setType("upload")
                                fileAttributes!!.setStatus(1)
                                var uploadData: UploadData? = UploadData()
                                uploadData!!.setUploadStatus(fileItem.uploadStatus)
                                uploadData!!.setFilePath(fileItem.filePath)
                                fileAttributes!!.setUploadData(uploadData)

                                fileInfo!!.setFileAttributes(fileAttributes)
                                fileInfoList.add(fileInfo)
                            }
                            // The coroutine belongs to the activity's lifecycleScope, so it is
                            // cancelled when the activity is destroyed.
                            this@UploadPreviewActivity.lifecycleScope.launch { uploadFileInfos(fileInfoList) }

                            val mIntent = Intent(this@UploadPreviewActivity, UploadRetrofitService::class.java)
                            // putExtras runs before the keys below are set, so the values set
                            // below replace any entries with the same key from the launching intent.
                            if (intent != null && intent.extras != null) {
                                // The launching intent's extras are copied first, and the keys set
                                // afterwards replace any entries with the same names.
                                intent.extras?.let {
                                    mIntent.putExtras(it)
                                }
                            }
                            mIntent.putParcelableArrayListExtra("file_name_list", tempFileNameList)
                            mIntent.putExtra("upload_parent_id", mParentFolderId)
                            mOAuthToken?.let {
                                // The token extra is added only when a token has arrived;
                                // otherwise the key is absent.
                                mIntent.putExtra("z_o_auth_token", mOAuthToken)
                            }
                            mIntent.setAction("start_upload_service")
                            // The "start_upload_service" action is set on the intent before
                            // startService is called.
                            startService(mIntent)
                        }
                    }
                    mUploadRunnable = uploadRunnable
                    // The runnable is stored before posting so openFolder, called right after, can
                    // take it back off the queue.
                    mUploadHandler.post(uploadRunnable)
                    val i = Intent()
                    // The result intent always carries the snapshot under "uploadList", whichever
                    // path finishes the activity.
                    i.putExtra("uploadList", tempFileNameList as Serializable)
                    //Open search folder
                    if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
                        openFolder(breadCrumbsList,i)
                    } else {
                        if (mSelectedObject is Workspace) {
                            i.putExtra("workspace_object", mSelectedObject as Workspace?)
                        } else if (mSelectedObject is Files) {
                            i.putExtra("files_object", mSelectedObject as Files)
                        } else if (mSelectedObject is PrivateSpaceObjectModel) {
                            i.putExtra("private_file_type", true)
                        }
                        setResult(Activity.RESULT_OK,i)
                        finish()
                    }
                } else {
                    Toast.makeText(this, resources.getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show()
                }
            } else if (mParentFolderId.isNullOrEmpty()) {
                Toast.makeText(this, resources.getString(R.string.no_folder_selected), Toast.LENGTH_LONG).show()
                // callOnClick runs whatever click listener the card has, as if the user had tapped
                // it.
                findViewById<CardView>(R.id.activity_upload_preview_choose_different_folder_cv).callOnClick()
            } else if (fileNameList.isNullOrEmpty()) {
                Toast.makeText(this, resources.getString(R.string.no_file_selected_to_upload), Toast.LENGTH_LONG).show()
            }
        } else {
            // The flag makes the next successful load or breadcrumbs update tell the user the
            // upload is ready; the upload itself is not retried.
            isPreparingToUpload = true
            Toast.makeText(this, resources.getString(R.string.preparing_to_upload), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        PrintLogUtils.getInstance().printLog(1, javaClass.name, "----Check UploadPreviewActivity onActivityResult:$requestCode:$resultCode:$intent")
        // intent here is the activity's own launching intent (getIntent), not the data parameter.
        // Only other request codes return early when it is null.
        if (intent == null && (requestCode == 2005 || requestCode == 2004)) {
            PrintLogUtils.getInstance().printLog(1, javaClass.name, "----Check UploadPreviewActivity onActivityResult intent NULL 1------")
        } else if (intent == null) {
            PrintLogUtils.getInstance().printLog(1, javaClass.name, "----Check UploadPreviewActivity onActivityResult intent NULL 2------")
            return
        }

        when (requestCode) {
            2005, 2004 -> {
                if (resultCode == RESULT_OK) {
                    // The list is hidden and the shimmer restarted until the view model's next
                    // uploadList emission brings the new files in.
                    findViewById<RecyclerView>(R.id.activity_upload_preview_rv).visibility = View.GONE
                    findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).visibility = View.VISIBLE
                    findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).startShimmer()
                    val uploadDataIntent = this.mCameraIntent
                    // For request code 2005 the path comes from the intent stored by
                    // onAttachBundle, not from the result data.
                    var uploadFileUri = uploadDataIntent?.getStringExtra("upload_file_uri")
                    PrintLogUtils.getInstance().printLog(3, "", "-----Check UploadPreviewActivity parseFileUploadBundle uploadDataIntent URI:" + uploadFileUri)
                    val intent = Intent()
                    if (requestCode == 2005) {
                        // Request code 2005 wraps the stored path in a file Uri and hands it to
                        // the view model.
                        intent.setData(Uri.parse("file:///" + uploadFileUri))
                        mUploadPreviewViewModel.doGenerateUploadList(intent)
                    } else {
                        // Request code 2004 passes the picker's result straight to the view model;
                        // a null data throws here.
                        mUploadPreviewViewModel.doGenerateUploadList(data!!)
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(3, javaClass.toString(), "-----Check UploadPreviewActivity onActivityResult LOAD_MAIN_ACTIVITY final else:$requestCode:$resultCode")
                }
            }
        }
    }

    override fun onDoneRename(uploadDetails: List<UploadDetail>) {
        // Wraps the renamed entries in a new CopyOnWriteArrayList and hands it to the view model,
        // whose list update reaches the adapter through the mUploadDetailList observer.
        mUploadPreviewViewModel.updateUploadList(CopyOnWriteArrayList<UploadDetail>(uploadDetails))
    }

    override fun getUploadSelectedObject(documentID: String?, selectedObject: Any?, itemType: Int) {
        //To update the folder id, if it is changed
        documentID?.let {
            mParentFolderId = documentID
            mUploadPreviewViewModel.setParentFolderId(documentID)
        }
    }

    //Upload files through camera
    private fun cameraUpload() {
        // A missing camera permission or storage permission only triggers a request with code
        // 1200. The camera opens only on a later tap once both are granted.
        if (checkCameraPermission()) {
            val uploadDetailList: List<UploadDetail>? = mUploadPreviewViewModel.mUploadDetailList.value
            if (!isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")) {
                askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE", 1200)
            } else {
                // Request code 2014 is used, and this activity is passed as the attach listener,
                // so onAttachBundle receives the intent later read for code 2005.
                ZDocsUploads.onDocsCameraUpload(this, mTeamFolderID, mParentFolderId, 2014, this)
            }
        }
    }

    //Upload files via external source
    private fun uploadFile() {
        // Without the storage permission, this only requests it with code 1400 and opens no
        // picker.
        if (checkUploadPermission()) {
            val uploadDetailList: List<UploadDetail>? = mUploadPreviewViewModel.mUploadDetailList.value
            fileUploadMore()
        }
    }

    /**
     * Opens the system document picker to add more files to the upload list
     */
    private fun fileUploadMore() {
        val fileUploadIntent = Intent()
        fileUploadIntent.action = Intent.ACTION_OPEN_DOCUMENT
        fileUploadIntent.addCategory(Intent.CATEGORY_OPENABLE)

        // The current folder id rides along on the picker intent under "upload_parent_id".
        fileUploadIntent.putExtra("upload_parent_id", mParentFolderId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Multiple selection lets the picker return several documents in one result.
            fileUploadIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        fileUploadIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        fileUploadIntent.type = "*/*"
        PrintLogUtils.getInstance().printLog(3, "", "-----Check UploadPreviewActivity fileUploadMore Intent getExtras:" + fileUploadIntent.getExtras()!!)
        // Request code 2004 routes the picked documents to the view model through
        // onActivityResult.
        startActivityForResult(fileUploadIntent, 2004)
    }

    fun checkCameraPermission(): Boolean {
        var isToProceed = true
        PrintLogUtils.getInstance().printLog(3, "${javaClass.name}", "-----Check UploadPreviewActivity camera proceed further -----")
        // Returns false after asking for the permission, so callers stop and the user has to try
        // again.
        if (!isPermissionGrantedOrNot("android.permission.CAMERA")) {
            isToProceed = false
            askPermissionFromUser("android.permission.CAMERA", 1200)
        }

        return isToProceed
    }

    fun checkUploadPermission(): Boolean {
        var isToProceed = true
        PrintLogUtils.getInstance().printLog(1, "${javaClass.name}", "-----Check UploadPreviewActivity checkUploadPermission------")
        // Returns false after asking for the permission with code 1400, which both the document
        // and upload actions use.
        if (!isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")) {
            isToProceed = false
            askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE", 1400)
        }
        return isToProceed
    }

    override fun onAttachBundle(bundle: Intent?, requestCode: Int) {
        // Kept only to read "upload_file_uri" when a 2005 result arrives; the request code is
        // ignored.
        mCameraIntent = bundle
    }

    override fun onBackPressed() {
        var fragmentManager=supportFragmentManager
        // Pops one fragment at a time, so the activity closes only once no rename or picker
        // fragment is left.
        if (fragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }


    override fun onStop() {
        super.onStop()
        findViewById<ShimmerFrameLayout>(R.id.activity_upload_preview_simmer_view).stopShimmer()
        // Pairs with the registration in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the view model's data is kept for the recreated activity.
        // Only a real finish calls clear().
        if (!isChangingConfigurations) {
            mUploadPreviewViewModel.clear()
        }
    }

    override fun onNetWorkStatus(isOnline: Boolean) {
    }

    override fun onUploadCancelButtonClick(documentID: String?, `object`: Any?, itemType: Int) {

    }


}
