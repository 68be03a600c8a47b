/*
 * Shows a rounded bottom sheet whose option list depends on listItemToShow, and hands that list to
 * a CollaboratorsBottomSheetAdapter. onViewCreated calls loadValuesFromDB, which either builds a
 * fixed list at once (group roles, private space entries, upload and new folder) or, for type 5,
 * starts a database read and a network fetch of collaborators. Each fetched list is split into
 * groups, team members and external users under headers. Every list then goes through
 * setWDBottomSheetAdapter, which creates the adapter once and afterwards only swaps its data. The
 * adapter keeps the listener held at its creation, so setBottomSheetObjectClickListener must be
 * called before the view is created.
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Collaborators
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.bottomsheets.adapters.CollaboratorsBottomSheetAdapter
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.CollaboratorLoader
import com.zoho.work.drive.databinding.WorkDriveBottomSheetBinding
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.GroupMemberModel
import com.zoho.work.drive.model.HeaderItemModel
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * T is the element type of every list shown; the code adds headers, Collaborators,
 * GroupMemberModel and PrivateSpaceObjectModel objects through unchecked casts to T, so one list
 * can mix these types.
 */
class CollaboratorsBottomSheet<T>(
    private var listItemToShow: Int = 113,
    var mSelectedObject: T? = null,
    var mCurrentUser: User? = null
) : RoundedBottomSheetDialogFragment() {

    /**
     * Set in onCreate; the header builders and adapter creation read it, so they must not run
     * before onCreate.
     */
    private lateinit var mActivity: Context

    /**
     * Null until onCreateView; setWDBottomSheetAdapter checks it before attaching the adapter
     * because fetch results can arrive asynchronously.
     */
    private var binding: WorkDriveBottomSheetBinding? = null

    /**
     * Passed to the adapter when it is created, and used here to turn the loading UI on before a
     * fetch and off on error.
     */
    internal var iWDBottomSheetListener: IWDBottomSheetListener? = null

    /**
     * Replaced as a whole by splitCollaboratorsList only while the fragment is added; otherwise
     * its previous content is handed to the adapter again.
     */
    private var mCollaboratorsList: java.util.ArrayList<T> = java.util.ArrayList()

    private var mWDBottomSheetAdapter : CollaboratorsBottomSheetAdapter<T>? = null

    /**
     * Set in onAttach; getAllCollaborators returns a model with no id, name or type set while this
     * is null.
     */
    private var currentContext: Context? = null

    /**
     * This list and the two below are filled only when empty, so repeated builds return the same
     * instance with the same models.
     */
    private var mPrivateSpaceModelList: java.util.ArrayList<T> = java.util.ArrayList()

    private var groupBottomSheetList: java.util.ArrayList<T> = java.util.ArrayList()

    private var eMailOTPModelList: java.util.ArrayList<T> = java.util.ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the fragment has no activity at this point.
        mActivity = activity as Context
        activity?.restrictScreenShot()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            WorkDriveBottomSheetBinding.inflate(inflater, container, false)
        val view = binding!!.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.bottomSheetHeaderText.visibility = View.GONE
        binding!!.bottomSheetHeaderDividerView.visibility = View.GONE
        // Runs after onCreateView, so for the fixed lists the binding exists and the adapter is
        // attached in the same pass.
        loadValuesFromDB()
    }

    // Picks the option list for the requested sheet type; unknown types show the private space options
    private fun loadValuesFromDB() {
        // Example: 113 gives admin, member and remove entries; 210 gives an access-level header,
        // admin and member; 209 gives upload and create-folder entries; any other value except 5
        // gives My Folders and Trash.
        when(listItemToShow){
            5 -> {
                // The two loads run independently and each success rebuilds the whole list from
                // its own data, so whichever finishes last decides what is shown.
                getCollaboratorsList(true)
                getCollaboratorsList(false)
            }
            113 -> {
                setWDBottomSheetAdapter(getGroupsMembersOptions())
            }
            209 -> {
                setWDBottomSheetAdapter(getEmailOTPFab())
            }
            210 -> {
                setWDBottomSheetAdapter(getGroupsMembersOptions())
            }
            else -> {
                setWDBottomSheetAdapter(getPrivateSpaceOptions())
            }
        }
    }

     fun setBottomSheetObjectClickListener(listener: IWDBottomSheetListener) {
        this.iWDBottomSheetListener = listener
    }

    private fun setWDBottomSheetAdapter(valueListToAdd: java.util.ArrayList<T>) {
        // The adapter is built once; later calls, such as the second collaborator load, only
        // replace its data through setNewCollaborators.
        if (mWDBottomSheetAdapter == null) {
            mWDBottomSheetAdapter = CollaboratorsBottomSheetAdapter(valueListToAdd, listItemToShow, iWDBottomSheetListener,mActivity,mSelectedObject)
        }
        mWDBottomSheetAdapter?.setNewCollaborators(valueListToAdd)
        // Skipped when the view is gone or the fragment is detached, since a late fetch result can
        // reach this method.
        if (binding != null && isAdded) {
            binding!!.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter
        }

        // A new close listener is built and passed to the adapter on every call; it dismisses this
        // sheet.
        val closeDialog = object : ICloseListener {
            override fun closeCollaboratorsBottomSheetDialog() {
                this@CollaboratorsBottomSheet.dismiss()
            }
        }
        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(closeDialog)
    }
    /**
     * Example: for 210 the list is access-level header, admin, member; for 113 it is admin,
     * member, remove. The remove entry has role id -1, and the admin and member entries take their
     * role ids from the SDK constants.
     */
    private fun getGroupsMembersOptions(): java.util.ArrayList<T> {
        if (groupBottomSheetList.isEmpty()) {
            if(listItemToShow == 210) groupBottomSheetList.add(getAccessLevelHeader() as T)

            val groupAdminModel = GroupMemberModel(resources.getString(R.string.group_admin), R.drawable.new_ic_groups,
                    ZTeamDriveSDKConstants.GroupRoles.GROUP_ADMIN.roleId,
                    207, R.color.bottom_sheet_images)

            val groupMemberModel = GroupMemberModel(resources.getString(R.string.group_member), R.drawable.new_ic_groups,
                    ZTeamDriveSDKConstants.GroupRoles.GROUP_MEMBER.roleId,
                    208, R.color.bottom_sheet_images)

            groupBottomSheetList.add(groupAdminModel as T)
            groupBottomSheetList.add(groupMemberModel as T)

            if(listItemToShow == 113){
              val removeMemberModel = GroupMemberModel(resources.getString(R.string.member_delete_from_team_folder), R.drawable.new_ic_delete, -1,
                        209, R.color.bottom_sheet_images)
                groupBottomSheetList.add(removeMemberModel as T)
            }


        }
        return groupBottomSheetList
    }


    /**
     * Builds My Folders (item type 4) and Trash (item type 6) and replaces mSelectedObject with
     * the built entry whose type matches. A missing selection defaults to My Folders; a selection
     * with type 6, or any type but 4, becomes the Trash entry. A selection that is not a
     * PrivateSpaceObjectModel makes the cast below fail.
     */
    private fun getPrivateSpaceOptions(): java.util.ArrayList<T> {
        if (mPrivateSpaceModelList.isEmpty()) {
            val privateSpaceOptionsModel = PrivateSpaceObjectModel(resources.getString(R.string.my_folders),
                ZDocsPreference.instance.privateSpaceID, R.drawable.new_ic_my_folder, 4,
                R.color.bottom_sheet_images)
            if (mSelectedObject == null) mSelectedObject = privateSpaceOptionsModel as T


            val filterTrashModel = PrivateSpaceObjectModel(resources.getString( R.string.trash),
                ZDocsPreference.instance.privateSpaceID, R.drawable.new_ic_delete, 6,
                R.color.bottom_sheet_trash_images)
            mSelectedObject = if (( (mSelectedObject as PrivateSpaceObjectModel).intItemType
                        == privateSpaceOptionsModel.intItemType)
            ) privateSpaceOptionsModel as T else filterTrashModel as T

            mPrivateSpaceModelList.add(privateSpaceOptionsModel as T)
            mPrivateSpaceModelList.add(filterTrashModel as T)
        }
        return mPrivateSpaceModelList
    }

    /**
     * Gives the "all" filter entry type 9991, with the filter_all string as both id and name.
     */
    private fun getAllCollaborators(): Collaborators {
        val model = Collaborators()
        var collaboratorString = ""
        if (currentContext != null) {
            currentContext?.getString(R.string.filter_all)
                ?.let { collaboratorString = it }
            model.id = collaboratorString
            collaboratorString = ""
            currentContext?.getString(R.string.filter_all)?.let { collaboratorString = it }
            model.name = collaboratorString
            model.type = 9991
        }

        return model
    }

    /**
     * getString needs the fragment attached; this and getExternalCollaborators are called only
     * under the isAdded check in splitCollaboratorsList.
     */
    private fun getTeamCollaborators(): Collaborators {
        val collaborator = Collaborators()
        collaborator.id = getString(R.string.by_team_members)
        collaborator.name = getString(R.string.by_team_members)
        collaborator.type = 9992
        return collaborator
    }

    private fun getExternalCollaborators(): Collaborators {
        val collaborator = Collaborators()
        collaborator.id = getString(R.string.by_external_users)
        collaborator.name = getString(R.string.by_external_users)
        collaborator.type = 9993
        return collaborator
    }
    /**
     * All four header builders pass the same "teamSpecific", 0, true and differ only in their
     * title string.
     */
    private fun getTeamMemberHeader(): HeaderItemModel {
        return HeaderItemModel(mActivity.getString(R.string.team_members), "teamSpecific", 0, true)
    }
    private fun getExternalUsersHeader(): HeaderItemModel {
        return HeaderItemModel(mActivity.getString(R.string.external_users_header), "teamSpecific", 0, true)
    }

    private fun getGroupsHeader(): HeaderItemModel {
        return HeaderItemModel(mActivity.getString(R.string.groups), "teamSpecific", 0, true)
    }
    private fun getAccessLevelHeader(): HeaderItemModel {
        return HeaderItemModel(mActivity.getString(R.string.share_access_level), "teamSpecific", 0, true)
    }

    /**
     * The DB path reads the stored collaborator table, and the network path fetches collaborators
     * shared to the user and rewrites that table. Both paths end in splitCollaboratorsList.
     */
    private fun getCollaboratorsList(isToLoadFromDB: Boolean) {
        // Uses preferredTeamID when set, else privateSpaceID; returns without loading anything
        // when privateSpaceID is null.
        val teamId: String? = if (ZDocsPreference.instance.privateSpaceID != null) {
            if (ZDocsPreference.instance.preferredTeamID != null) {
                ZDocsPreference.instance.preferredTeamID
            } else {
                ZDocsPreference.instance.privateSpaceID
            }
        } else return
        APIFetchLoader.isPagingIDExists(teamId, mCurrentUser?.id.orEmpty(), Constants.TYPE_PRIVATE_SPACE_COLLABORATORS_LIST)

        iWDBottomSheetListener?.isToShowLoadingUI(true)

        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                // flatMap ignores the seed value; the chain moves the database read or blocking
                // network call onto the io scheduler and delivers the result on the main thread.
                Single.just(ZDocsPreference.instance.privateSpaceID.orEmpty())
                        .flatMap {
                            if (isToLoadFromDB) {
                                Single.just(CollaboratorLoader.getCollaboratorList(null, null))
                            } else {
                                // Filters the findAll request to sharedtype = sharedtome.
                                val queryCriteria = QueryCriteria()
                                val categoryTypeList: ArrayList<String> = ArrayList()
                                val categoryTypeValues: ArrayList<String> = ArrayList()
                                categoryTypeList.add("sharedtype")
                                categoryTypeValues.add("sharedtome")
                                queryCriteria.setFilterType(categoryTypeList)
                                queryCriteria.setFilterValue(categoryTypeValues)
                                Single.just(connector.getStore<Any>(mCurrentUser).findAll("collaborators", queryCriteria).response)
                            }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Any> {
                            override fun onSubscribe(d: Disposable) {
                                // The subscription goes into BaseActivity's shared composite, so
                                // its lifetime follows that container rather than this fragment.
                                BaseActivity.compositeDisposable.add(d)
                            }

                            override fun onError(e: Throwable) {
                                Logger.print("-----Check CollaboratorsBottomSheet getCollaboratorsList onSuccess onError:$e", javaClass.simpleName, 3)
                                iWDBottomSheetListener?.isToShowLoadingUI(false)
                            }

                            override fun onSuccess(response: Any) {
                                // The cast is unchecked, so an element of another type surfaces
                                // only when splitCollaboratorsList reads it.
                                val collaboratorList = (response as List<Collaborators>?)!!
                                if (!isToLoadFromDB) {
                                    // Null selection and arguments delete every row, so the table
                                    // then holds only the freshly fetched list that the DB path
                                    // reads next time.
                                    DataBaseManager.getInstance().deleteRecord(
                                            "table_collaborator_info",
                                            null,
                                            null
                                    )
                                    CollaboratorLoader.insertCollaboratorList(collaboratorList)
                                }
                                // Runs after both the DB and the network load.
                                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.enterpriseID, "load_teams", Constants.TEAMS_LIST)
                                splitCollaboratorsList(collaboratorList)
                            }
                        })
            }

        })
    }

     /**
      * Collaborators of type 7 are groups; types 0 and 3 are external when sharedByType is 1,
      * internal otherwise; a null type counts as internal; other types are dropped. Example with
      * organizationType not 1 and input [group G, user A (type 0, sharedByType 0), user B (type 3,
      * sharedByType 1), C with null type]: All, By team members, By external users, Groups header,
      * G, Team members header, A, C, External users header, B. With organizationType 1, the
      * external entry and header are left out but B is still appended.
      */
     internal fun splitCollaboratorsList(collaboratorsList: List<Collaborators>) {
        val collaboratorGroupList: ArrayList<Collaborators>  = ArrayList()
        val collaboratorInternalUserList: ArrayList<Collaborators>  = ArrayList()
        val collaboratorExternalUserList: ArrayList<Collaborators>  = ArrayList()
        for (eachCollaborators in collaboratorsList) {
            if(eachCollaborators.type != null) {
                // 7: group; 0 and 3: users, split by who shared them; other types are skipped
                when (eachCollaborators.type) {
                    7 -> collaboratorGroupList.add(eachCollaborators)
                    0, 3 -> if (eachCollaborators.sharedByType == 1) collaboratorExternalUserList.add(eachCollaborators) else collaboratorInternalUserList.add(
                        eachCollaborators)
                }
            } else {
                collaboratorInternalUserList.add(eachCollaborators)
            }
        }
         // getString on the filter entries needs an attached fragment; when not added, the earlier
         // mCollaboratorsList is passed on below unchanged.
         if (isAdded) {

             val newList = java.util.ArrayList<T>()
             newList.add(getAllCollaborators() as T)
             if(collaboratorInternalUserList.isNotEmpty()) newList.add(getTeamCollaborators() as T)
             if(ZDocsUserPreference.instance.organizationType != 1 && collaboratorExternalUserList.isNotEmpty()) {
                 newList.add(getExternalCollaborators() as T)
             }

             if (collaboratorGroupList.isNotEmpty()) {
                 newList.add(getGroupsHeader() as T)
                 for (collaborator in collaboratorGroupList) newList.add(collaborator as T)
             }
             if (collaboratorInternalUserList.isNotEmpty()) {
                 newList.add(getTeamMemberHeader() as T)
                 for (collaborator in collaboratorInternalUserList) newList.add(collaborator as T)
             }
             if (collaboratorExternalUserList.isNotEmpty()) {
                if(ZDocsUserPreference.instance.organizationType != 1)  newList.add(getExternalUsersHeader() as T)
                 for (collaborator in collaboratorExternalUserList) newList.add(collaborator as T)
             }
             mCollaboratorsList = newList
             // Defaults the selection to a new "all" entry only when none was given.
             if(mSelectedObject == null) mSelectedObject = getAllCollaborators() as T
         }
         setWDBottomSheetAdapter(mCollaboratorsList)
    }


    /**
     * Given to the adapter so it can dismiss this sheet.
     */
    interface ICloseListener {
        fun closeCollaboratorsBottomSheetDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.currentContext = context
    }


    /**
     * Upload uses id "76" and item type 76, create folder uses "71" and 71; both pass -1 where the
     * other builders pass a color resource.
     */
    private fun getEmailOTPFab(): java.util.ArrayList<T> {
        if (eMailOTPModelList.isEmpty()) {
            val objectModel = PrivateSpaceObjectModel(
                resources.getString( R.string.upload),
                "76",
                R.drawable.new_ic_upload,
                76,
                -1
            )
            val createNewFolder = PrivateSpaceObjectModel(
                resources.getString( R.string.create_new_folder),
                "71",
                R.drawable.new_ic_folder,
                71,
                -1
            )
            eMailOTPModelList.add(objectModel as T)
            eMailOTPModelList.add(createNewFolder as T)
        }
        return eMailOTPModelList
    }
}
