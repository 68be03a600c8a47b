/*
 * Lets the user choose people to share a file or folder with, pick an access level, add a message
 * and set a notify flag, then hands the result to a host-supplied listener. Arguments supply the
 * file object and, optionally, a requester id whose contact is fetched and added as the first
 * chip. Typed text goes through a TextWatcher into the view model's search. Its contacts flow
 * refills allChipsObjects, which backs the drop-down adapter, and a trailing space turns the typed
 * text into a custom address chip. Chip add and remove callbacks enable or disable the Share menu
 * item, and the role popup records selectedRadioButtonID, which getShareRoleToSet maps to a role
 * when Share is tapped.
 */
package com.zoho.work.drive.fragments.shareaddmember

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.contactchips.ChipWrapper
import com.zoho.contactchips.ChipsView
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.adapters.ZMemberContactListAdapter
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.databinding.ShareAddMembersLayoutBinding
import com.zoho.work.drive.interfaces.IChipsSelectionListener
import com.zoho.work.drive.module.notification.NotificationActivity
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.KeyBoardUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.view.AvatarImageView
import com.zoho.workdrive.webservice.data.model.FileInfo

import kotlinx.coroutines.flow.collectLatest

/**
 * Implements the chip, click, focus, key and chip-selection listener interfaces, so the chip view,
 * the text fields and the adapter's delete icon all call back into this fragment.
 */
