/*
 * Builds a screen for adding people to a share. A chip input collects recipients, a popup of radio
 * buttons picks an access role, and a message field and notify switch collect extras. The toolbar
 * share action passes all of these to an OnShareDoneClickListener. Typing two or more characters
 * starts a contact search through DocsSdkApiFetch; results return through the
 * IDocsApiResponseListener callbacks, keyed by request type, and refill the drop-down adapter.
 * Arguments may carry a workspace, a file and a requesting user's ZUID, which is resolved off the
 * main thread and added as a chip.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zoho.contactchips.ChipWrapper;
import com.zoho.contactchips.ChipsView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.NotificationActivity;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.adapters.ZMemberContactListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IChipsSelectionListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.HeaderTextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment implements every listener interface itself, so ChipsView, the drop-down adapter,
 * the API fetch helper and the key and focus system all call back into this one object. They
 * coordinate only through the instance fields below, so a field changed in one callback is seen by
 * the next.
 */
public class NewShareAddMemberFragment extends Fragment implements View.OnClickListener,
        ChipsView.ChipsViewListener, IDocsApiResponseListener, View.OnFocusChangeListener,
        View.OnKeyListener, IChipsSelectionListener {

    private ChipsView addMemberChip;
    private ZMemberContactListAdapter memberDropDownAdapter;
    /**
     * Backing list for the drop-down suggestions. The same instance is handed to the adapter when
     * it is created. Search results clear and refill it in place, and a query shorter than two
     * characters only clears it.
     */
    private List<Object> allChipsObjects = new ArrayList<>();
    private View addMemberDivider;
    /**
     * Display label of the default role for the item being shared, derived from
     * mDefaultTeamFolderRoleInt in onViewCreated.
     */
    private String mDefaultTeamFolderRoleString;
    /**
     * Label text of the chosen role that is passed to onShareDone. It starts as the default role
     * label and is replaced by the checked radio button's text whenever the user picks a role.
     */
    private String selectedPermission;
    /**
     * Default role id, taken from the folder defaults when the file object is a folder and from
     * the file defaults otherwise. The popup and getShareRoleToSet compare it with the VIEW role
     * id to decide the initial choice.
     */
    private int mDefaultTeamFolderRoleInt;
    private Activity activity;
    private MenuItem shareMenuItem;
    /**
     * Mirrors the notify switch and is passed as the isNotify argument of onShareDone. It stays
     * false until the switch is toggled.
     */
    private Boolean isCheckBoxChecked = false;
    private OnShareDoneClickListener onShareDoneClickListener;
    private AppCompatEditText decsEditTxt;
    /**
     * Workspace chips currently present. onChipAdded appends to it and onChipRemoved removes from
     * it.
     */
    private List<Workspace> selectedWorkSpaceList = new ArrayList<>();
    /**
     * Holds -1 until the user picks a role in the popup, and afterwards the view id of the checked
     * radio button. The popup uses it to restore the check, and getShareRoleToSet maps it to a
     * role object.
     */
    private int selectedRadioButtonID = -1;
    /**
     * -1 means not loaded yet. onViewCreated fills it from the organization type only while it is
     * still -1. A value of 1 makes the contact search use getUserID before the other user id
     * fallbacks.
     */
    private int mUserEdition = -1;
    private RelativeLayout mLoaderView;
    private Workspace mWorkspaceObject;
    private Files mFileObject;
    private ProgressBar mProgressBar;
    /**
     * A new PopupWindow is assigned on every tap of the role text. dismissAccessLevelPopupWindow
     * therefore only closes the most recently created one.
     */
    private PopupWindow mAccessLevelPopupWindow = null;
    /**
     * Accumulates team users from the local database and from request type 7. Both paths append
     * with addAll rather than replace, so loading the same users again adds them a second time.
     */
    private List<Object> currentTeamUserList = null;
    /**
     * Set true after request type 7 returns a list. Once it is true, getAvailableUserListForChips
     * no longer refetches team users when the database query comes back empty, so the
     * fetch-then-reread cycle runs at most once.
     */
    private boolean teamUserListFetched;

    /**
     * onViewCreated reads the bundle for the keys workspace_object, docs_file_object and
     * request_access_zuid. The share listener is not part of the bundle and has to be attached
     * with setOnShareDoneClickListener before the user can press back, navigate or share, because
     * those paths call it directly.
     */
    public static NewShareAddMemberFragment newInstance(Bundle bundle) {
        NewShareAddMemberFragment fragment = new NewShareAddMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts screen analytics, which the end call in onDestroyView pairs with. It also caches the
     * host activity that later toolbar, popup, keyboard and toast calls use.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        // Without this, onCreateOptionsMenu is never called and shareMenuItem stays null, so the
        // share action could never be enabled.
        setHasOptionsMenu(true);
        activity = getActivity();
        return inflater.inflate(R.layout.share_add_members_layout, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoaderView = view.findViewById(R.id.loader);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both objects are read as Serializable and cast. A missing key leaves the field null.
            // Later code treats a null file object as neither a folder nor a file: it falls to the
            // file default role and hides both the share and organize buttons in the popup.
            if (bundle.containsKey("workspace_object")) {
                mWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
            }
            if (bundle.containsKey("docs_file_object")) {
                mFileObject = (Files) bundle.getSerializable("docs_file_object");
            }

            //if notificationRequestAccessZUID exists from intent
            if (bundle.containsKey("request_access_zuid")) {
                String notificationRequestAccessZUID = bundle.getString("request_access_zuid");

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment notificationRequestAccessZUID:" + notificationRequestAccessZUID);

                // The requesting user is only looked up while online. Offline, the loader is never
                // shown and no chip is added, so the user has to be typed manually.
                if (NetworkUtil.isOnline()) {
                    //show the progress view
                    if (mLoaderView != null)
                        mLoaderView.setVisibility(View.VISIBLE);
                    //Fetch the user object from local db or from the users Api
                    getContactObject(notificationRequestAccessZUID);
                }
            }
        }

        // A null file object falls into the else branch, so sharing without a file uses the file
        // default role.
        if (mFileObject != null && mFileObject.getIsFolder()) {
            mDefaultTeamFolderRoleInt = DocsUserRolesLoader.getDefaultRoleID("folder");
        } else {
            mDefaultTeamFolderRoleInt = DocsUserRolesLoader.getDefaultRoleID("file");
        }


        mDefaultTeamFolderRoleString = DocsRoleUtils.getFilesAndFolderRoleFromSDK(activity, mDefaultTeamFolderRoleInt);
        selectedPermission = mDefaultTeamFolderRoleString;
        // The check against -1 means a fragment instance keeps the first loaded organization type
        // when its view is recreated.
        if (mUserEdition == -1) {
            mUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        }

        HeaderTextView selectedRoleTxt = view.findViewById(R.id.member_role_txt);
        selectedRoleTxt.setText(mDefaultTeamFolderRoleString);

        decsEditTxt = view.findViewById(R.id.add_message_edit_text);
        decsEditTxt.setOnKeyListener(this);
        // While the message field has focus the divider turns grey and takes the grey height; when
        // focus leaves it turns to the accent color and the green height. Both heights are integer
        // resources used directly as pixels by setDividerHeight.
        decsEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isChecked) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment decsEditTxt isChecked:" + isChecked);
                if (isChecked) {
                    addMemberDivider.setBackgroundColor(getResources().getColor(R.color.divider_grey2));
                    setDividerHeight(getResources().getInteger(R.integer.add_member_chip_grey));
                } else {
                    addMemberDivider.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    setDividerHeight(getResources().getInteger(R.integer.add_member_chip_green));
                }
            }
        });

        addMemberDivider = view.findViewById(R.id.add_members_divider);
        mProgressBar = view.findViewById(R.id.add_members_progress_bar);
        // INVISIBLE keeps the progress bar's layout space, so showing and hiding it during
        // searches does not shift the surrounding views.
        mProgressBar.setVisibility(View.INVISIBLE);
        SwitchCompat notifySwitch = view.findViewById(R.id.notify_switch);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                isCheckBoxChecked = isChecked;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment CheckBox isChecked:" + isChecked + ":" + isCheckBoxChecked);
            }
        });

        configureSpinner(view);
        initToolbar(view);
        // The root view has to be focusable in touch mode and hold focus to receive key events,
        // which is why the back key listener below can fire at all.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-up events for back are consumed without action, so one press acts only
                    // once, on ACTION_DOWN.
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return true;
                    dismissAccessLevelPopupWindow();
                    // The same decision appears in the navigation click and in onKey. If the
                    // recipient input has focus, the listener gets onShareCancel; otherwise it
                    // gets onCloseNewShareAddMemberFragment. The keyboard is hidden first in both
                    // cases.
                    if (addMemberChip != null && addMemberChip.autoComplete.hasFocus()) {
                        PrintLogUtils.getInstance().printLog(1,
                                "", "-----Check NewShareAddMemberFragment KEYCODE_BACK onShareCancel------");
                        KeyBoardUtil.hideSoftKeyboard(activity, addMemberChip);
                        onShareDoneClickListener.onShareCancel();
                    } else {
                        PrintLogUtils.getInstance().printLog(1,
                                "", "-----Check NewShareAddMemberFragment KEYCODE_BACK onCloseNewShareAddMemberFragment------");
                        KeyBoardUtil.hideSoftKeyboard(activity, view);
                        onShareDoneClickListener.onCloseNewShareAddMemberFragment();
                    }
                    return true;
                }
                return false;
            }
        });

        // Must run before the adapter lines below, because it assigns addMemberChip, which they
        // use directly.
        configureContactMembers(view);
        // The cast holds because allChipsObjects is created as an ArrayList. Passing the field
        // itself lets later in-place refills reach the adapter's list.
        memberDropDownAdapter = new ZMemberContactListAdapter((ArrayList<Object>) allChipsObjects, activity, false, true);
        addMemberChip.setAdapter(memberDropDownAdapter);
        // Routes chip delete icon taps from the adapter to onDeleteIconClicked.
        memberDropDownAdapter.setChipsClickCallBack(this);
        addMemberChip.addChipsViewListener(this);
    }

    /*
     * get the Contact Object related to the passed ZUID
     * */
    private void getContactObject(String notificationRequestAccessZUID) {

        // Gets a connector through a callback, then resolves the ZUID in a single-item pipeline.
        // It looks up the local user table first and falls back to a blocking users request. The
        // work runs on the io scheduler and the result is delivered on the main thread.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                Single.just(notificationRequestAccessZUID)
                        .flatMap(new Function<String, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(String s) throws Exception {
                                // fetch the object related to the given zUIID from the local db if exists
                                User contact = UserLoader.getUserObject("userZUID = ?", new String[]{notificationRequestAccessZUID});
                                //checking the object exists
                                if (contact != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getContactObject apply Name:" + contact.getDisplayName());
                                    return Single.just(contact);
                                } else {
                                    //if the object does not exist in the local db, fetch the user object from the users Api
                                    return Single.just((User) connector.getUserStore(s).findOne("users").response);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<User>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription goes into the activity's shared
                                // CompositeDisposable, so clearing that container cancels a lookup
                                // that is still pending.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(User user) {
                                if (addMemberChip != null && user != null) {
                                    //if the object is received successfully, check the ZUID and add the contact into the ChipsView
                                    if (user.getZuid().equalsIgnoreCase(notificationRequestAccessZUID)) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getContactObject Name:" + user.getDisplayName());
                                        try {
                                            // getTagView can throw while building the chip, for
                                            // example from a malformed email. The catch keeps that
                                            // from reaching the observer, and the share item is
                                            // only enabled when the chip was added.
                                            addMemberChip.onDropDownSelected(getTagView(user));
                                            enableShareMenuItem();
                                        } catch (Exception e) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getContactObject Exception:" + e.getMessage());
                                        }
                                    }
                                }
                                //hide the progress view
                                if (mLoaderView != null)
                                    mLoaderView.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getContactObject onError:" + e.toString());
                                //hide the progress view
                                if (mLoaderView != null)
                                    mLoaderView.setVisibility(View.GONE);
                            }
                        });

            }
        });
    }

    /**
     * Builds a chip view and the User object stored with it. Input is either a User or a typed
     * email String. For a User with no display name, the name becomes the part of the email before
     * the last '@'; an email "x@y" gives "x". An email without '@' makes substring(0, -1) throw,
     * and an empty name makes the initial's substring throw. Both propagate to the callers, which
     * catch them.
     */
    private ChipWrapper getTagView(Object object) throws Exception {
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tag = (LinearLayout) inflater.inflate(R.layout.compose_chip_main_view, addMemberChip, false);

        TextView nameTxt = tag.findViewById(R.id.name);
        AvatarImageView userImageView = tag.findViewById(R.id.chip_image);
        User user = new User();
        String memberName;
        if (object instanceof User) {
            user = (User) object;
            memberName = user.getDisplayName();
            if (memberName == null) {
                if (user.getEmailId() != null)
                    memberName = user.getEmailId().substring(0, user.getEmailId().lastIndexOf("@"));
            }
            // When neither a display name nor an email is available, the avatar is left unset and
            // the chip text is set to null.
            if (memberName != null)
                userImageView.setMember(user, user.getAvatarUrl(), false, memberName.substring(0, 1),
                        DocsUtil.avatarTextColorValue(memberName), true, true);
        } else {
            // A typed entry becomes a new User whose display name and email both equal the typed
            // text. Its avatar shows the first character, and its color comes from
            // avatarTextColorValue(null).
            memberName = (String) object;
            userImageView.setMember(null, null, true, memberName.substring(0, 1), DocsUtil.avatarTextColorValue(null),
                    true, true);
            user.setDisplayName(memberName);
            user.setEmailId(memberName);
        }
        nameTxt.setText(memberName);
        ChipWrapper chipWrapper = new ChipWrapper();
        chipWrapper.setView(tag);
        // The object attached to a chip built here is always a User, including for typed emails.
        // That is what onChipAdded checks and what getAllObjects later returns for these chips.
        chipWrapper.setObject(user);
        return chipWrapper;
    }

    /**
     * The parameter is used directly as the divider height in pixels, not as a resource id;
     * callers pass the integer value read from a resource.
     */
    private void setDividerHeight(int resID) {
        ViewGroup.LayoutParams params = addMemberDivider.getLayoutParams();
        params.height = resID;
        addMemberDivider.setLayoutParams(params);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps only this fragment's items. Because the share item is always
        // created disabled here, recreating the menu disables it again until the next chip add or
        // remove re-enables it.
        menu.clear();

        inflater.inflate(R.menu.share_add_member_menu, menu);
        shareMenuItem = menu.findItem(R.id.share_menu_add_member);
        shareMenuItem.setEnabled(false);
        // Alpha is in the range 0 to 255. 130 dims the icon to show the disabled state, and
        // enableShareMenuItem restores 255.
        shareMenuItem.getIcon().setAlpha(130);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.share_menu_add_member) {
            KeyBoardUtil.hideSoftKeyboard(activity, addMemberChip);
            // Sends the role object from getShareRoleToSet, every chip object, the chosen role
            // label, the message text and the notify flag. Returning the super result leaves the
            // item unconsumed here.
            onShareDoneClickListener.onShareDone(getShareRoleToSet(), addMemberChip.getAllObjects(),
                    selectedPermission, decsEditTxt.getText().toString(), isCheckBoxChecked);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void initToolbar(View view) {
        // Clears translucency and turns on system bar background drawing so the status bar color
        // set next takes effect.
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        Toolbar toolbar = view.findViewById(R.id.share_tab_toolbar);
        // The toolbar becomes the action bar only inside these two host activity types; in any
        // other host it is left as a plain view.
        if (getActivity() instanceof PropertiesOptionsActivity) {
            PropertiesOptionsActivity propertiesOptionsActivity = (PropertiesOptionsActivity) getActivity();
            propertiesOptionsActivity.setSupportActionBar(toolbar);
        } else if (getActivity() instanceof NotificationActivity) {
            NotificationActivity mNotificationActivity = (NotificationActivity) getActivity();
            mNotificationActivity.setSupportActionBar(toolbar);
        }
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        // Same cancel-or-close decision as the back key, after dismissing any open role popup.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismissAccessLevelPopupWindow();
                if (addMemberChip != null && addMemberChip.autoComplete.hasFocus()) {
                    PrintLogUtils.getInstance().printLog(1,
                            "", "-----Check NewShareAddMemberFragment setNavigationOnClickListener onShareCancel------");
                    KeyBoardUtil.hideSoftKeyboard(activity, addMemberChip);
                    onShareDoneClickListener.onShareCancel();
                } else {
                    PrintLogUtils.getInstance().printLog(1,
                            "", "-----Check NewShareAddMemberFragment setNavigationOnClickListener onCloseNewShareAddMemberFragment------");
                    KeyBoardUtil.hideSoftKeyboard(activity, view);
                    onShareDoneClickListener.onCloseNewShareAddMemberFragment();
                }
            }
        });
        HeaderTextView shareTitleTxt = toolbar.findViewById(R.id.toolbar_title);
        shareTitleTxt.setText(getResources().getString(R.string.bottom_sheet_share));
        HeaderTextView shareFileNamesTxt = toolbar.findViewById(R.id.toolbar_file_names);
        // The file name is shown only when a file object was passed; otherwise the subtitle keeps
        // its layout text.
        if (mFileObject != null)
            shareFileNamesTxt.setText(mFileObject.name);
    }

    /**
     * Each tap on the role text inflates a new popup with a RadioGroup. Which roles are visible
     * depends on the item: a folder shows organize and view-comment but hides share and view-fill.
     * A file shows share and view-comment and hides organize, and shows view-fill only when its
     * type is "writer". With no file, share and organize are hidden and the rest keep their layout
     * defaults.
     */
    private void configureSpinner(View view) {
        final AppCompatTextView spinner = view.findViewById(R.id.member_role_txt);
        spinner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.share_role_popup_layout, null);

                // instantiate popup window
                mAccessLevelPopupWindow = new PopupWindow(activity);
                mAccessLevelPopupWindow.setContentView(popupView);
                mAccessLevelPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mAccessLevelPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Together with setOutsideTouchable, a non-null background lets a tap outside the
                // popup close it.
                mAccessLevelPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mAccessLevelPopupWindow.setOutsideTouchable(true);

                final RadioGroup radioGroup = popupView.findViewById(R.id.role_group);

                RadioButton organizerRole = radioGroup.findViewById(R.id.organize_btn);
                RadioButton shareRole = radioGroup.findViewById(R.id.share_btn);
                RadioButton editorRole = radioGroup.findViewById(R.id.edit_btn);
                RadioButton approverRole = radioGroup.findViewById(R.id.view_comment_btn);
                RadioButton contributorRole = radioGroup.findViewById(R.id.view_fill_btn);
                RadioButton viewRole = radioGroup.findViewById(R.id.view_btn);

                if (mFileObject != null && mFileObject.getIsFolder()) {
                    organizerRole.setVisibility(View.VISIBLE);
                    shareRole.setVisibility(View.GONE);
                    approverRole.setVisibility(View.VISIBLE);
                    contributorRole.setVisibility(View.GONE);
                } else if (mFileObject != null) {
                    shareRole.setVisibility(View.VISIBLE);
                    organizerRole.setVisibility(View.GONE);
                    approverRole.setVisibility(View.VISIBLE);
                    if (mFileObject.getType().equalsIgnoreCase("writer")) {
                        contributorRole.setVisibility(View.VISIBLE);
                    } else {
                        contributorRole.setVisibility(View.GONE);
                    }
                } else {
                    shareRole.setVisibility(View.GONE);
                    organizerRole.setVisibility(View.GONE);
                }

                // The restore happens before the change listener is attached at the next step.
                // Checking a button here therefore does not overwrite selectedPermission or
                // dismiss the popup. With no pick yet, the view button is checked only when the
                // default role id equals the VIEW role id; otherwise edit is checked.
                if (selectedRadioButtonID == -1) {
                    if (mDefaultTeamFolderRoleInt >= 0
                            && mDefaultTeamFolderRoleInt == ZTeamDriveSDKConstants.FileRoles.VIEW.getRoleId()) {
                        viewRole.setChecked(true);
                    } else {
                        editorRole.setChecked(true);
                    }
                } else {  // if clicked any role type it will consider that
                    if (selectedRadioButtonID == shareRole.getId()) {
                        shareRole.setChecked(true);
                    } else if (selectedRadioButtonID == viewRole.getId()) {
                        viewRole.setChecked(true);
                    } else if (selectedRadioButtonID == editorRole.getId()) {
                        editorRole.setChecked(true);
                    } else if (selectedRadioButtonID == organizerRole.getId()) {
                        organizerRole.setChecked(true);
                    } else if (selectedRadioButtonID == approverRole.getId()) {
                        approverRole.setChecked(true);
                    } else if (selectedRadioButtonID == contributorRole.getId()) {
                        contributorRole.setChecked(true);
                    }
                }

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        selectedRadioButtonID = i;
                        final RadioButton mRadioButton = radioGroup.findViewById(i);
                        mRadioButton.getText();
                        spinner.setText(mRadioButton.getText());
                        selectedPermission = mRadioButton.getText().toString();

                        mAccessLevelPopupWindow.dismiss();
                    }
                });
                if (!mAccessLevelPopupWindow.isShowing()) {
                    // show the popup at the on-screen location of the role text view
                    int[] location = new int[2];
                    // The popup is placed at the role text's screen position, shifted 30 dp to the
                    // left, with its top aligned to the text's top.
                    spinner.getLocationOnScreen(location);

                    mAccessLevelPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    mAccessLevelPopupWindow.setAnimationStyle(R.anim.dialog_fade_in);
                    mAccessLevelPopupWindow.showAtLocation(mAccessLevelPopupWindow.getContentView(), Gravity.NO_GRAVITY, location[0] - DisplayUtils.dpToPixel(activity, 30), location[1]);
                } else {
                    mAccessLevelPopupWindow.setAnimationStyle(R.anim.dialog_fade_out);
                    mAccessLevelPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Acts only when focus is gained, moving focus into the autocomplete field and showing the
     * keyboard. Losing focus does nothing, so the keyboard is not hidden here.
     */
    private void addChipsViewEditFocus(boolean hasFocus) {
        if (hasFocus) {
            addMemberChip.autoComplete.requestFocus();
            KeyBoardUtil.showSoftKeyboard(activity, addMemberChip.autoComplete);
        }
    }

    private void configureContactMembers(View view) {
        addMemberChip = view.findViewById(R.id.add_members_chip);
        // The custom remove style sends chip removal through the adapter's delete icon callback,
        // which reaches onDeleteIconClicked.
        addMemberChip.chipRemoveStyle = ChipsView.ChipRemoveStyle.CUSTOM;
        addMemberChip.setOnClickListener(this);
        addMemberChip.setOnFocusChangeListener(this);
        addMemberChip.autoComplete.setOnKeyListener(this);
        // Focuses the recipient input and opens the keyboard as soon as the screen is built.
        addChipsViewEditFocus(true);
        addMemberChip.autoComplete.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int start1, int count) {
                if (charSequence.toString().endsWith(" ")) {
                    String newChip = charSequence.toString().trim();
                    try {
                        if (AppSnippet.INSTANCE.isValidEmailId(newChip)) {
                            addMemberChip.onDropDownSelected(getTagView(newChip));
                        }
                    } catch (Exception e) {
                        PrintLogUtils.getInstance().printLog(1,
                                "", "-----Check NewShareAddMemberFragment onTextChanged Exception:" + e.toString());
                    }
                }
            }

            public void afterTextChanged(Editable sequence) {
                final String name = sequence.toString();
                // Fewer than two characters: the suggestion list is cleared and the progress bar
                // hidden, with no request made.
                if (name.length() < 2) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NewShareAddMemberFragment afterTextChanged 1:" + name);
                    if (allChipsObjects != null)
                        allChipsObjects.clear();
                    if (mProgressBar != null && isAdded()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                } else if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NewShareAddMemberFragment afterTextChanged 2:" + name);

                    // Each change at two or more characters sends its own search with request type
                    // 33, and whichever response is handled last sets the suggestions. The id used
                    // is getUserID for edition 1, otherwise getCurrentUserID, otherwise
                    // getUserZUID. If all are null no request is sent and the progress bar stays
                    // visible.
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                            if (mProgressBar != null && isAdded()) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }

                            if (mUserEdition == 1 && ZDocsUserPreference.instance.getUserID() != null) {
                                DocsSdkApiFetch.getEnterpriseContactList(ZDocsUserPreference.instance.getUserID(), name, NewShareAddMemberFragment.this, 33, connector);
                            } else if (ZDocsUserPreference.instance.getCurrentUserID() != null) {
                                DocsSdkApiFetch.getEnterpriseContactList(ZDocsUserPreference.instance.getCurrentUserID(), name, NewShareAddMemberFragment.this, 33, connector);
                            } else if (ZDocsUserPreference.instance.getUserZUID() != null) {
                                DocsSdkApiFetch.getEnterpriseContactList(ZDocsUserPreference.instance.getUserZUID(), name, NewShareAddMemberFragment.this, 33, connector);
                            }
                        }
                    });

                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check NewShareAddMemberFragment afterTextChanged 3:" + name);
                }
            }
        });
        // Sets the input text size in scaled pixels, so it follows the user's font size setting.
        addMemberChip.autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        addMemberChip.getChildCount();
        // The hint is cleared only when the ChipsView holds more than one child view; otherwise
        // the add-member prompt is shown. onChipAdded and onChipRemoved apply the same count test.
        if (addMemberChip.getChildCount() > 1) {
            if (addMemberChip.getChildCount() != 0) {
                addMemberChip.setHint("");
            }
        } else {
            addMemberChip.setHint(" " + this.getString(R.string.share_add_member_text));
        }
    }

    private void getContactListFromAPI(final String filterText, String name) {

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(filterText)
                        .flatMap(new Function<String, SingleSource<List<Contacts>>>() {
                            @Override
                            public SingleSource<List<Contacts>> apply(String s) throws Exception {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getContactListFromAPI User Name:" + s);
                                ZTeamDriveNetworkStore userStore = connector.getUserStore(filterText);
                                QueryCriteria criteria = new QueryCriteria();
                                criteria.setSearchType(name);
                                return Single.just((List<Contacts>) userStore.findAll("contacts", criteria).response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Contacts>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Contacts> contactsList) {
                                if (allChipsObjects != null) {
                                    allChipsObjects.clear();
                                    allChipsObjects.addAll(contactsList);
                                } else {
                                    allChipsObjects = new ArrayList<>();
                                    allChipsObjects.addAll(contactsList);
                                }

                                if (getActivity() != null && isAdded()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (memberDropDownAdapter != null) {
                                                memberDropDownAdapter.setDropDownObjects((ArrayList<Object>) allChipsObjects);
                                            } else {
                                                addMemberChip.addChipsViewListener(NewShareAddMemberFragment.this);
                                                memberDropDownAdapter.setChipsClickCallBack(NewShareAddMemberFragment.this);
                                            }

                                            if (mProgressBar != null && isAdded()) {
                                                mProgressBar.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3,
                                        getClass().getName(), "-----Check NewShareAddMemberFragment getContactListFromAPI onError 1:" + e.toString());
                                if (mProgressBar != null && isAdded()) {
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reads the workspace's ACTIVE user and permission rows from the database. An empty result
     * starts a one-time team user fetch; a non-empty result is appended to currentTeamUserList.
     * Without a workspace id it does nothing and returns null.
     */
    private List<Object> getAvailableUserListForChips() {

        List allUserList = null;
        if (mWorkspaceObject != null && mWorkspaceObject.getWorkspaceId() != null) {
            allUserList = DataBaseManager.getInstance().getRowFromUserAndPermissions(null, mWorkspaceObject.getWorkspaceId(), "ACTIVE");
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getAvailableUserListForChips Size1:" + allUserList.size());
            if (allUserList != null && allUserList.size() == 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getAvailableUserListForChips:" + teamUserListFetched);
                if (!teamUserListFetched)
                    getTeamUsers();
            } else if (allUserList != null) {
                if (currentTeamUserList == null)
                    currentTeamUserList = new ArrayList<>();
                currentTeamUserList.addAll(allUserList);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getAvailableUserListForChips Size2:" + allUserList.size());
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getAvailableUserListForChips NULL------");
            }

        }
        return allUserList;
    }

    /**
     * Finds the preferred team in the local team table and gives up if it is missing. Online, it
     * requests that team's users as request type 7, and the result arrives in
     * onSuccessAPIObjectList. Offline, nothing is requested and teamUserListFetched stays false.
     */
    private void getTeamUsers() {

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getTeamUsers getPreferredTeamID:" + ZDocsPreference.instance.getPreferredTeamName() + ":" + ZDocsPreference.instance.getPreferredTeamID());
        Team team = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
        if (team == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getTeamUsers is NULL-----------");
            return;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment getTeamUsers:" + team.name);
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getTeamAvailableUsers(team, NewShareAddMemberFragment.this,
                            7, connector);
                }
            });
        }
    }

    public OnShareDoneClickListener getOnShareDoneClickListener() {
        return onShareDoneClickListener;
    }

    /**
     * Must be set before the user can press back, use the navigation icon or share, because those
     * handlers call the listener without checking it.
     */
    public void setOnShareDoneClickListener(OnShareDoneClickListener onShareDoneClickListener) {
        this.onShareDoneClickListener = onShareDoneClickListener;
    }

    /**
     * Removing a workspace chip also drops it from selectedWorkSpaceList, comparing with equals
     * through List.remove. The share item and hint are then updated with the same child count test
     * used when a chip is added.
     */
    public void onChipRemoved(Object object) {
        if (object instanceof Workspace) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewShareAddMemberFragment onChipRemoved Workspace:" + object);
            selectedWorkSpaceList.remove(object);
        }
        if (addMemberChip.getChildCount() > 1) {
            if (addMemberChip.getChildCount() != 0) {
                enableShareMenuItem();
            }
        } else {
            addMemberChip.setHint(" " + this.getString(R.string.share_add_member_text));
            shareMenuItem.setEnabled(false);
            shareMenuItem.getIcon().setAlpha(130);
        }
    }

    /**
     * Does nothing when the fragment is detached or the menu is not yet created. Otherwise it
     * clears the hint and shows the share item at full opacity.
     */
    private void enableShareMenuItem() {
        if (isAdded() && addMemberChip != null && shareMenuItem != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewShareAddMemberFragment enableShareMenuItem-------");
            addMemberChip.setHint("");
            shareMenuItem.setEnabled(true);
            shareMenuItem.getIcon().setAlpha(255);
        }
    }

    /**
     * A User with an email that fails validation triggers a toast, but its chip is not removed.
     * The child count check below can still enable sharing with that chip present.
     */
    public void onChipAdded(Object object) {
        if (object instanceof Workspace) {
            selectedWorkSpaceList.add(((Workspace) object));
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check NewShareAddMemberFragment onChipAdded Workspace:" + object);
        } else if (object instanceof User) {
            User user = (User) object;
            if (user.getEmailId() != null && !AppSnippet.INSTANCE.isValidEmailId(user.getEmailId())) {
                if (activity != null) {
                    Toast.makeText(activity, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
                }
            }
        }

        if (addMemberChip.getChildCount() > 1) { // when not zero and one
            if (addMemberChip.getChildCount() != 0) {
                enableShareMenuItem();
            }
        } else {
            addMemberChip.setHint(" " + this.getString(R.string.share_add_member_text));
            shareMenuItem.setEnabled(false);
            shareMenuItem.getIcon().setAlpha(130);
        }
    }

    public void onChipSelected(Object object) {
        if (object != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onChipSelected:" + object);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onChipSelected Object Null------");
        }
    }

    public void onChipViewClicked() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onChipViewClicked------");
    }

    /**
     * Dispatches on the request type given when the call was made: 7 comes from getTeamUsers and
     * 33 from the contact search.
     */
    public void onSuccessAPIObjectList(List responseObjectList, Object objectType, String resourceId,
                                       boolean hasMore, int requestType) {

        switch (requestType) {
            case 7:
                if (responseObjectList != null) {
                    if (currentTeamUserList == null)
                        currentTeamUserList = new ArrayList<>();
                    // The team users are appended, then written to the local user table. The flag
                    // is set before re-reading so the re-read cannot start another fetch.
                    currentTeamUserList.addAll(responseObjectList);
                    PrintLogUtils.getInstance().printLog(1,
                            getClass().getName(), "-------Check NewShareAddMemberFragment onSuccessAPIObjectList TYPE_USER_DETAILS:" + responseObjectList.size());
                    UserLoader.insertUserList(responseObjectList, resourceId, 20);
                    teamUserListFetched = true;
                    getAvailableUserListForChips();
                } else {
                    PrintLogUtils.getInstance().printLog(1,
                            getClass().getName(), "-------Check NewShareAddMemberFragment onSuccessAPIObjectList TYPE_USER_DETAILS NULL--------");

                }
                break;
            case 52:
                UserLoader.insertUserList(responseObjectList, ZDocsPreference.instance.getPreferredTeamID(), 19);
                break;
            case 9:
                WorkSpaceLoader.insertWorkspaceList(responseObjectList);
                break;
            case 33:
                PrintLogUtils.getInstance().printLog(1,
                        getClass().getName(), "-------Check NewShareAddMemberFragment onSuccessAPIObjectList TYPE_CONTACT_LIST:" + responseObjectList.size());
                // The suggestion list is refilled in place, so the adapter and the field keep
                // sharing one instance before setDropDownObjects refreshes it.
                if (allChipsObjects != null) {
                    allChipsObjects.clear();
                    allChipsObjects.addAll(responseObjectList);
                } else {
                    allChipsObjects = new ArrayList<>();
                    allChipsObjects.addAll(responseObjectList);
                }

                if (memberDropDownAdapter != null) {
                    memberDropDownAdapter.setDropDownObjects((ArrayList<Object>) allChipsObjects);
                } else {
                    addMemberChip.addChipsViewListener(this);
                    memberDropDownAdapter.setChipsClickCallBack(this);
                }
                // Search finished, so the spinner is hidden. isAdded keeps a late response after
                // detach from touching the view.
                if (mProgressBar != null && isAdded()) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void splitShareList(List<Permission> permissionList) {
        List<Permission> personalPermissionList = new ArrayList<>();
        List<Permission> teamFolderMembersPermissionList = new ArrayList<>();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment splitShareList size::" + permissionList.size());
        for (Permission permission : permissionList) {
            if (permission.getSharedType().equalsIgnoreCase(getResources().getString(
                    R.string.share_type_personal))) {
                personalPermissionList.add(permission);
            } else if (permission.getSharedType().equalsIgnoreCase(getResources().getString(
                    R.string.share_type_team_folder_members))) {
                teamFolderMembersPermissionList.add(permission);
            }
        }
    }

    public void onSuccessAPIObject(Object mApiObject, boolean hasMore, int requestType) {
        switch (requestType) {
            case 57:
                // A single Permission is wrapped in a one-element list so it can go through the
                // same classification as a list of shares.
                Permission shareObject = (Permission) mApiObject;
                List<Permission> permissionList = new ArrayList<>(1);
                permissionList.add(shareObject);
                splitShareList(permissionList);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onSuccessAPIObject TYPE_FILE_SHARING:" + permissionList.size() + ":" + shareObject.getDisplayName() + ":" + shareObject.getRole() + ":" + shareObject.getRole());
                break;
            case 58:
                Permission mShareObject = (Permission) mApiObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onSuccessAPIObject TYPE_FILE_SHARING_CHANGE_ROLE:" + mShareObject.getDisplayName() + ":" + mShareObject.getRole());
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onSuccessAPIObject default------:");
                break;
        }
    }

    /**
     * For every request type it checks the token state and hides the full-screen loader. The small
     * search spinner is hidden only for contact search, type 33.
     */
    public void onApiException(Throwable throwableObject, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewShareAddMemberFragment onApiException:" + requestType + ":" + throwableObject.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwableObject);
        if (mLoaderView != null)
            mLoaderView.setVisibility(View.GONE);
        if (requestType == 33) {
            if (mProgressBar != null && isAdded()) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onSDKException(Throwable throwableObject, String errorMessage, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check NewShareAddMemberFragment onSDKException:" + requestType + ":" + errorMessage);
        DocsSdkApiFetch.validatingOAuthToken(throwableObject);
        // Every SDK error message is shown as a toast except the exact text "Invalid OAuth
        // token.", compared ignoring case. The loader and search spinner are then hidden the same
        // way as in onApiException.
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
        if (mLoaderView != null)
            mLoaderView.setVisibility(View.GONE);
        if (requestType == 33) {
            if (mProgressBar != null && isAdded()) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onRxDisposable(Disposable disposable) {
    }

    public void onSuccessAPIBoolean(boolean isDeleted, Object type, String resourceID, int requestType) {
    }

    /**
     * Tapping anywhere on the chip area moves focus back to the text input and reopens the
     * keyboard.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.add_members_chip) {
            PrintLogUtils.getInstance().printLog(1,
                    getClass().getName(), "-----Check NewShareAddMemberFragment onClick add_members_chip--------");
            addChipsViewEditFocus(true);
        }
    }

    /**
     * Focus gained by the chip view is forwarded to its autocomplete field; focus loss is ignored
     * by addChipsViewEditFocus.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewShareAddMemberFragment onFocusChange:" + hasFocus);
        addChipsViewEditFocus(hasFocus);
    }


    /**
     * Registered on the message field and the autocomplete field. Only a back key-down closes the
     * popup and runs the cancel-or-close decision, returning true. Every other key returns false,
     * so typing is left to the field.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAccessLevelPopupWindow();
                if (addMemberChip != null && addMemberChip.autoComplete.hasFocus()) {
                    PrintLogUtils.getInstance().printLog(1,
                            "", "-----Check NewShareAddMemberFragment onKey onShareCancel------");
                    KeyBoardUtil.hideSoftKeyboard(activity, addMemberChip);
                    onShareDoneClickListener.onShareCancel();
                } else {
                    PrintLogUtils.getInstance().printLog(1,
                            "", "-----Check NewShareAddMemberFragment onKey onCloseNewShareAddMemberFragment------");
                    KeyBoardUtil.hideSoftKeyboard(activity, view);
                    onShareDoneClickListener.onCloseNewShareAddMemberFragment();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the popup has never been opened, so it can be called on every back or
     * navigation path.
     */
    private void dismissAccessLevelPopupWindow() {
        if (mAccessLevelPopupWindow != null) {
            mAccessLevelPopupWindow.dismiss();
        }
    }

    /**
     * Matches with == rather than equals, so only the exact object instance held by a chip is
     * found. The first match is removed and the search stops; an object held by no chip changes
     * nothing.
     */
    public void onDeleteIconClicked(Object object) {
        // find object from the array and there position
        if (addMemberChip != null) {
            List<Object> activeChipDataList = addMemberChip.getAllObjects();
            for (int i = 0; i < activeChipDataList.size(); i++) {
                if (activeChipDataList.get(i) == object) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ShareAddMemberFragment onDeleteIconClicked:" + i);
                    addMemberChip.removeItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Maps the chosen radio id to a role object, using folder roles for folders and file roles for
     * files. With no pick yet and a view-only default, it returns the view role. Otherwise, with
     * no file object or no pick yet, it returns the file role for value 5, the same value used
     * for edit.
     */
    private ZTeamDriveRoles getShareRoleToSet() {
        if (selectedRadioButtonID == -1 && mDefaultTeamFolderRoleInt >= 0
                && mDefaultTeamFolderRoleInt == ZTeamDriveSDKConstants.FileRoles.VIEW.getRoleId()) {
            return (mFileObject != null && mFileObject.getIsFolder())
                    ? DocsUserRolesLoader.getFolderRoles(34) : DocsUserRolesLoader.getFileRoles(34);
        }
        // For folders, share, edit and view-fill all map to folder role 5. Only organize,
        // view-comment and view differ.
        if (mFileObject != null && mFileObject.getIsFolder()) {
            if (selectedRadioButtonID == R.id.organize_btn) {
                return DocsUserRolesLoader.getFolderRoles(3);
            } else if (selectedRadioButtonID == R.id.share_btn) {
                return DocsUserRolesLoader.getFolderRoles(5);
            } else if (selectedRadioButtonID == R.id.edit_btn) {
                return DocsUserRolesLoader.getFolderRoles(5);
            } else if (selectedRadioButtonID == R.id.view_comment_btn) {
                return DocsUserRolesLoader.getFolderRoles(6);
            } else if (selectedRadioButtonID == R.id.view_fill_btn) {
                return DocsUserRolesLoader.getFolderRoles(5);
            } else if (selectedRadioButtonID == R.id.view_btn) {
                return DocsUserRolesLoader.getFolderRoles(34);
            }
        } else if (mFileObject != null && !mFileObject.getIsFolder()) {
            if (selectedRadioButtonID == R.id.organize_btn) {
                return DocsUserRolesLoader.getFileRoles(3);
            } else if (selectedRadioButtonID == R.id.share_btn) {
                return DocsUserRolesLoader.getFileRoles(4);
            } else if (selectedRadioButtonID == R.id.edit_btn) {
                return DocsUserRolesLoader.getFileRoles(5);
            } else if (selectedRadioButtonID == R.id.view_comment_btn) {
                return DocsUserRolesLoader.getFileRoles(6);
            } else if (selectedRadioButtonID == R.id.view_fill_btn) {
                return DocsUserRolesLoader.getFileRoles(33);
            } else if (selectedRadioButtonID == R.id.view_btn) {
                return DocsUserRolesLoader.getFileRoles(34);
            }
        }
        return DocsUserRolesLoader.getFileRoles(5);
    }

    /**
     * Implemented by the host. onShareDone gets the role object, every chip object, the role
     * label, the message and the notify flag. onShareCancel fires when back or navigation is used
     * while the recipient input has focus, and onCloseNewShareAddMemberFragment fires otherwise.
     */
    public interface OnShareDoneClickListener {

        void onShareDone(ZTeamDriveRoles roleID, List<Object> objectList, String selectedRole, String description, Boolean isNotify);

        void onCloseNewShareAddMemberFragment();

        void onShareCancel();
    }

}
