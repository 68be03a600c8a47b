/*
 * Runs a share screen where the user picks recipients as chips and then shares with them. A
 * ShareFragment fills the container, and the add-member and member-list overlays are stacked on it
 * through the back stack. Typed text travels through the ShareViewModel: mSearchTextChange opens
 * the list and starts a search, and mContactList feeds the results back into MembersListFragment.
 * Picking a contact turns it into a chip and pops the overlay, and the share callback hands every
 * chip's User object to the view model. Fragments are found again by the tags "ShareFragment",
 * "MembersListFragment" and "AddMemberFragment", so those strings have to stay in step everywhere
 * they are used.
 */
package com.zoho.work.drive.module.share

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zoho.contactchips.ChipWrapper
import com.zoho.contactchips.ChipsView
import com.zoho.teamdrive.sdk.model.Contacts
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.bottomsheets.ShareBottomSheet
import com.zoho.work.drive.databinding.ActivityShareBinding
import com.zoho.work.drive.model.ShareAccessLevel
import com.zoho.work.drive.module.share.addmember.AddMemberFragment
import com.zoho.work.drive.module.share.memberlist.MembersListFragment
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.view.AvatarImageView

/**
 * Receives callbacks from the member list, the share bottom sheet and the add-member fragment, and
 * routes each one to the chips view, the view model or the fragment found by its tag.
 */
