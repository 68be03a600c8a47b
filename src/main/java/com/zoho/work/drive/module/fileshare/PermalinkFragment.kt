/*
 * Shows a file's permalink on a screen where the user picks who the link reaches: team folder
 * members, anyone in the team, or the organization. onCreate copies the file, file id, breadcrumb
 * list and breadcrumb item type from the fragment arguments, and the organization type from user
 * preferences. onCreateView then inflates the binding, and onViewCreated builds the toolbar and
 * views from that stored state. The breadcrumb item type decides whether the team rows show, and
 * the organization type decides whether the organization row shows. One click listener keeps the
 * three choice check boxes exclusive, and back navigation goes to the listener set through
 * onTeamFolderMembersListener.
 */
package com.zoho.work.drive.module.fileshare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.PermalinkLayoutBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.Logger

import java.io.Serializable
import java.util.ArrayList

class PermalinkFragment : BaseFragment() {

    /**
     * Stays 0 when the argument is absent, which falls to the else branch in intiViews and shows
     * the team rows.
     */
    private var mBreadCrumbsItemType : Int = 0
    private lateinit var mPermalinkLayoutBinding : PermalinkLayoutBinding
    /**
     * Starts as an empty list, so reading its size works even when no breadcrumb list argument is
     * passed; in this class it is only logged.
     */
    private var mBreadCrumbsList: List<BreadCrumbs> = ArrayList()
    /**
     * Must arrive under docs_file_object before the view is created, because intiViews reads its
     * permalink and reading an unset lateinit throws.
     */
    private lateinit var mFileObject: Files
    private lateinit var mFileID: String
    /**
     * Read once in onCreate; intiViews switches on it to show or hide the organization row.
     */
    private var mUserEditionType : Int = 0
    /**
     * Backing store for onTeamFolderMembersListener; the toolbar back arrow calls it, so it must
     * be assigned before the user taps back or the access throws.
     */
    private lateinit var iTeamFolderMemberListener: OnTeamFolderMembersListener

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mUserEditionType = ZDocsUserPreference.instance.organizationType
        //get Bundle objects from arguments
        val bundle: Bundle? = this.arguments
        if (bundle != null) {
            // Each key is checked before it is read, so a missing key leaves its field at the
            // default or uninitialized instead of failing here.
            if (bundle.containsKey("docs_file_object")) {
                val serializableObj: Serializable? = bundle.getSerializable("docs_file_object")
                // The cast throws if the key holds null or a value that is not Files.
                mFileObject = serializableObj as Files
                Logger.print("-----Check PermalinkFragment onCreate Bundle mFileObject:${mFileObject.name}","",1)
            }

            if (bundle.containsKey("docs_file_id")) {
                mFileID = bundle.getString("docs_file_id") as String
                Logger.print("-----Check PermalinkFragment onCreate Bundle mFileID:${mFileID}","",1)
            }

            if (bundle.containsKey("bread_crumbs_list")) {
                val serializableObj: Serializable? = bundle.getSerializable("bread_crumbs_list")
                // Because of type erasure, only List is checked at runtime; an element of another
                // type would fail later, where it is used as BreadCrumbs.
                mBreadCrumbsList = serializableObj as List<BreadCrumbs>
                Logger.print("-----Check PermalinkFragment onCreate Bundle mBreadCrumbsList:${mBreadCrumbsList.size}","",1)
            }

            if (bundle.containsKey("bread_crumbs_item_type")) {
                mBreadCrumbsItemType = bundle.getInt("bread_crumbs_item_type")
                Logger.print("-----Check PermalinkFragment onCreate Bundle mBreadCrumbsItemType:${mBreadCrumbsItemType}","",1)
            }

            if(mBreadCrumbsList != null) {
                Logger.print("-----Check PermalinkFragment onCreate Bundle mBreadCrumbsList:${mBreadCrumbsList.size}","",1)
            } else {
                Logger.print("-----Check PermalinkFragment onCreate Bundle mBreadCrumbsList NULL------","",1)
            }
        } else {
            Logger.print("-----Check PermalinkFragment onCreate Bundle NULL---------","",1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with outScreen in onDestroyView, so the tracked screen spans the lifetime of the
        // view.
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mPermalinkLayoutBinding = PermalinkLayoutBinding.inflate(inflater,container,false)
        return  mPermalinkLayoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
         // Both setup steps read mPermalinkLayoutBinding, which onCreateView assigned just before
         // this call.
         initToolBar()
        intiViews()
    }

    /**
     * These callbacks are empty: arguments are read only once in onCreate, so later updates,
     * refreshes and network changes leave the screen as it is.
     */
    override fun updateArguments(args: Bundle?) {

    }
    override fun onRefresh() {

    }

     override fun onNetWorkStatus(connected: Boolean) {

    }

    /**
     * The host implements this; its one callback is how the fragment asks to be closed when the
     * user goes back.
     */
    interface OnTeamFolderMembersListener {
        fun iTeamFolderMemberBackPressed()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
    }

    var onTeamFolderMembersListener: OnTeamFolderMembersListener
        get() = iTeamFolderMemberListener
        set(listener) {
            iTeamFolderMemberListener = listener
        }



    private fun initToolBar() {
        val mToolbar = mPermalinkLayoutBinding.permalinkToolbar
        mToolbar.setNavigationIcon(ImageUtils.getToolbarBackButton())
        mToolbar.setTitle(R.string.share_permalink)
        // The tap is forwarded to the listener instead of popping the back stack here, so the host
        // decides how the screen is left.
        mToolbar.setNavigationOnClickListener { view->
            if (iTeamFolderMemberListener != null) {
                Logger.print("-----Check PermalinkFragment initToolBar iTeamFolderMemberBackPressed---------","",1)
                iTeamFolderMemberListener.iTeamFolderMemberBackPressed()
            }
        }
    }

    private fun intiViews() {
        mPermalinkLayoutBinding.let { layoutBinding ->
            layoutBinding.urlLinkText.text = mFileObject.permalink

            // 6601 and 6602 both hide every anyone-in-team row and say the link is not shared with
            // anyone. Any other value, including the default 0, shows the team header and
            // description.
            when (mBreadCrumbsItemType) {
                6601 -> {
                    layoutBinding.anyoneInTeamText.visibility = View.GONE
                    layoutBinding.anyoneInTeamCanAccessText.visibility = View.GONE
                    layoutBinding.teamFolderMemberAccessText.visibility = View.GONE
                    layoutBinding.anyoneInTeamLayout.visibility = View.GONE
                    layoutBinding.anyoneInTeamDivider.visibility = View.GONE
                    layoutBinding.teamFolderMemberName.setText(resources.getString(R.string.link_not_shared_with_anyone))
                }
                6602 -> {
                    layoutBinding.anyoneInTeamText.visibility = View.GONE
                    layoutBinding.anyoneInTeamCanAccessText.visibility = View.GONE
                    layoutBinding.teamFolderMemberAccessText.visibility = View.GONE
                    layoutBinding.anyoneInTeamLayout.visibility = View.GONE
                    layoutBinding.anyoneInTeamDivider.visibility = View.GONE
                    layoutBinding.teamFolderMemberName.setText(resources.getString(R.string.link_not_shared_with_anyone))
                }
                else -> {
                    layoutBinding.anyoneInTeamText.visibility = View.VISIBLE
                    layoutBinding.anyoneInTeamCanAccessText.visibility = View.VISIBLE
                    layoutBinding.teamFolderMemberAccessText.visibility = View.VISIBLE
                    // The team name goes between a prefix and a suffix string. If the preference
                    // returns null, the rows still show, with whatever text the layout gives them.
                    if(ZDocsPreference.instance.getPreferredTeamName() != null) {
                        layoutBinding.anyoneInTeamText.setText(resources.getString(R.string.share_team_header_prefix)+ ZDocsPreference.instance.getPreferredTeamName()+resources.getString(R.string.share_team_header_suffix))
                        layoutBinding.anyoneInTeamCanAccessText.setText(resources.getString(R.string.share_perma_link_team_desc_prefix)+ ZDocsPreference.instance.getPreferredTeamName()+resources.getString(R.string.share_perma_link_team_desc_suffix))
                    }
                }

            }

            // The logs label 3 as enterprise edition, which shows the organization row, and 2 as
            // team edition, which hides it. For any other value the row keeps the visibility set
            // in the layout.
            when(mUserEditionType) {
                3 -> {
                    Logger.print("-----Check PermalinkFragment ENTERPRISE_EDITION:${mBreadCrumbsItemType}",javaClass.name,1)
                    layoutBinding.orgLayoutDividerView.visibility = View.VISIBLE
                    layoutBinding.orgLayout.visibility = View.VISIBLE
                }
                2 -> {
                    Logger.print("-----Check PermalinkFragment TEAM_EDITION:${mBreadCrumbsItemType}",javaClass.name,1)
                    layoutBinding.orgLayoutDividerView.visibility = View.GONE
                    layoutBinding.orgLayout.visibility = View.GONE
                }
                else -> {
                    Logger.print("-----Check PermalinkFragment default:${mBreadCrumbsItemType}",javaClass.name,1)
                }
            }

           // Team folder members is the first choice shown, the same state a tap on
           // team_folder_check_box sets.
           layoutBinding.teamFolderCheckBox.isChecked = true
           // Stored in the binding's clickListener variable; the handler switches on the view id,
           // so a view with any other id does nothing.
           layoutBinding.clickListener = createOnClickListener()
        }

    }

    private fun createOnClickListener() : View.OnClickListener {
        // Each branch sets all three boxes, so only the tapped option stays checked whatever the
        // earlier state, and only that option's detail group shows. For example, tapping
        // org_name_check_box shows orgNameGroup, hides anyoneInTeamGroup and unchecks the team
        // folder and anyone-in-team boxes.
        return View.OnClickListener { view ->
            when(view.id) {

                R.id.team_folder_check_box -> {
                    Logger.print("-----Check PermalinkFragment OnClickListener team_folder_check_box------",javaClass.name,1)
                    mPermalinkLayoutBinding.run {
                        anyoneInTeamGroup.visibility = View.GONE
                        orgNameGroup.visibility = View.GONE
                        anyoneInTeamCheckBox.isChecked = false
                        orgNameCheckBox.isChecked = false
                        teamFolderCheckBox.isChecked = true

                    }
                }
                R.id.anyone_in_team_check_box -> {
                    Logger.print("-----Check PermalinkFragment OnClickListener anyone_in_team_check_box------",javaClass.name,1)
                    mPermalinkLayoutBinding.run {
                        anyoneInTeamGroup.visibility = View.VISIBLE
                        orgNameGroup.visibility = View.GONE
                        anyoneInTeamCheckBox.isChecked = true
                        orgNameCheckBox.isChecked = false
                        teamFolderCheckBox.isChecked = false

                    }
                }

                R.id.org_name_check_box -> {
                    Logger.print("-----Check PermalinkFragment OnClickListener org_name_check_box------",javaClass.name,1)
                    mPermalinkLayoutBinding.run {
                        anyoneInTeamGroup.visibility = View.GONE
                        orgNameGroup.visibility = View.VISIBLE
                        anyoneInTeamCheckBox.isChecked = false
                        teamFolderCheckBox.isChecked = false
                        orgNameCheckBox.isChecked = true

                    }
                }
            }
        }
    }

    }