class NewShareAddMemberFragment : Fragment(), View.OnClickListener, ChipsView.ChipsViewListener,
    View.OnFocusChangeListener, View.OnKeyListener,IChipsSelectionListener {

    /**
     * The host must set this before the user acts: every share, cancel and close outcome goes
     * through it. While it is null, those calls are skipped by the safe-call operator.
     */
    var onShareDoneClickListener: OnShareDoneClickListener? =
        null
    /**
     * Read from the "file" or "docs_file_object" argument. When it is null, the popup hides both
     * share and organize, and getShareRoleToSet returns the default file role.
     */
    private var mFileInfoObject: FileInfo? = null
    /**
     * Stays 0 unless the file attributes carry a resource type. It is compared against
     * ResourceTypes to choose the fill-as-form label and whether the fill option is shown.
     */
    private var mFileResourceType = 0
    internal var memberDropDownAdapter: ZMemberContactListAdapter? = null
    private var hostActivity: Activity? = null
    /**
     * A new popup is built on each tap of the role label. It is kept here so the back key and
     * toolbar navigation can dismiss it.
     */
    private var mAccessLevelPopupWindow: PopupWindow? = null
    internal lateinit var binding: ShareAddMembersLayoutBinding
    /**
     * Scoped to this fragment and built through a factory so that it receives a
     * SearchAddMemberRepository.
     */
    internal val viewModel : ShareAddMemberViewModel by viewModels {
        viewModelProviderFactoryOf {
            ShareAddMemberViewModel(SearchAddMemberRepository())
        }
    }
    /**
     * The same list instance is handed to the drop-down adapter, and it is cleared and refilled on
     * every contacts emission.
     */
    internal val allChipsObjects:ArrayList<Any> = ArrayList()
    /**
     * The label text of the chosen role, passed as selectedPermission to onShareDone. Its starting
     * value depends on the resource type.
     */
    private var selectedPermission:String? = null
    /**
     * -1 means no role has been picked yet. In that case the popup checks the view button and
     * getShareRoleToSet falls to its else branch.
     */
    private var selectedRadioButtonID:Int =-1
    /**
     * Captured in onCreateOptionsMenu. Until then it is null, so enabling or disabling before the
     * menu exists has no effect.
     */
    private var shareMenuItem: MenuItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds the view model into the layout; viewModel.message is read back from it when Share
        // is tapped.
        binding = DataBindingUtil.inflate(inflater, R.layout.share_add_members_layout, container, false)
        binding.viewModel = viewModel
        // Paired with the outScreen call in onDestroyView so screen time is tracked per view
        // lifetime.
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        // Required for onCreateOptionsMenu to run, which is where the Share item is created.
        setHasOptionsMenu(true)
        hostActivity = activity
         return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle is treated as empty, so every containsKey check below simply fails.
        val arguments = this.arguments?:Bundle()
        // When both keys are present, "file" wins over "docs_file_object".
        if (arguments.containsKey("file")) {
            mFileInfoObject = arguments.getParcelable("file")
        } else if (arguments.containsKey("docs_file_object")) {
            mFileInfoObject = arguments.getParcelable("docs_file_object")
        }
        // Request-access path: when online, the requester's contact is fetched and pre-added as a
        // chip, and Share is enabled. When offline, nothing is added.
        if (arguments.containsKey("request_access_zuid")) {
            val requestZuid = arguments.getString("request_access_zuid")
            Logger.print(
                "notificationRequestAccessZUID:$requestZuid",
                this.javaClass.name
            )
            if (NetworkUtil.isOnline()) {
                viewModel.getContact(requestZuid) {
                    try {
                        // Switches the chip view to single-tap removal before adding the fetched
                        // contact. Any exception is only logged, so a failed chip build leaves the
                        // form usable.
                        binding.addMembersChip.chipRemoveStyle = ChipsView.ChipRemoveStyle.SINGLE_TAP
                        binding.addMembersChip.onDropDownSelected(getTagView(it))
                        enableShareMenuItem()
                    } catch (e: Exception) {
                        Logger.print("getContactObject Exception:",
                            e,
                            this.javaClass.name
                        )
                    }
                }
            }

            // Removing the key means a later view recreation from the same arguments does not
            // fetch and add the requester again.
            arguments.remove("request_access_zuid")
        }
        val type = mFileInfoObject?.fileAttributes?.resourceType
        if (type != null) {
            mFileResourceType = type
        }

        // The default label matches what configureSpinner shows and what the popup's view button
        // reads: fill-as-form for fillable writer documents, view for everything else.
        selectedPermission = if(mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE){
            resources.getString(R.string.share_fill_as_a_form)
        }else{
            resources.getString(R.string.share_team_members_view)
        }

        binding.addMessageEditText.setOnKeyListener(this)
        // The lambda's isChecked is the message field's focus state. When focused, the divider is
        // grey with the grey-height resource; otherwise it uses the accent colour and the
        // green-height resource.
        binding.addMessageEditText.onFocusChangeListener =
            View.OnFocusChangeListener{_,isChecked ->
                Logger.print("decsEditTxt isChecked:$isChecked",javaClass.name)
                binding.addMembersDivider.setBackgroundColor(
                    ResourcesCompat.getColor(resources,
                        if (isChecked) R.color.divider_grey2 else R.color.colorAccent,null))
                setDividerHeight(resources.getInteger(
                    if (isChecked) R.integer.add_member_chip_grey else R.integer.add_member_chip_green))
            }

        binding.addMembersProgressBar.visibility = View.GONE
        // Stored in the view model and passed as the last argument of onShareDone.
        binding.notifySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.isNotifyPeople = isChecked
            Logger
                .print("CheckBox isChecked: "+isChecked+" : "+viewModel.isNotifyPeople,javaClass.name)
        }

        // If either MDM restriction flag is set, all four chip restrictions are turned on
        // together.
        if (ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance
                .mdmRestrictExternalPaste
        ) {
            binding.addMembersChip.configureRestrictions(true, true, true, true)
        }

        configureSpinner()
        initToolbar()
        // Making the root focusable and focused lets its key listener receive the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // On back, the role popup is closed first. Then, if the chip input has focus, the share is
        // cancelled; otherwise the screen is closed. Only ACTION_DOWN of back is consumed, and
        // every other event returns false so it passes on.
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAccessLevelPopupWindow()
                if (binding.addMembersChip.autoComplete.hasFocus()) {
                    Logger.print("KEYCODE_BACK onShareCancel------",
                            javaClass.simpleName)
                    KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, binding.addMembersChip)
                    onShareDoneClickListener?.onShareCancel()

                } else {
                    Logger.print("KEYCODE_BACK onCloseNewShareAddMemberFragment------",
                            javaClass.simpleName)
                    KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, view)
                    onShareDoneClickListener?.onCloseNewShareAddMemberFragment()

                }
                return@setOnKeyListener true
            }
            false
        }

        configureContactMembers()
        // The adapter gets allChipsObjects by reference, so the collector below only needs to
        // refill that list and hand it over again.
        memberDropDownAdapter = ZMemberContactListAdapter(allChipsObjects,
            hostActivity as Context, false, true)
        binding.addMembersChip.setAdapter(memberDropDownAdapter)
        memberDropDownAdapter?.setChipsClickCallBack(this)
        binding.addMembersChip.addChipsViewListener(this)
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest drops unfinished work for an older emission when a newer one arrives.
            // Each result is passed through uniqueMailList together with the objects already
            // chipped before it is shown.
            viewModel.contacts.collectLatest {
                allChipsObjects.clear()
                allChipsObjects.addAll(viewModel.uniqueMailList(it,binding.addMembersChip.allObjects))
                if (memberDropDownAdapter != null) {
                    memberDropDownAdapter?.setDropDownObjects(allChipsObjects)
                } else {
                    binding.addMembersChip.addChipsViewListener(this@NewShareAddMemberFragment)
                    memberDropDownAdapter?.setChipsClickCallBack(this@NewShareAddMemberFragment)
                }
            }
        }

        // The isAdded guard keeps loading updates from touching the binding once the fragment is
        // detached.
        viewModel.isLoading.observe(viewLifecycleOwner){
            if(isAdded){
                binding.addMembersProgressBar.visibility = if (it)View.VISIBLE else View.GONE
            }
        }
    }

    internal fun getTagView(`object`: Any): ChipWrapper {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view1 = inflater.inflate(
            R.layout.compose_chip_main_view, binding.addMembersChip,
            false
        )
        val tagLayout = view1 as LinearLayout
        val name: TextView = tagLayout.findViewById(R.id.name)
        val chipImage: AvatarImageView = tagLayout.findViewById(R.id.chip_image)
        val user: User
        val displayName: String
        if(`object` is User) {
            user = `object`
            // Both callers wrap getTagView in try/catch, so an exception thrown while building the
            // name or avatar is caught there.
            displayName = if(user.displayName == null){(user.emailId ?: "").substring(0,user.emailId!!.lastIndexOf("@"))} else {user.displayName}
            val profileUrl = user.avatarUrl
            chipImage.setMember(
                user,
                profileUrl,
                false,
                displayName.substring(0,1),
                General.avatarTextColorValue(displayName),
                false,
                true
            )
        } else {
            // A non-User value, such as a typed address, gets a placeholder avatar with no URL.
            // The null passed to avatarTextColorValue is used for its colour.
            user = User()
            displayName = `object`.toString()
            chipImage.setMember(
                null,
                null,
                true,
                displayName.substring(0,1),
                General.avatarTextColorValue(null),
                true,
                true,
            )

            user.displayName = displayName
            user.emailId = displayName
        }

        name.text = displayName
        val chipWrapper = ChipWrapper()
        chipWrapper.view = tagLayout
        chipWrapper.`object` = user
        return chipWrapper
    }

    /**
     * Writes the integer resource straight into the layout height, so its value is taken as
     * pixels.
     */
    private fun setDividerHeight(viewHeight:Int) {
        val param = binding.addMembersDivider.layoutParams
        param.height = viewHeight
        binding.addMembersDivider.layoutParams = param
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items the host already added before inflating the share menu. Share starts
        // disabled until a chip is added.
        menu.clear()
        inflater.inflate(R.menu.share_add_member_menu, menu)

        shareMenuItem = menu.findItem(R.id.share_menu_add_member)
        disableCreateShare()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share hides the keyboard, then sends the role, all chip objects, the permission label
        // (or the view label if null), the message (or "" if null) and the notify flag. super is
        // still called, so the host can also react to the item.
        if (item.itemId ==  R.id.share_menu_add_member) {
            KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, binding.addMembersChip)
            onShareDoneClickListener?.onShareDone(
                getShareRoleToSet(),
                binding.addMembersChip.allObjects,
                selectedPermission?:resources.getString(R.string.share_team_members_view),
                viewModel.message.get()?:"",
                viewModel.isNotifyPeople
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The enabled and disabled states differ in both isEnabled and the title colour (accent versus
     * grey), applied through an HTML font tag.
     */
    private fun enableCreateShare(){
        shareMenuItem?.isEnabled = true
        shareMenuItem?.title =  Html.fromHtml("<font color='"
                + resources.getColor(R.color.colorAccent)
                + "'>" + resources.getString(R.string.bottom_sheet_share)
                + "</font>")
    }

    private fun disableCreateShare(){
        shareMenuItem?.isEnabled = false

        shareMenuItem?.title =  Html.fromHtml("<font color='"
                + resources.getColor(R.color.grey_color_text1)
                + "'>" + resources.getString(R.string.bottom_sheet_share)
                + "</font>")
    }

    /**
     * Sets the status bar colour and installs the toolbar as the action bar, but only when the
     * host is one of the two known activities. The navigation click follows the same
     * cancel-or-close rule as the back key.
     */
    private fun initToolbar() {
        val window = requireActivity().window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.colorPrimaryDark)
        if (activity is PropertiesOptionsActivity) {
            (activity as? PropertiesOptionsActivity)?.setSupportActionBar(binding.shareTabToolbar)
        }else if(activity is NotificationActivity){
            (activity as? NotificationActivity)?.setSupportActionBar(binding.shareTabToolbar)
        }
        binding.shareTabToolbar.navigationIcon = ImageUtils.getToolbarBackButton()
        binding.shareTabToolbar.setNavigationOnClickListener {
            dismissAccessLevelPopupWindow()
            if (binding.addMembersChip.autoComplete.hasFocus()) {
                Logger.print("setNavigationOnClickListener onShareCancel------",
                        javaClass.simpleName)
                KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, binding.addMembersChip)
                onShareDoneClickListener?.onShareCancel()

            } else{
                Logger.print("setNavigationOnClickListener onCloseNewShareAddMemberFragment------",
                        javaClass.simpleName)
                KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, it)
                onShareDoneClickListener?.onCloseNewShareAddMemberFragment()

            }
        }
        binding.layoutToolbar.toolbarTitle.text = resources.getString(R.string.bottom_sheet_share)

        // The file name line is filled only when the attributes carry a name; otherwise it keeps
        // its layout text.
        if (mFileInfoObject?.fileAttributes?.name != null) {
            binding.layoutToolbar.toolbarFileNames.text = mFileInfoObject?.fileAttributes?.name?:""
        }
    }

    /**
     * Tapping the role label inflates a new popup. Its options are shown or hidden by item kind
     * and userEdition, the previous choice is restored, and the popup is placed next to the label.
     * Edit and view are never hidden here.
     */
    private fun configureSpinner() {
        if(mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE){
            binding.memberRoleTxt.text = resources.getString(R.string.share_fill_as_a_form)
        }


        binding.memberRoleTxt.setOnClickListener {
            val li = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = li.inflate(R.layout.share_role_popup_layout, null)
            mAccessLevelPopupWindow = PopupWindow(hostActivity as Context)
            mAccessLevelPopupWindow?.contentView = v
            mAccessLevelPopupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mAccessLevelPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mAccessLevelPopupWindow?.setBackgroundDrawable(BitmapDrawable())
            mAccessLevelPopupWindow?.isOutsideTouchable = true
            val group = v.findViewById<View>(R.id.role_group) as RadioGroup

            val organize = group.findViewById<View>(R.id.organize_btn) as RadioButton
            val share = group.findViewById<View>(R.id.share_btn) as RadioButton
            val edit = group.findViewById<View>(R.id.edit_btn) as RadioButton
            val comment = group.findViewById<View>(R.id.view_comment_btn) as RadioButton
            val fill = group.findViewById<View>(R.id.view_fill_btn) as RadioButton
            val view = group.findViewById<View>(R.id.view_btn) as RadioButton

            if(mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE){
                view.text = resources.getString(R.string.share_fill_as_a_form)
            }

            // For folders: organize is hidden when userEdition is 1, share and fill are hidden,
            // and comment is shown. For files: share is hidden when userEdition is 1, and organize
            // is hidden. With no file object, share and organize are hidden.
            if (mFileInfoObject?.fileAttributes?.isFolder == true) {
                organize.visibility =
                    if (viewModel.userEdition == 1)
                        View.GONE else View.VISIBLE
                share.visibility = View.GONE
                comment.visibility= View.VISIBLE
                fill.visibility = View.GONE
            } else if (mFileInfoObject != null) {
                share.visibility =
                    if (viewModel.userEdition == 1) View.GONE else View.VISIBLE
                organize.visibility = View.GONE
                comment.visibility= View.VISIBLE

                // The fill option is offered only for these resource types and writer documents
                val isFillable: Boolean = if (mFileResourceType == ResourceTypes.DOCUMENT_NATIVE ||
                    mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE ||
                    mFileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE ||
                    mFileInfoObject?.type.equals("writer", ignoreCase = true)
                ) {
                    true
                } else {
                    false
                }
                fill.visibility = if (isFillable) View.VISIBLE else View.GONE
            } else {
                share.visibility = View.GONE
                organize.visibility = View.GONE
            }
            // The previous choice is restored before the change listener is attached, so restoring
            // it does not fire the listener and dismiss the popup straight away.
            if(selectedRadioButtonID == -1) {
                view.isChecked = true
            } else if (selectedRadioButtonID == share.getId()) {
                share.isChecked = true
            } else if (selectedRadioButtonID == view.getId()) {
                view.isChecked = true
            } else if (selectedRadioButtonID == edit.getId()) {
                edit.isChecked = true
            } else if (selectedRadioButtonID == organize.getId()) {
                organize.isChecked = true
            } else if (selectedRadioButtonID == fill.getId()) {
                fill.isChecked = true
            } else if (selectedRadioButtonID == comment.getId()) {
                comment.isChecked = true
            }
            // Records the choice, copies its label into the role text and selectedPermission, and
            // closes the popup.
            group.setOnCheckedChangeListener { _, radioButtonID1 ->
                selectedRadioButtonID = radioButtonID1
                val radioButton = group.findViewById<View>(radioButtonID1) as RadioButton
                radioButton.text
                binding.memberRoleTxt.text = radioButton.text
                selectedPermission = radioButton.text.toString()
                mAccessLevelPopupWindow!!.dismiss()
            }

            // A freshly built popup is not yet showing, so this branch measures it and shows it 30
            // px to the right of the label's on-screen position, at the same top.
            if (mAccessLevelPopupWindow != null && !mAccessLevelPopupWindow!!.isShowing) {
                val location = IntArray(2)
                binding.memberRoleTxt.getLocationOnScreen(location)
                mAccessLevelPopupWindow?.contentView?.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED)
                mAccessLevelPopupWindow?.animationStyle = R.anim.dialog_fade_in
                mAccessLevelPopupWindow?.showAtLocation(
                    mAccessLevelPopupWindow?.contentView,
                    Gravity.NO_GRAVITY,
                    location[0] + (30),
                    location[1]
                )
            } else {
                mAccessLevelPopupWindow?.animationStyle = R.anim.dialog_fade_out
                mAccessLevelPopupWindow?.dismiss()
            }
        }
    }

    /**
     * Acts only on gaining focus: it focuses the chip input and shows the keyboard. Losing focus
     * does nothing.
     */
    private fun addChipsViewEditFocus(hasFocus: Boolean) {
        if (hasFocus) {
            binding.addMembersChip.autoComplete.requestFocus()
            KeyBoardUtil.showSoftKeyboard(hostActivity as Context, binding.addMembersChip.autoComplete)
        }
    }

    private fun configureContactMembers() {
        // With CUSTOM removal, chips are deleted through the adapter's delete icon, which calls
        // onDeleteIconClicked.
        binding.addMembersChip.chipRemoveStyle = ChipsView.ChipRemoveStyle.CUSTOM
        binding.addMembersChip.setOnClickListener(this)
        binding.addMembersChip.onFocusChangeListener = this
        binding.addMembersChip.autoComplete.setOnKeyListener(this)
        addChipsViewEditFocus(true)
        binding.addMembersChip.autoComplete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // p2 is the count of characters replaced and p3 the count added. For example,
                // pasting 250 characters over a selection of up to 100 characters clears the whole
                // input.
                if (p2 <= 100 && p3 >= 200) {
                    binding.addMembersChip.autoComplete.editableText.clear()
                }
                // A trailing space submits the full typed text, with the current chips, to
                // addCustomMail. The chip it returns is added, and any exception from building it
                // is ignored.
                if (p0.toString().endsWith(" ")) {
                    viewModel.addCustomMail(
                        p0.toString(),
                        binding.addMembersChip.allObjects,
                        false
                    ) {
                        try {
                            binding.addMembersChip.onDropDownSelected(getTagView(it))
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
                // Every edit starts a search with the current text. Results come back through the
                // contacts flow collected in onViewCreated.
                viewModel.search(p0.toString())
            }
        })
        binding.addMembersChip.autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // A child count of at most one is treated as no chips yet, so the hint is shown with a
        // leading space; otherwise it is cleared.
        binding.addMembersChip.hint = if (binding.addMembersChip.childCount <= 1) " " +
                getString(R.string.add_members) else ""
    }

    override fun onChipRemoved(any: Any) {
        // When at most one child remains, no chip is treated as left: the hint returns and Share
        // is disabled.
        if (binding.addMembersChip.childCount <= 1) {
            binding.addMembersChip.hint = " " + getString(R.string.add_members)
            disableCreateShare()
        } else {
            enableShareMenuItem()
        }
    }

    private fun enableShareMenuItem() {
        // Guarded on isAdded and on the menu existing, because it can be reached from the async
        // contact callback before the menu is created or after detach.
        if(isAdded && shareMenuItem != null) {
            Logger.print("enableShareMenuItem", this.javaClass.name)
            binding.addMembersChip.hint = ""
            enableCreateShare()
        }
    }


    override fun onChipAdded(any: Any) {
        // An invalid email only triggers a warning toast. The chip is kept and still counts toward
        // enabling Share.
        if(any is User && !AppSnippet.isValidEmailId(any.emailId ?: "")){
            Toasty.show(R.string.valid_email, Toast.LENGTH_LONG)
        }
        if (binding.addMembersChip.childCount <= 1) {
            binding.addMembersChip.hint = " " + getString(R.string.add_members)
            disableCreateShare()
        } else {
            enableShareMenuItem()
        }
    }

    override fun onChipSelected(any: Any) {
        Logger.print("onChipSelected: $any", this.javaClass.name)
    }

    override fun onChipViewClicked() {
        Logger.print("onChipViewClicked", this.javaClass.name)
    }

    override fun onClick(p0: View) {
        // Tapping the chip area moves focus to its text input and shows the keyboard.
        if(p0.id == R.id.add_members_chip) {
            Logger.print("onClick add_members_chip", this.javaClass.name)
            addChipsViewEditFocus(true)
        }
    }

    override fun onFocusChange(p0: View, p1: Boolean) {
        Logger.print("onFocusChange:$p1",this.javaClass.name)
        addChipsViewEditFocus(p1)
    }

    /**
     * Shared by the message field and the chip input. It applies the same back-key rule as the
     * root view, hiding the keyboard from the view that received the key.
     */
    override fun onKey(p0: View, keyCode: Int, p2: KeyEvent): Boolean {
        if (p2.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAccessLevelPopupWindow()
            if (binding.addMembersChip.autoComplete != null && binding.addMembersChip.autoComplete.hasFocus()) {
                Logger.print("onKey onShareCancel", javaClass.simpleName)
                KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, binding.addMembersChip)
                onShareDoneClickListener?.onShareCancel()
            } else {
                Logger.print("onKey onClose", javaClass.simpleName)
                KeyBoardUtil.hideSoftKeyboard(hostActivity as Context, p0)
                onShareDoneClickListener?.onCloseNewShareAddMemberFragment()

            }

            return true
        }
        return false
    }

    private fun dismissAccessLevelPopupWindow(){
        mAccessLevelPopupWindow?.dismiss()
    }

    /**
     * Finds the chip by equality in allObjects and removes it only when it is found; -1 is just
     * logged.
     */
    override fun onDeleteIconClicked(chipsObject: Any) {
        val position = binding.addMembersChip.allObjects.indexOf(chipsObject)
        if (position > -1) {
            binding.addMembersChip.removeItem(position)
        }
        Logger.print("onDeleteIconClicked: $position", this.javaClass.name)
    }

    /**
     * The host's contract: onShareDone carries the full result, onShareCancel follows a back or
     * navigation press while the chip input has focus, and onCloseNewShareAddMemberFragment
     * follows one otherwise.
     */
    interface OnShareDoneClickListener {
        fun onShareDone(shareRoleToSet:ZTeamDriveRoles,allObjects:List<Any>,selectedPermission:String,
                        message:String,isCheckBoxChecked:Boolean)
        fun onShareCancel()
        fun onCloseNewShareAddMemberFragment()
    }

    companion object {
        /**
         * Always sets a non-null arguments bundle, so onViewCreated never sees missing arguments.
         */
        fun newInstance(args: Bundle? = null) = NewShareAddMemberFragment().apply {
            arguments =  args ?: Bundle()
        }
    }

    /**
     * Maps the recorded radio id to a role through a folder or file lookup code. For example, a
     * folder with organize chosen gives getFolderRoles(3), and a file with fill chosen gives
     * getFileRoles(33). An unset id (-1), or no file object at all, gives getFileRoles(34).
     */
    private fun getShareRoleToSet(): ZTeamDriveRoles {
        return if(mFileInfoObject?.fileAttributes?.isFolder==true){
            when (selectedRadioButtonID) {
                R.id.share_btn -> {DocsUserRolesLoader.getFolderRoles(5)}
                R.id.organize_btn -> {DocsUserRolesLoader.getFolderRoles(3)}
                R.id.edit_btn -> {DocsUserRolesLoader.getFolderRoles(5)}
                R.id.view_fill_btn -> {DocsUserRolesLoader.getFolderRoles(5)}
                R.id.view_comment_btn -> {DocsUserRolesLoader.getFolderRoles(6)}
                R.id.view_btn -> { DocsUserRolesLoader.getFolderRoles(34)}
                else -> {DocsUserRolesLoader.getFileRoles(34)}
            }
        } else if(mFileInfoObject?.fileAttributes?.isFolder==false){
            when (selectedRadioButtonID) {
                R.id.share_btn -> {DocsUserRolesLoader.getFileRoles(4)}
                R.id.organize_btn -> {DocsUserRolesLoader.getFileRoles(3)}
                R.id.edit_btn -> {DocsUserRolesLoader.getFileRoles(5)}
                R.id.view_fill_btn -> {DocsUserRolesLoader.getFileRoles(33)}
                R.id.view_comment_btn -> {DocsUserRolesLoader.getFileRoles(6)}
                R.id.view_btn -> { DocsUserRolesLoader.getFileRoles(34)}
                else -> {DocsUserRolesLoader.getFileRoles(34)}
            }
        } else {
            DocsUserRolesLoader.getFileRoles(34)
        }
    }
}