class ShareActivity : BaseActivity(), MembersListFragment.MembersListFragmentListener,
    ShareBottomSheet.ShareBottomSheetListener, AddMemberFragment.AddMemberFragmentListener {

    private lateinit var binding: ActivityShareBinding
    private lateinit var mViewModel: ShareViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_share)
        // Kept in the activity's store, so an add-member screen the system rebuilds finds the same
        // ViewModel.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(ShareViewModel::class.java)
        // The view model reads the launch extras here, before the observers and data binding
        // attach to its live data.
        mViewModel.init(intent.extras)

        setUpToolbar()
        // replaceFragment always uses the tag "ShareFragment", and the mSharedData observer looks
        // the fragment up by that tag.
        replaceFragment(ShareFragment())

        setUpObserver()

        binding.clickListener = createOnClickListener()
        binding.viewModel = mViewModel

        // The add-member overlay opens only when neither overlay tag is present, so focusing the
        // field again does not stack a second copy; the click listener below makes the same check.
        binding.activityShareChipsView.autoComplete.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && supportFragmentManager.findFragmentByTag("MembersListFragment") == null
                && supportFragmentManager.findFragmentByTag("AddMemberFragment") == null) {
                addFragment(AddMemberFragment.newInstance(mViewModel), "AddMemberFragment")
            }
        }

        binding.activityShareChipsView.autoComplete.hint = resources.getString(R.string.add_members)
        // Every edit posts the whole text; if several posts arrive before the main thread runs,
        // postValue hands only the last one to the observer.
        binding.activityShareChipsView.autoComplete.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.mSearchTextChange.postValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.activityShareChipsView.addChipsViewListener(object: ChipsView.ChipsViewListener {
            override fun onChipViewClicked() {
            }

            // The hint is hidden while at least one chip exists and comes back once the last chip
            // is removed.
            override fun onChipAdded(chip: Any?) {
                binding.activityShareChipsView.autoComplete.hint = ""
            }

            override fun onChipRemoved(chip: Any?) {
                if(binding.activityShareChipsView.allObjects.size == 0) {
                    binding.activityShareChipsView.autoComplete.hint = resources.getString(R.string.add_members)
                }
            }

            override fun onChipSelected(chip: Any?) {
            }

        })

        // The chips view restrictions are switched on if either the copy restriction or the
        // external paste restriction is set.
        if(ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste) {
            binding.activityShareChipsView.configureRestrictions(true, true, true, true)
        }

    }


    /**
     * Only clicks on the chips view itself are handled; it moves focus to the text field, shows
     * the keyboard and opens the add-member overlay under the same two-tag check.
     */
    private fun createOnClickListener(): View.OnClickListener? {
        return View.OnClickListener { view ->
            when (view.id) {
                R.id.activity_share_chips_view -> {
                    binding.activityShareChipsView.autoComplete.requestFocus()
                    showSoftKeyboard(binding.activityShareChipsView.autoComplete)
                    val membersFragment: Fragment? = supportFragmentManager.findFragmentByTag("MembersListFragment")
                    val addMemberFragment: Fragment? = supportFragmentManager.findFragmentByTag("AddMemberFragment")
                    if (membersFragment == null && addMemberFragment == null) {
                        addFragment(AddMemberFragment.newInstance(mViewModel), "AddMemberFragment")
                    }
                }
            }
        }
    }

    private fun setUpObserver() {

        mViewModel.toast.observe(this, {msg ->
            Toasty.show(msg?: "", 1)
        })

        // Queries shorter than two characters are ignored; "a" does nothing, while "ab" makes sure
        // the list fragment exists and starts a search. Each qualifying change runs searchMember
        // on its own new thread, and the results come back through mContactList.
        mViewModel.mSearchTextChange.observe(this, {query ->
            if (query.length > 1) {
                var membersFragment: Fragment? = supportFragmentManager.findFragmentByTag("MembersListFragment")
                if (membersFragment == null) {
                    membersFragment = MembersListFragment(arrayListOf())
                    addFragment(membersFragment, "MembersListFragment")
                }
                Thread {
                    mViewModel.searchMember(query)
                }.start()
            }
        })

        // Null or empty lists are skipped, so the empty list posted in onMemberSelected leaves the
        // fragment alone. Results are shown only while the field still has text.
        mViewModel.mContactList.observe(this, {contactList ->
            if(contactList != null && contactList.isNotEmpty()) {
                if(binding.activityShareChipsView.autoComplete.text.isNotEmpty()) {
                    var membersFragment: Fragment? = supportFragmentManager.findFragmentByTag("MembersListFragment")
                    if (membersFragment == null) {
                        membersFragment = MembersListFragment(contactList).also {
                            addFragment(it, "MembersListFragment")
                        }
                    } else {
                        (membersFragment as MembersListFragment).updateContacts(contactList)
                    }
                }
            }
        })

        // If no ShareFragment is attached under its tag at this point, the shared data is only
        // logged and is not passed on.
        mViewModel.mSharedData.observe(this, {sharedDataList ->
            Logger.print(sharedDataList.joinToString { data -> data.listChildType.toString() }, javaClass.simpleName)
            val fragment = supportFragmentManager.findFragmentByTag("ShareFragment")
            if(fragment != null && fragment is ShareFragment) {
                fragment.setSharedData(sharedDataList)
            }
        })
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.activityShareToolbar as Toolbar)
        (binding.activityShareToolbar as Toolbar).navigationIcon = resources.getDrawable(R.drawable.ic_back_black, null)
        binding.activityShareToolbar.customToolbarTitle.text = "Share"
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.activity_share_container, fragment, "ShareFragment")
            .commit()
    }

    /**
     * Adding the fragment to the back stack lets the back button or popBackStackImmediate remove
     * the overlay and show the ShareFragment again.
     */
    private fun addFragment(fragment: Fragment, tag: String) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .addToBackStack(null)
            .add(R.id.activity_share_container, fragment, tag)
            .commit()

    }



    override fun onBackPressed() {
        // The query is cleared before the default back handling runs. The watcher then posts "",
        // which is under two characters, so no new search starts.
        binding.activityShareChipsView.autoComplete.setText("")
        super.onBackPressed()
    }

    /**
     * The picked contact becomes a chip, the result list is reset, and the top overlay is popped
     * at once.
     */
    override fun onMemberSelected(contact: Contacts) {
        binding.activityShareChipsView.onDropDownSelected(getTagView(contact))
        binding.activityShareChipsView.allObjects
        mViewModel.mContactList.postValue(arrayListOf())
        supportFragmentManager.popBackStackImmediate()
    }

    /**
     * The access level is forwarded only when the add-member overlay is attached; otherwise it is
     * dropped.
     */
    override fun onAccessLevelSelected(accessLevel: ShareAccessLevel) {
        val fragment = supportFragmentManager.findFragmentByTag("AddMemberFragment")
        if(fragment != null) {
            (fragment as AddMemberFragment).onAccessLevelSelected(accessLevel)
        }
    }

    /**
     * Builds a chip view whose attached object is always a User. For a User the name falls back to
     * the part of the email before the last "@". For a Contacts a new User is filled from its
     * fields. Any other object is cast to String, and a non-String throws.
     */
    @Throws(Exception::class)
    private fun getTagView(obj: Any?): ChipWrapper {
        var displayName: String? = null
        val layoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(
            R.layout.compose_chip_main_view,
            binding.activityShareChipsView as ViewGroup,
            false
        ) as LinearLayout
        val textView = view.findViewById<TextView>(R.id.name)
        var user = User()
        val memberImage = view.findViewById<AvatarImageView>(R.id.chip_image)
        if(obj is User) {
            user = obj
            displayName = obj.displayName
            if(displayName == null && obj.emailId != null)
                displayName = obj.emailId.substring(0, obj.emailId.lastIndexOf("@"))

            // The avatar uses the first letter of the resolved name, and its colour is derived
            // from that name; a Contacts chip never reaches this call and keeps the inflated
            // image.
            if(displayName != null) {
                memberImage.setMember(
                    obj,
                    obj.avatarUrl,
                    false,
                    displayName.substring(0, 1),
                    General.avatarTextColorValue(displayName),
                    true,
                    true
                )
            }
        } else if(obj is Contacts) {
            displayName = obj.displayName
            user.displayName = displayName
            user.emailId = obj.emailId
            if(displayName == null && obj.emailId != null)
                displayName = obj.emailId
                    .substring(0, obj.emailId.lastIndexOf("@"))
        } else { // plain text entry, used as both name and email
            displayName = obj as String
            // Plain text gets a first-letter avatar with the colour computed from null, and the
            // same text serves as both display name and email.
            memberImage.setMember(null, null, true, displayName.substring(0, 1), General.avatarTextColorValue(null), true, true)
            user.displayName = displayName
            user.emailId = displayName
        }
        textView.text = displayName

        return ChipWrapper().apply {
            setView(view)
            setObject(user)
        }
    }

    /**
     * With no chips, only a toast is shown. Otherwise the keyboard is hidden and onBackPressed
     * clears the query and pops the overlay. The chips are read again, passed to the view model,
     * and cleared only after that handoff.
     */
    override fun onShareClicked(
        accessLevel: ShareAccessLevel,
        isNotify: Boolean,
        message: String
    ) {
        val users = binding.activityShareChipsView.allObjects
        if(users.isNotEmpty()) {
            hideSoftKeyboard()
            onBackPressed()
            val selectedUsers = binding.activityShareChipsView.allObjects
            mViewModel.onShareClicked(selectedUsers, accessLevel, isNotify, message)
            binding.activityShareChipsView.clearAllChips()
        } else {
            Toasty.show(R.string.no_members_selected, 1)
        }
    }

    /**
     * This returns the same layout that onCreate binds through DataBindingUtil.
     */
    override fun getContentView(): Int {
        return R.layout.activity_share
    }

    /**
     * Network status changes are received but ignored on this screen.
     */
    override fun onNetWorkStatus(hasConnection: Boolean) {
    }

}
