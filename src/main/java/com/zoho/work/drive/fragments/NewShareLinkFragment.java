/*
 * Builds the screen for creating an external share link on a file or folder, or for editing an
 * existing link, from the id, name, request type and file info passed in its arguments. File info
 * comes from those arguments, the local file store or a network fetch, and it decides which
 * permission roles the popup offers and how roleId is normalised. The download, password, expiry
 * and user-data switches fill the fields pswStr, dateStr, requestUserData and fieldList, and
 * enableSave and isEnable turn the menu action on or off from those fields. Pressing the action
 * gets an API connector and either builds a new Link or changes existingLink and sends an update.
 * Results return by request code through the IDocsApiResponseListener callbacks, which pass them
 * on to OnExternalLinkCreateListener.
 */
package com.zoho.work.drive.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Password;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.util.Field;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.constants.ResourceTypes;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.filters.InputExcludeFilter;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.module.notification.NotificationActivity;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

/**
 * Serves as click listener for the permission button and the locked edit-mode controls, as
 * checked-change listener for all four switches, and as the response listener given to every
 * DocsSdkApiFetch call, so each async result arrives in onSuccessAPIObject or an exception
 * callback keyed by request code.
 */
public class NewShareLinkFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IDocsApiResponseListener {
    private Activity activity;
    private AppCompatEditText mExternalShareNameEditTxt;
    private TextView userDataTxt, dateTxt, pswTxt, linkPermissionBtn, linkPermissionEditBtn;
    private PopupWindow mRolePopup;
    private MenuItem shareMenuItem;
    private String mFileId;
    private SwitchCompat pswSwitch, expirySwitch, downLoadSwitch, requestUserDataSwitch;
    /**
     * isPasswordProtected mirrors the password switch. requestUserData is true while the user-data
     * switch is on and a non-empty field selection stands.
     */
    private boolean isPasswordProtected = false, requestUserData = false;
    /**
     * pswStr holds the last password accepted by the dialog, trimmed and at least three characters
     * long. dateStr holds the picked expiry as yyyy-MM-dd, or null when none. newUserDataStr holds
     * the comma-joined labels picked while the user-data dialog is open.
     */
    private String pswStr, dateStr, newUserDataStr = null;
    /**
     * Read from the arguments. 9995 selects the create path on save and 9996 loads existingLink
     * for editing. Any other value saves through the update path.
     */
    private int requestType;
    private Link existingLink;
    private View requestDateLayout, mLoader;
    private OnExternalLinkCreateListener onExternalLinkCreateListener;
    /**
     * Password fetched from the server for an existing protected link. It stays null when offline,
     * when the link has no password, or until the fetch returns.
     */
    private String existingPsw;
    /**
     * -1 means no role is set yet. Create and update send the role only when it is above zero, and
     * setFileRoleID replaces -1 with a default once file info is known.
     */
    private int roleId = -1;
    private Toolbar toolbar;
    private String mFileName;
    private FileInfo mFileInfoObject;
    /**
     * Set by every choice in the permission popup, even one that repeats the current role, so
     * isEnable then reports a change.
     */
    private boolean isRoleIDChanged;
    /**
     * Prefix built from the preferred team's link start characters. It stays null when there is no
     * team or the team has no such characters.
     */
    private String linkStartChar = null;
    /**
     * Last link reported as created. It lets a repeated create callback for the same name be
     * dropped.
     */
    private Link createExternalShareLink = null;
    /**
     * Raw list of Field objects rebuilt by the user-data dialog on each toggle. It is attached to
     * a new link only under the conditions checked on save.
     */
    private ArrayList fieldList;

    /**
     * The bundle keys read in onViewCreated are docs_file_id, docs_file_name, linkRequestType,
     * file or docs_file_object, and externalLink.
     */
    public static NewShareLinkFragment newInstance(Bundle bundle) {
        NewShareLinkFragment newShareLinkFragment = new NewShareLinkFragment();
        newShareLinkFragment.setArguments(bundle);
        return newShareLinkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with outScreen in onDestroyView, so tracking covers the lifetime of the view.
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());

        // Needed for onCreateOptionsMenu to run, and that method supplies the save action this
        // screen depends on.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.new_share_link_fragment_layout, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = this.getActivity();
        int licencePlanType = ZDocsUserPreference.instance.getLicencePlanType();
        Bundle args = getArguments();
        // Id, name and request type are read only when docs_file_id is present. Otherwise
        // requestType stays 0, which matches neither mode, so saving takes the update path with no
        // existingLink and only hides the loader.
        if(args != null && args.containsKey("docs_file_id")){
            mFileId = args.getString("docs_file_id");
            mFileName = args.getString("docs_file_name");
            requestType = args.getInt("linkRequestType");
        }

        // The "file" key takes precedence over "docs_file_object" when both are present.
        if (args != null && args.containsKey("file")) {
            mFileInfoObject = args.getParcelable("file");
        } else if (args != null && args.containsKey("docs_file_object")) {
            mFileInfoObject = args.getParcelable("docs_file_object");
        }

        // Falls back to the local store or the network. The result comes back later, so the
        // permission button and roleId set just below first see null file info.
        if (mFileInfoObject==null){
            getFileObject();
        }

        initToolbar(view);

        mLoader = view.findViewById(R.id.loader);

        mExternalShareNameEditTxt = view.findViewById(R.id.custom_link_txt);
        // Input first passes InputExcludeFilter and is then cut to 50 characters.
        mExternalShareNameEditTxt.setFilters(new InputFilter[]{new InputExcludeFilter(), new InputFilter.LengthFilter(50)});

        userDataTxt = view.findViewById(R.id.user_data_none_txt);
        dateTxt = view.findViewById(R.id.expiry_none_txt);
        pswTxt = view.findViewById(R.id.psw_protect_none_txt);

        downLoadSwitch = view.findViewById(R.id.download_switch);
        // A new link allows download by default. In edit mode the link's own value replaces this.
        downLoadSwitch.setChecked(true);

        pswSwitch = view.findViewById(R.id.psw_protect_switch);
        expirySwitch = view.findViewById(R.id.expiry_switch);
        requestUserDataSwitch = view.findViewById(R.id.request_user_data_switch);


        linkPermissionBtn = view.findViewById(R.id.link_permission_btn);
        linkPermissionEditBtn = view.findViewById(R.id.link_permission_btn_edit);
        linkPermissionEditBtn.setOnClickListener(this);

        // With null file info the plain permission label shows and the edit button is hidden. The
        // method runs again once file info arrives.
        updateShareLinkPermissionBtn();

        // Licence plan type 21 replaces the settings header with the family-sharing wording.
        if (licencePlanType == 21) {
            TextView shareWorkTeamText = (TextView) view.findViewById(R.id.share_settings_header);
            shareWorkTeamText.setText(R.string.wd_share_any_one_in_family_link);
        }

        Team primaryTeam = TeamLoader.getPreferredTeam();
        if (primaryTeam != null && primaryTeam.getLinkStartCharacters() != null) {
            // The prefix joins a fixed base address, the team's start characters and an
            // underscore.
            linkStartChar = "https://share-links.example/" + primaryTeam.getLinkStartCharacters() + "_" ;
            Logger.INSTANCE.print("-----Check NewShareLinkFragment requestType:"+requestType, getClass().getSimpleName(), 1);
        }
        // Edit mode reads the existing link from the serializable externalLink argument. A missing
        // link leaves the screen in its blank state.
        if (requestType == 9996 && args != null) {
            existingLink = (Link) args.getSerializable("externalLink");

            if (existingLink != null) {
                // With a prefix the name is set as it is. Without one, a null name leaves the
                // field untouched.
                if (linkStartChar != null) {
                    mExternalShareNameEditTxt.setText(existingLink.linkName);
                } else {
                    if (existingLink.linkName != null) {
                        mExternalShareNameEditTxt.setText(existingLink.linkName);
                    }
                }
                // The switch listeners are attached only near the end of this method, so these
                // setChecked calls open no password dialog, date picker or user-data dialog.
                downLoadSwitch.setChecked(existingLink.allowDownload);

                // The server's expiry text is shown as it is. dateStr stays null here and is set
                // only by the date picker.
                if (existingLink.expirationDate != null) {
                    expirySwitch.setChecked(true);
                    dateTxt.setText(existingLink.expirationDate);
                }
                // setFileRoleID at the end of this method maps this value onto a supported role
                // for the file or folder.
                roleId = existingLink.getRoleId();

                SpannableStringBuilder fieldNamesBuilder = new SpannableStringBuilder();
                List<Field> getInputFields = existingLink.getInputFields();
                // Field names are joined with ", " and the trailing two characters are cut, so
                // fields Name and Email give "Name, Email, " and then "Name, Email".
                if(!getInputFields.isEmpty()){
                    for(int i = 0; i < getInputFields.size(); i++){
                        fieldNamesBuilder.append(getInputFields.get(i).fieldName);
                        fieldNamesBuilder.append(", ");
                    }
                    String userDetailsText;
                    if(fieldNamesBuilder.length() > 0) {
                        userDetailsText = fieldNamesBuilder.replace(fieldNamesBuilder.length() - 2, fieldNamesBuilder.length(), "").toString();
                    }else{
                        userDetailsText = fieldNamesBuilder.toString();
                    }
                    userDataTxt.setText(userDetailsText);
                    // A link that already requests user data shows the switch on and locked.
                    requestUserDataSwitch.setChecked(true);
                    requestUserDataSwitch.setEnabled(false);
                }
                downLoadSwitch.setChecked(existingLink.allowDownload);
                // The user-data switch is disabled in edit mode whether or not fields exist, so
                // the fields of a link cannot change after creation.
                requestUserDataSwitch.setEnabled(false);

                if (existingLink.getIsPasswordProtected()) {
                    pswSwitch.setChecked(existingLink.getIsPasswordProtected());
                    // The server password text is shown masked until the fetch below replaces it
                    // with the actual password.
                    pswTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pswTxt.setText(existingLink.passwordText);
                    pswTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Offline, the password is never fetched and existingPsw stays null. isEnable
                    // then skips its password comparison, and on save changePassword is called
                    // only when a new password was entered.
                    if(NetworkUtil.isOnline()) {
                        // The password arrives in onSuccessAPIObject under
                        // TYPE_GET_EXTERNAL_LINK_PSW, which sets existingPsw and the text. A
                        // failure while starting the request is only logged.
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                try {
                                    DocsSdkApiFetch.getExternalLinkPassword(existingLink, zTeamDriveAPIConnector, NewShareLinkFragment.this, Constants.TYPE_GET_EXTERNAL_LINK_PSW);
                                } catch (Exception e) {
                                    Logger.INSTANCE.print("-----Check NewShareLinkFragment onViewCreated ExternalLinkPassword:" + e, getClass().getSimpleName(), 1);

                                }
                            }
                        });
                    }else{
                        DisplayUtils.showToast(getContext(), getResources().getString(R.string.check_internet_connection));
                    }

                } else {
                    // For an unprotected link the field shows the plain "none" label, not masked.
                    pswTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                    pswTxt.setText(getResources().getString(R.string.share_none_str));
                    pswTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // This layout is wired only in edit mode. Tapping it goes to onClick, which shows
                // the user-data error toast.
                requestDateLayout = view.findViewById(R.id.request_date_layout);
                requestDateLayout.setOnClickListener(this);

                if (userDataTxt != null && isAdded()) {
                    userDataTxt.setVisibility(View.GONE);
                }

                // Clicks on the locked switch go to onClick, whose only action for this id is the
                // same error toast.
                if(requestUserDataSwitch != null) {
                    requestUserDataSwitch.setClickable(true);
                    requestUserDataSwitch.setOnClickListener(this);
                }
            }
        }

        mExternalShareNameEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (shareMenuItem != null) {
                    if (!TextUtils.isEmpty(s)) {
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment afterTextChanged 1:"+s, getClass().getSimpleName(), 1);

                        enableCreateShare();
                    } else {
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment afterTextChanged 2:"+s.toString(), getClass().getSimpleName(), 1);

                        disableCreateShare();
                    }
                }else{
                    Logger.INSTANCE.print("-----Check NewShareLinkFragment afterTextChanged 3:"+s.toString(), getClass().getSimpleName(), 1);

                }

                if (linkStartChar != null) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(linkStartChar);
                    ssb.append(s);
                }
            }
        });

        // Back on the name field closes the role popup and reports a cancel only when a listener
        // is set, and it consumes the key. Without a listener it returns false, so default back
        // handling runs.
        mExternalShareNameEditTxt.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (onExternalLinkCreateListener != null) {
                    closeRolePopupWindow();
                    onExternalLinkCreateListener.onCancelLink();
                    return true;
                }
            }
            return false;
        });

        // Attached after the existing link is prefilled, so only changes made by the user trigger
        // the listeners.
        downLoadSwitch.setOnCheckedChangeListener(this);
        pswSwitch.setOnCheckedChangeListener(this);
        expirySwitch.setOnCheckedChangeListener(this);
        requestUserDataSwitch.setOnCheckedChangeListener(this);

        if (getView() != null) {
            // The root view must be focusable and hold focus for its key listener to receive back
            // presses.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (onExternalLinkCreateListener != null) {
                        closeRolePopupWindow();
                        onExternalLinkCreateListener.onCancelLink();
                        return true;
                    }
                }
                return false;
            });
        }

        // When file info came from the arguments, roleId is normalised here at once. Otherwise
        // this runs again after the file lookup finishes.
        setFileRoleID();

    }

    /**
     * The title is coloured with an HTML font tag. It reads Update for an existing link and the
     * create label otherwise, so the same menu item serves both modes.
     */
    private void enableCreateShare() {
        if (shareMenuItem != null) {
            shareMenuItem.setEnabled(true);
            if(existingLink != null) {
                shareMenuItem.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorAccent) + "'>" + getResources().getString(R.string.update) + "</font>"));
            }else{
                shareMenuItem.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorAccent) + "'>" + getResources().getString(R.string.label_create_button_title) + "</font>"));
            }

        }
    }

    private void disableCreateShare() {
        if (shareMenuItem != null) {
            shareMenuItem.setEnabled(false);
            if(existingLink != null) {
                shareMenuItem.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.grey_color_text1) + "'>" + getResources().getString(R.string.update) + "</font>"));
            }else{
                shareMenuItem.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.grey_color_text1) + "'>" + getResources().getString(R.string.label_create_button_title) + "</font>"));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the first inflation, when no item is held yet, starts the action disabled. Later
        // inflations make a new item without disabling it.
        boolean enableBtn = shareMenuItem == null ? true : false;
        menu.clear();
        inflater.inflate(R.menu.share_add_member_menu, menu);
        shareMenuItem = menu.findItem(R.id.share_menu_add_member);

        if (enableBtn) {
            disableCreateShare();
        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    // Returns true when the current settings differ from the existing link.
    public boolean isEnable() {
        // The checks run in order and the first difference returns true: download flag, protection
        // flag, fetched password against the shown text, expiry text against the server value,
        // expiry newly switched on, and then any role pick. With no existingLink, only the
        // password and role checks can fire.
        if (existingLink != null && existingLink.allowDownload != null &&
                existingLink.allowDownload.booleanValue() != downLoadSwitch.isChecked()) {
            return true;
        } else if (existingLink != null && existingLink.getIsPasswordProtected().booleanValue() != pswSwitch.isChecked()) {
            return true;
        } else if (existingPsw != null && !existingPsw.equals(pswTxt.getText().toString())) {
            return true;
        } else if (existingLink != null && existingLink.expirationDate != null &&
                !existingLink.expirationDate.equals(dateTxt.getText().toString())) {
            return true;
        } else if (existingLink != null && existingLink.expirationDate == null &&
                expirySwitch.isChecked()) {
            return true;
        } else if(isRoleIDChanged){
            return true;
        }
        return false;
    }

    public void enableSave(int viewId) {
        // The viewId argument is not read. Nothing happens before the menu exists.
        if (shareMenuItem != null) {
            // For a new link, leaving the defaults enables the action: download off, or password
            // or expiry on. For an existing link, any change reported by isEnable enables it.
            // Otherwise a non-empty name alone decides. For example, a new link with an empty name
            // and expiry on is enabled, and saving then stops at the empty-name toast.
            if ((existingLink == null && (!downLoadSwitch.isChecked() || pswSwitch.isChecked() ||
                    expirySwitch.isChecked())) || (existingLink != null && isEnable())) {
                enableCreateShare();
            } else if (mExternalShareNameEditTxt != null && mExternalShareNameEditTxt.getText() != null
                    && mExternalShareNameEditTxt.getText().toString().length() > 0) {
                enableCreateShare();
            } else {
                disableCreateShare();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back in the toolbar only hides the keyboard here. The navigation listener in
            // initToolbar does the cancel.
            case android.R.id.home:
                KeyBoardUtil.hideSoftKeyboard(activity, mExternalShareNameEditTxt);
                break;
            case R.id.share_menu_add_member:
                // An empty name stops the save with a toast and sends nothing.
                if (mExternalShareNameEditTxt != null && mExternalShareNameEditTxt.getText() != null
                        && mExternalShareNameEditTxt.getText().length() == 0) {
                    Toasty.INSTANCE.show(R.string.external_link_name, 1);
                } else {
                    KeyBoardUtil.hideSoftKeyboard(activity, mExternalShareNameEditTxt);
                    Logger.INSTANCE.print("-----Check NewShareLinkFragment onOptionsItemSelected share_menu_add_member roleId:"+roleId, getClass().getSimpleName(), 1);

                    // Offline the loader is never shown, so nothing needs to be reset.
                    if (!NetworkUtil.isOnline()) {
                        Toasty.INSTANCE.show(R.string.check_internet_connection, 0);
                    } else {
                        // The loader is hidden again by onSuccessAPIObject, by showSaveFailed, or
                        // by the early return when there is no link to update.
                        mLoader.setVisibility(View.VISIBLE);

                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                try {
                                    // Create mode builds a fresh Link from the current controls
                                    // and does not touch existingLink.
                                    if (requestType == 9995) {
                                        Logger.INSTANCE.print("REQUEST_CREATE_EXTERNAL_LINK", getClass().getSimpleName(), 1);

                                        Link externalLink = new Link();
                                        externalLink.resourceId = mFileId;
                                        externalLink.linkName = mExternalShareNameEditTxt.getText().toString();

                                        // A role is sent only when one is set. If file info never
                                        // loaded, roleId stays -1 and the server applies its own
                                        // default.
                                        if (roleId > 0) {
                                            externalLink.changeRoleId(roleId);
                                        }

                                        // Without the switch, no password or protection flag is
                                        // set on the new link.
                                        if (pswSwitch.isChecked()) {
                                            externalLink.setIsPasswordProtected(pswSwitch.isChecked());
                                            externalLink.passwordText = pswTxt.getText().toString();

                                        }
                                        // A null dateStr leaves the new link with no expiration.
                                        externalLink.expirationDate = dateStr;
                                        externalLink.requestUserData = requestUserData;
                                        externalLink.allowDownload = downLoadSwitch.isChecked();
                                        // Requested user-data fields are attached only while
                                        // download is allowed, user data is requested and the
                                        // dialog has built a list.
                                        if(downLoadSwitch.isChecked() && requestUserData && fieldList != null) {
                                            externalLink.setInputFields(fieldList);
                                        }
                                        // The created link comes back in onSuccessAPIObject under
                                        // TYPE_CREATE_EXTERNAL_LINK.
                                        DocsSdkApiFetch.createExternalLink(externalLink, zTeamDriveAPIConnector, NewShareLinkFragment.this, Constants.TYPE_CREATE_EXTERNAL_LINK);
                                    } else {
                                        // Update mode changes existingLink in place. No picked
                                        // date sends "never" and clears the millisecond expiry,
                                        // while a picked date sends the yyyy-MM-dd string.
                                        if (existingLink != null) {
                                            if (dateStr != null) {
                                                existingLink.changeExpirationDate(dateStr);
                                            } else {
                                                existingLink.changeExpirationDate("never");
                                                existingLink.setExpirationDateInMillis(null);
                                            }
                                        }
                                        // The name is always resent. A NoSuchFieldException is
                                        // logged and the rest of the update still goes ahead.
                                        if (existingLink != null && mExternalShareNameEditTxt != null) {
                                            try {
                                                existingLink.changeLinkName(mExternalShareNameEditTxt.getText().toString());
                                            } catch (NoSuchFieldException e) {
                                                Logger.INSTANCE.print("-----Check NewShareLinkFragment onOptionsItemSelected share_menu_add_member NoSuchFieldException:"+e, getClass().getSimpleName(), 1);

                                            }
                                        }
                                        // Download permission is changed only when the switch
                                        // differs from the link's current value.
                                        if (existingLink != null && existingLink.allowDownload.booleanValue() != downLoadSwitch.isChecked()) {
                                            existingLink.allowDownload(downLoadSwitch.isChecked());
                                        }

                                        if (existingLink == null) {
                                            // Posting to the loader view makes the visibility
                                            // change run on its UI thread, whatever thread the
                                            // connector callback uses.
                                            mLoader.post(() -> mLoader.setVisibility(View.GONE));
                                            return;
                                        }
                                        // Switch off removes protection. Switch on sends pswStr
                                        // when the text differs from the fetched password, or when
                                        // there was no fetched password and a new one was entered.
                                        if (!pswSwitch.isChecked()) {
                                            existingLink.isPasswordProtected(false);
                                        } else if (pswStr != null && ((existingPsw != null && !existingPsw.equals(pswTxt.getText().toString())) || (existingPsw == null && pswSwitch.isChecked()))) {
                                            existingLink.changePassword(pswStr);
                                        }
                                        // The role is resent on every update when one is set, not
                                        // only after a popup pick.
                                        if (roleId > 0) {
                                            existingLink.changeRoleId(roleId);
                                        }
                                        // The updated link comes back in onSuccessAPIObject under
                                        // TYPE_UPDATE_EXTERNAL_LINK.
                                        DocsSdkApiFetch.updateExternalLink(existingLink, zTeamDriveAPIConnector, NewShareLinkFragment.this, Constants.TYPE_UPDATE_EXTERNAL_LINK);
                                    }
                                } catch (Exception e) {
                                    // Any exception while building or sending the request hides
                                    // the loader and shows its message through showSaveFailed.
                                    Logger.INSTANCE.print("-----Check NewShareLinkFragment onOptionsItemSelected share_menu_add_member Exception:"+e, getClass().getSimpleName(), 1);
                                    showSaveFailed(e);

                                }
                            }
                        });
                    }
                }
        }

        // Every item, handled here or not, also goes to the superclass, and its return value is
        // used.
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar(View view) {
        if (getActivity() != null) {
            // The status bar is made opaque and given the primary dark colour while this screen
            // shows.
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

            toolbar = view.findViewById(R.id.share_tab_toolbar);
            // The toolbar becomes the action bar only in the two activity types known here.
            // Navigation and title setup run in any host.
            if (getActivity() instanceof PropertiesOptionsActivity) {
                ((PropertiesOptionsActivity) getActivity()).setSupportActionBar(toolbar);
            } else if (getActivity() instanceof NotificationActivity) {
                ((NotificationActivity) getActivity()).setSupportActionBar(toolbar);
            }
            toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
            // The navigation arrow closes the role popup, hides the keyboard and reports a cancel
            // when a listener is set.
            toolbar.setNavigationOnClickListener(v -> {
                closeRolePopupWindow();
                KeyBoardUtil.hideSoftKeyboard(requireContext(), toolbar);
                if (onExternalLinkCreateListener != null) {
                    onExternalLinkCreateListener.onCancelLink();
                }
            });

            TextView toolBarTitle = toolbar.findViewById(R.id.toolbar_title);
            TextView toolBarFileNames = toolbar.findViewById(R.id.toolbar_file_names);
            toolBarTitle.setText(getResources().getString(R.string.wd_external_share_links));
            // The file name is null when the arguments lacked docs_file_id.
            toolBarFileNames.setText(mFileName);
        }
    }

    private void closeRolePopupWindow() {
        if (mRolePopup != null) {
            mRolePopup.dismiss();
        }
    }

    /**
     * Posted to the loader view so the loader and the toast run on its UI thread. The message
     * falls back to toString when the throwable has none.
     */
    private void showSaveFailed(Throwable e) {
        mLoader.post(() -> {
            mLoader.setVisibility(View.GONE);
            DisplayUtils.showToast(activity, e.getMessage() != null ? e.getMessage() : e.toString());
        });
    }

    /**
     * Opens the multi-choice dialog of requested user fields. Confirming with no choice,
     * cancelling or dismissing resets the switch through userDateNullOrCancel.
     */
    private void openRequestUserDataDialog() {
        AlertDialogBuilder implementDialog = new AlertDialogBuilder.ImplementDialog();
        String[] shareLinkPermissions = getResources().getStringArray(R.array.share_link_request_data);
        // Three entries, all unchecked at first, so each opening starts with an empty selection.
        final boolean isSelected[] = new boolean[]{false, false, false};
        // Cleared so a stale selection from an earlier opening cannot count as confirmed.
        newUserDataStr = null;
        implementDialog.init(getContext(), R.style.AlertDialogTheme)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (newUserDataStr == null) {
                        userDateNullOrCancel();
                    } else if (newUserDataStr.isEmpty()) {
                        userDateNullOrCancel();
                    } else {
                        userDataTxt.setText(newUserDataStr);
                    }
                    dialog.cancel();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    userDateNullOrCancel();
                    dialog.cancel();
                })
                .setMultiChoiceItems(shareLinkPermissions, isSelected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The loop reads isSelected, not which or isChecked, so it relies on the
                        // dialog writing each toggle into that array before calling back.
                        SpannableStringBuilder fieldNamesBuilder = new SpannableStringBuilder();
                        // fieldList is rebuilt from scratch on each toggle, so after any toggle it
                        // holds exactly the checked entries.
                        fieldList = new ArrayList();
                        for(int i = 0; i < isSelected.length; i++){
                            if(isSelected[i]) {
                                Field field = new Field();
                                Logger.INSTANCE.print("-----Check NewShareLinkFragment openRequestUserDataDialog Filed Name:"+shareLinkPermissions[i], getClass().getSimpleName(), 1);
                                // Each shown label is matched case-insensitively against resource
                                // strings to pick the server field name and type. Only Name is
                                // marked as the name field. A label that matches none still adds a
                                // Field without name or type.
                                if (shareLinkPermissions[i].equalsIgnoreCase(getResources().getString(R.string.sort_name))) {
                                    field.fieldName = "Name";
                                    field.fieldType = "TEXT";
                                    field.isNameField = true;
                                } else if (shareLinkPermissions[i].equalsIgnoreCase(getResources().getString(R.string.share_link_permission_phone_number))) {
                                    field.fieldName = "Phone";
                                    field.fieldType = "PHONE";
                                } else if (shareLinkPermissions[i].equalsIgnoreCase(getResources().getString(R.string.share_link_permission_email))) {
                                    field.fieldName = "Email";
                                    field.fieldType = "EMAIL_ID";
                                }
                                fieldList.add(field);
                                fieldNamesBuilder.append(shareLinkPermissions[i]);
                                fieldNamesBuilder.append(", ");
                            }
                        }
                        // Labels are joined and the last ", " is cut, so picking the name and
                        // phone entries shows their two labels separated by one comma. Unchecking
                        // everything gives an empty string and resets the switch at once.
                        if(fieldNamesBuilder.length() > 0) {
                            newUserDataStr = fieldNamesBuilder.replace(fieldNamesBuilder.length() - 2, fieldNamesBuilder.length(), "").toString();
                            Logger.INSTANCE.print("-----Check NewShareLinkFragment openRequestUserDataDialog newUserDataStr 1:"+newUserDataStr, getClass().getSimpleName(), 1);

                        }else{
                            newUserDataStr = fieldNamesBuilder.toString();
                            userDateNullOrCancel();
                            Logger.INSTANCE.print("-----Check NewShareLinkFragment openRequestUserDataDialog newUserDataStr 2:"+newUserDataStr, getClass().getSimpleName(), 1);

                        }
                    }
                });
        Dialog alertDialog = implementDialog.create();
        // Covers back and outside taps as well as the buttons: a selection that is still empty at
        // dismiss resets the switch and label.
        alertDialog.setOnDismissListener(dialog -> {
            if (newUserDataStr == null) {
                userDateNullOrCancel();
            } else if (newUserDataStr.isEmpty()) {
                userDateNullOrCancel();
            }
        });
        // Applies the screenshot restriction of the MDM helper to this dialog.
        MdmUtilsKt.restrictScreenShot(alertDialog);
        alertDialog.show();
    }

    /**
     * Unchecking the switch calls onCheckedChanged again, which sets requestUserData to false and
     * shows the "none" label once more. The isAdded checks keep resource lookups off a detached
     * fragment.
     */
    private void userDateNullOrCancel() {
        requestUserData = false;
        newUserDataStr = null;
        if (requestUserDataSwitch != null && isAdded()) {
            requestUserDataSwitch.setChecked(false);
        }
        if (userDataTxt != null && isAdded()) {
            userDataTxt.setText(getResources().getString(R.string.share_none_str));
        }
    }

    private void showPasswordDialog() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // A null parent is passed because the view becomes the dialog's content and has no
        // container yet.
        final View zDocsView = factory.inflate(R.layout.password_dialog_layout, null);

        TextInputEditText pswDialogTxt = zDocsView.findViewById(R.id.dialog_edittext);
        pswDialogTxt.setHint(getResources().getString(R.string.password));
        // Selection is turned off when either MDM copy or external paste restriction is set, so
        // the password cannot be copied out or pasted in.
        if(ZFCMPreference.instance.getMdmRestrictCopy() || ZFCMPreference.instance.getMdmRestrictExternalPaste()) {
            MdmUtilsKt.disableSelection(pswDialogTxt);
        }

        // In edit mode the fetched password is prefilled, so confirming it unchanged leaves
        // existingPsw equal to the shown text.
        if (!TextUtils.isEmpty(existingPsw)) {
            pswDialogTxt.setText(existingPsw);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        builder.setTitle(R.string.password)
                .setView(zDocsView)
                .setNegativeButton(R.string.cancel, (dialog, which) -> closePasswordDialog(pswDialogTxt))
                .setPositiveButton(R.string.ok, null);
        final AlertDialog alertDialog = builder.create();
        MdmUtilsKt.restrictScreenShot(alertDialog);
        alertDialog.show();
        // Cancel, back or an outside tap turns protection off through closePasswordDialog.
        alertDialog.setOnCancelListener(dialog -> closePasswordDialog(pswDialogTxt));
        // getButton returns the button only after show, which is why this listener is set here.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            String password = pswDialogTxt.getText().toString().trim();
            boolean shouldCloseDialog = false;

            boolean isPasswordEmpty = password.isEmpty();
            int passwordLength = password.length();
            // The input is trimmed first. Empty keeps the dialog open with a toast. One or two
            // characters turn protection off and close with a length toast. Three or more are
            // accepted, so "ab" is rejected and "abc" accepted.
            if (isPasswordEmpty) {
                Toasty.INSTANCE.show(R.string.pdf_password_empty, 1);
                shouldCloseDialog = false;
            } else if (passwordLength <= 2) {
                // Unchecking runs onCheckedChanged, which resets the field to "none" and refreshes
                // the save state.
                pswSwitch.setChecked(false);
                isPasswordProtected = false;
                shouldCloseDialog = true;
                Toast.makeText(getContext(), getString(R.string.password_length), Toast.LENGTH_LONG).show();
            } else {
                // Only an accepted password reaches pswStr. The field shows it masked, and the
                // update path compares it with existingPsw.
                pswStr = password;
                pswTxt.setText(password);
                pswTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pswTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                enableSave(2);
                shouldCloseDialog = true;
            }
            KeyBoardUtil.hideSoftKeyboard(activity, pswDialogTxt);
            if (shouldCloseDialog) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Sets the field back to plain "none" and the switch to off. Unchecking also runs
     * onCheckedChanged, which repeats the same reset, and the save state is then refreshed.
     */
    private void closePasswordDialog(EditText pswDialogTxt) {
        pswTxt.setText(getResources().getString(R.string.share_none_str));
        pswTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        pswTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        pswSwitch.setChecked(false);
        enableSave(1);
        KeyBoardUtil.hideSoftKeyboard(activity, pswDialogTxt);

    }

    @Override
    public void onClick(View view) {
        // The permission edit button opens the role popup. The date layout and the user-data
        // switch, wired only in edit mode, just explain with a toast that they cannot change.
        switch (view.getId()) {
            case R.id.link_permission_btn_edit:
                Logger.INSTANCE.print("-----Check NewShareLinkFragment onClick link_permission_btn_edit--------", getClass().getSimpleName(), 1);

                showPermissionDialog(linkPermissionEditBtn);
                break;
            case R.id.request_date_layout:
            case R.id.request_user_data_switch:
                if(isAdded()) {
                    Toasty.INSTANCE.show(R.string.wd_share_user_data_error, 1);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.download_switch:
                enableSave(3);
                break;
            case R.id.psw_protect_switch:
                // Turning protection on opens the password dialog, which can turn the switch back
                // off when cancelled or given too short a value.
                if (isChecked) {
                    showPasswordDialog();
                } else {
                    pswTxt.setText(getResources().getString(R.string.share_none_str));
                    pswTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                    pswTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    enableSave(4);
                }
                // Recorded even when the dialog later turns protection off. That path also sets it
                // back to false.
                this.isPasswordProtected = isChecked;
                break;
            case R.id.expiry_switch:
                if (isChecked) {
                    // A fresh picker is made on each switch-on, given the previous dateStr under
                    // "date" so it can start from that day.
                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.setOnDateSelectionListener(new DateSelectionInterface() {
                        @Override
                        public void onDateSelection(String date, Date selectedDate) {
                            dateTxt.setText(date);
                            // The display text comes from the picker, while dateStr is the
                            // yyyy-MM-dd value sent to the server, formatted in Locale.US.
                            dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
                            // The save refresh runs 200 milliseconds later, after the picker has
                            // been dismissed.
                            newFragment.dismiss();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enableSave(5);
                                }
                            }, 200);
                        }

                        @Override
                        public void onDateCancel() {
                            dateTxt.setText(getResources().getString(R.string.share_none_str));
                            // Cancelling clears the date and unchecks the switch, which runs this
                            // method again with false and repeats the reset.
                            dateStr = null;
                            newFragment.dismiss();
                            enableSave(6);
                            expirySwitch.setChecked(false);
                        }
                    });

                    if (dateStr != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("date", dateStr);
                        newFragment.setArguments(bundle);
                    }
                    newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                } else {
                    // The switch is already off here, and CompoundButton does not call the
                    // listener for an unchanged state, so this does not recurse.
                    expirySwitch.setChecked(false);
                    dateTxt.setText(getResources().getString(R.string.share_none_str));
                    dateStr = null;
                    enableSave(7);
                }
                break;
            case R.id.request_user_data_switch:
                // Set before the dialog opens. A confirmed empty selection, a cancel or a dismiss
                // sets it back to false.
                requestUserData = isChecked;
                if (isChecked) {
                    openRequestUserDataDialog();
                } else {
                    userDataTxt.setText(getResources().getString(R.string.share_none_str));
                }
                break;
        }

    }

    /**
     * Callback from DatePickerFragment: selectedDateTxt is the text to show and date is the picked
     * day, which is formatted for the server.
     */
    public interface DateSelectionInterface {
        void onDateSelection(String selectedDateTxt, Date date);

        void onDateCancel();
    }

    /**
     * Every back and cancel path here, including SDK errors, reports through this listener only
     * when it is set.
     */
    public OnExternalLinkCreateListener getOnExternalLinkCreateListener() {
        return onExternalLinkCreateListener;
    }

    public void setOnExternalLinkCreateListener(OnExternalLinkCreateListener onExternalLinkCreateListener) {
        this.onExternalLinkCreateListener = onExternalLinkCreateListener;
    }

    @Override
    public void onSuccessAPIObject(Object responseObject, boolean isRefreshApi, int requestCode) {
        switch (requestCode) {
            case Constants.TYPE_GET_EXTERNAL_LINK_PSW:
                // The fetched password becomes existingPsw and replaces the text shown in the
                // field, so isEnable and the update path compare against it.
                Password password = (Password) responseObject;
                existingPsw = password.passwordText;
                pswTxt.setText(password.passwordText);
                break;
            case Constants.TYPE_UPDATE_EXTERNAL_LINK:
                Link updateLink = (Link) responseObject;
                Logger.INSTANCE.print("-----Check NewShareLinkFragment onSuccessAPIObject UPDATE_EXTERNAL_LINK:"+updateLink.getLinkName(), getClass().getSimpleName(), 1);

                if (onExternalLinkCreateListener != null) {
                    // The host gets the link as the server returned it after the update.
                    onExternalLinkCreateListener.onUpdateLink(updateLink);
                }
                break;
            case Constants.TYPE_CREATE_EXTERNAL_LINK:
                Link createLink = (Link) responseObject;
                // The first create result is passed on. A later result whose name matches the last
                // one, ignoring case, is dropped, so duplicate callbacks for "report" and "Report"
                // notify the host once. A different name replaces the stored link and is passed
                // on.
                if(createExternalShareLink == null) {
                    Logger.INSTANCE.print("-----Check NewShareLinkFragment onSuccessAPIObject CREATE_EXTERNAL_LINK:" + createLink.getLinkName(), getClass().getSimpleName(), 1);
                    createExternalShareLink = createLink;
                    if (onExternalLinkCreateListener != null) {
                        onExternalLinkCreateListener.onCreateLink(createLink);
                    }
                }else if(createExternalShareLink.getLinkName().equalsIgnoreCase(createLink.getLinkName())){
                    Logger.INSTANCE.print("-----Check NewShareLinkFragment onSuccessAPIObject CREATE_EXTERNAL Same LINK:" + createLink.getLinkName(), getClass().getSimpleName(), 1);

                }else{
                    Logger.INSTANCE.print("-----Check NewShareLinkFragment onSuccessAPIObject CREATE_EXTERNAL_LINK Else:" + createLink.getLinkName(), getClass().getSimpleName(), 1);
                    createExternalShareLink = createLink;
                    if (onExternalLinkCreateListener != null) {
                        onExternalLinkCreateListener.onCreateLink(createLink);
                    }
                }

                break;
            case Constants.TYPE_FILE_OBJECT:
                // The network file is converted into the local model, roleId and the permission
                // buttons are refreshed, and the result is written to the local store on the main
                // dispatcher with an empty completion.
                mFileInfoObject = FilesLoader.convertFileInfoObject((Files) responseObject);
                APIFetchLoader.isPagingIDExists(mFileId, mFileId, Constants.TYPE_FILE_OBJECT);
                setFileRoleID();
                updateShareLinkPermissionBtn();
                FileDbHandler fileDbHandler = FileDbHandler.INSTANCE;
                fileDbHandler.insert(mFileInfoObject, new Continuation<Unit>() {
                    @Override
                    public CoroutineContext getContext() {
                        return Dispatchers.getMain();
                    }

                    @Override
                    public void resumeWith(Object o) {

                    }
                });
                break;
            default:
                Logger.INSTANCE.print("-----Check NewShareLinkFragment onSuccessAPIObject default------:", getClass().getSimpleName(), 1);

                break;
        }

        mLoader.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessAPIObjectList(List aList, Object responseObject, String strResponseName, boolean isRefreshApi, int requestCode) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object responseObject, String strResponseName, int requestCode) {
        Logger.INSTANCE.print("-----Check NewShareLinkFragment onSuccessAPIBoolean ------:", getClass().getSimpleName(), 1);

    }

    @Override
    public void onApiException(Throwable e, int requestCode) {
        Logger.INSTANCE.print("-----Check NewShareLinkFragment onApiException ------:"+e, getClass().getSimpleName(), 1);
        // Only save failures hide the loader and show the error. Failures of the password or file
        // lookups are only logged.
        if (requestCode == Constants.TYPE_CREATE_EXTERNAL_LINK || requestCode == Constants.TYPE_UPDATE_EXTERNAL_LINK) {
            showSaveFailed(e);
        }

    }

    @Override
    public void onSDKException(Throwable e, String errorMessage, int requestCode) {
        Logger.INSTANCE.print("-----Check NewShareLinkFragment onSDKException:" + requestCode, getClass().getSimpleName(), 1);
        // Token validation runs first. A toast follows unless the message is the invalid-token
        // text, and then the host is told to cancel, whichever request failed.
        DocsSdkApiFetch.validatingOAuthToken(e);
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            DisplayUtils.showToast(activity, errorMessage);
        }
        if (onExternalLinkCreateListener != null) {
            onExternalLinkCreateListener.onCancelLink();
        }
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }

    @Override
    public void onRxDisposable(Disposable d) {
        Logger.INSTANCE.print("-----Check NewShareLinkFragment onRxDisposable ------:", getClass().getSimpleName(), 1);

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Implemented by the host: onCreateLink and onUpdateLink get the server's link after a save,
     * and onCancelLink is called on back, navigation or SDK error.
     */
    public interface OnExternalLinkCreateListener {
        void onCreateLink(Link node);

        void onUpdateLink(Link updateLink);

        void onCancelLink();
    }

    private void updateShareLinkPermissionBtn() {

        // The edit button with the role popup appears for suite files, as the helper check
        // decides, and for folders. Other files and missing file info get the plain label.
        if(FileInfoUtilsKt.isZohoSuiteFile(mFileInfoObject)){
            Logger.INSTANCE.print("-----Check NewShareLinkFragment updateShareLinkPermissionBtn Zoho File:"+mFileInfoObject.getFileAttributes().getName(), getClass().getSimpleName(), 1);

            linkPermissionBtn.setVisibility(View.GONE);
            linkPermissionEditBtn.setVisibility(View.VISIBLE);

        }else if(mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null
                && mFileInfoObject.getFileAttributes().isFolder() != null
                && mFileInfoObject.getFileAttributes().isFolder()){
            Logger.INSTANCE.print("-----Check NewShareLinkFragment updateShareLinkPermissionBtn Folder:"+mFileInfoObject.getFileAttributes().getName(), getClass().getSimpleName(), 1);
            linkPermissionBtn.setVisibility(View.GONE);
            linkPermissionEditBtn.setVisibility(View.VISIBLE);
        }
        else if(mFileInfoObject != null){
            Logger.INSTANCE.print("-----Check NewShareLinkFragment updateShareLinkPermissionBtn Else File Name:"+mFileInfoObject.getFileAttributes().getName(), getClass().getSimpleName(), 1);
            linkPermissionBtn.setVisibility(View.VISIBLE);
            linkPermissionEditBtn.setVisibility(View.GONE);
        }else{
            Logger.INSTANCE.print("-----Check NewShareLinkFragment updateShareLinkPermissionBtn Else-----", getClass().getSimpleName(), 1);
            linkPermissionBtn.setVisibility(View.VISIBLE);
            linkPermissionEditBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Maps roleId onto a role the current kind of resource supports and labels the edit button.
     * For folders 5 means edit and 7 upload, and any other value becomes the folder view role. For
     * files 5 means edit and 6 view and comment, and any other value becomes 34 with the view or
     * fill-form label. With no file info nothing changes, so -1 can remain.
     */
    private void setFileRoleID() {
        if(mFileInfoObject !=null) {
            if (mFileInfoObject.getFileAttributes()!=null && mFileInfoObject.getFileAttributes().isFolder()!=null && mFileInfoObject.getFileAttributes().isFolder()){
                switch (roleId) {
                    case 5:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID Folder 5-----", getClass().getSimpleName(), 1);
                        linkPermissionEditBtn.setText(getResources().getString(R.string.share_team_members_edit));
                        roleId = 5;
                        break;
                    case 7:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID Folder 7-----", getClass().getSimpleName(), 1);
                        linkPermissionEditBtn.setText(getResources().getString(R.string.upload));
                        roleId = 7;
                        break;
                    case 34:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID Folder 34-----", getClass().getSimpleName(), 1);
                        linkPermissionEditBtn.setText(getResources().getString(R.string.share_team_members_view));
                        roleId = ZTeamDriveSDKConstants.FolderRoles.VIEW.getRoleId();
                        break;
                    default:
                        // In the folder default the view role is applied only while the fragment
                        // is attached, so a detached call leaves roleId as it was.
                        if(isAdded() && getContext() != null) {
                            Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID Folder default:" + roleId, getClass().getSimpleName(), 1);
                            linkPermissionEditBtn.setText(getResources().getString(R.string.share_team_members_view));
                            roleId = ZTeamDriveSDKConstants.FolderRoles.VIEW.getRoleId();
                        }
                        break;
                }
            }else{
                switch (roleId) {
                    case 5:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID File 5:" + roleId, getClass().getSimpleName(), 1);
                        linkPermissionEditBtn.setText(getResources().getString(R.string.share_team_members_edit));
                        roleId = 5;
                        break;
                    case 6:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID File 6:" + roleId, getClass().getSimpleName(), 1);
                        linkPermissionEditBtn.setText(getResources().getString(R.string.share_team_members_view_comment));
                        roleId = 6;
                        break;
                    case 34:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID File 34:" + roleId, getClass().getSimpleName(), 1);
                        setViewAccessText(linkPermissionEditBtn);
                        roleId = 34;
                        break;
                    default:
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment setFileRoleID File default:" + roleId, getClass().getSimpleName(), 1);
                        setViewAccessText(linkPermissionEditBtn);
                        roleId = 34;
                        break;
                }
            }
        }

    }

    private void setViewAccessText(TextView shareMemberTypeTabBtn) {
        if(shareMemberTypeTabBtn != null) {
            // Fillable writer documents show the fill-as-form label for the view role, and every
            // other resource shows the plain view label.
            if (mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getResourceType().intValue() == ResourceTypes.DOCUMENT_WRITER_FILLABLE) {
                shareMemberTypeTabBtn.setText(activity.getResources().getString(R.string.share_fill_as_a_form));
            } else {
                shareMemberTypeTabBtn.setText(getResources().getString(R.string.share_team_members_view));
            }
        }
    }

        private void showPermissionDialog(TextView currentRolePopup) {
        // Shows a fresh popup of role choices anchored at the button's position on screen, and
        // offers only the roles that fit the resource.
        int[] location = new int[2];
        currentRolePopup.getLocationOnScreen(location);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.permalink_permission_popup_layout, null);

        mRolePopup = new PopupWindow(activity);
        mRolePopup.setContentView(popupView);
        mRolePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mRolePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a tap outside dismiss the
        // popup.
        mRolePopup.setBackgroundDrawable(new BitmapDrawable());
        mRolePopup.setOutsideTouchable(true);
        mRolePopup.setAnimationStyle(R.style.popup_window_animation_permission);
        final AppCompatRadioButton editBtn = (AppCompatRadioButton) popupView.findViewById(R.id.edit_btn);
        final AppCompatRadioButton viewCommentBtn = (AppCompatRadioButton) popupView.findViewById(R.id.view_and_comment_btn);
        final AppCompatRadioButton viewUploadBtn = (AppCompatRadioButton) popupView.findViewById(R.id.view_upload_btn);
        final AppCompatRadioButton viewBtn = (AppCompatRadioButton) popupView.findViewById(R.id.view_btn);


        // Folders hide view and comment, files hide upload, and files with a zslides extension,
        // ignoring case, also hide view and comment. The current roleId is pre-checked and
        // highlighted. A role not listed for the resource leaves nothing checked.
        if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null
                && mFileInfoObject.getFileAttributes().isFolder()!=null && mFileInfoObject.getFileAttributes().isFolder()) {
            viewCommentBtn.setVisibility(View.GONE);
            switch (roleId) {
                case 5:
                    editBtn.setSelected(true);
                    editBtn.setChecked(true);
                    editBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    break;
                case 7:
                    viewUploadBtn.setSelected(true);
                    viewUploadBtn.setChecked(true);
                    viewUploadBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    break;
                case 34:
                    viewBtn.setSelected(true);
                    viewBtn.setChecked(true);
                    viewBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    break;
            }
        } else if(mFileInfoObject != null) {
            viewUploadBtn.setVisibility(View.GONE);
            if(mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getExtn() != null
                    && mFileInfoObject.getFileAttributes().getExtn().equalsIgnoreCase("zslides")){
                Logger.INSTANCE.print("-----Check NewShareLinkFragment showPermissionDialog Show File----", getClass().getSimpleName(), 1);
               viewCommentBtn.setVisibility(View.GONE);
            }else{
                viewCommentBtn.setVisibility(View.VISIBLE);
            }
            switch (roleId) {
                case 5:
                    editBtn.setSelected(true);
                    editBtn.setChecked(true);
                    editBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    break;
                case 6:
                    viewCommentBtn.setSelected(true);
                    viewCommentBtn.setChecked(true);
                    viewCommentBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                    break;
                case 34:
                    viewBtn.setSelected(true);
                    viewBtn.setChecked(true);
                    viewBtn.setTextColor(activity.getResources().getColor(R.color.colorAccent));

                    // Fillable writer documents rename the view choice to fill as a form, matching
                    // setViewAccessText.
                    if(mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getResourceType().intValue() == ResourceTypes.DOCUMENT_WRITER_FILLABLE){
                        viewBtn.setText(activity.getResources().getString(R.string.share_fill_as_a_form));
                    }

                    break;
            }
        }

        popupView.findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.INSTANCE.print("-----Check NewShareLinkFragment showPermissionDialog edit_btn----", getClass().getSimpleName(), 1);
                // Each choice sets roleId, relabels the button, marks the role as changed and
                // closes the popup. It enables the action only when a name is present, because an
                // empty name blocks the save anyway.
                roleId = ZTeamDriveSDKConstants.FolderRoles.EDIT.getRoleId();

                currentRolePopup.setText(getResources().getString(R.string.share_team_members_edit));

                isRoleIDChanged = true;
                if (mExternalShareNameEditTxt != null && !TextUtils.isEmpty(mExternalShareNameEditTxt.getText().toString())) {
                    enableCreateShare();
                }
                mRolePopup.dismiss();
            }
        });

        popupView.findViewById(R.id.view_and_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.INSTANCE.print("-----Check NewShareLinkFragment showPermissionDialog view_and_comment_btn----", getClass().getSimpleName(), 1);
                roleId = ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT.getRoleId();

                currentRolePopup.setText(getResources().getString(R.string.share_team_members_view_comment));

                isRoleIDChanged = true;
                if (mExternalShareNameEditTxt != null && !TextUtils.isEmpty(mExternalShareNameEditTxt.getText().toString())) {
                    enableCreateShare();
                }
                mRolePopup.dismiss();
            }
        });

        popupView.findViewById(R.id.view_upload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.INSTANCE.print("-----Check NewShareLinkFragment showPermissionDialog view_upload_btn----", getClass().getSimpleName(), 1);
                roleId = ZTeamDriveSDKConstants.FolderRoles.UPLOAD.getRoleId();

                currentRolePopup.setText(getResources().getString(R.string.upload));

                isRoleIDChanged = true;
                if (mExternalShareNameEditTxt != null && !TextUtils.isEmpty(mExternalShareNameEditTxt.getText().toString())) {
                    enableCreateShare();
                }
                mRolePopup.dismiss();
            }
        });

        popupView.findViewById(R.id.view_btn).setOnClickListener(v -> {
            Logger.INSTANCE.print("-----Check NewShareLinkFragment showPermissionDialog view_btn----", getClass().getSimpleName(), 1);
            // The view choice uses the file view role id for both files and folders, and its label
            // comes from setViewAccessText.
            roleId = ZTeamDriveSDKConstants.FileRoles.VIEW.getRoleId();

            setViewAccessText(currentRolePopup);

            isRoleIDChanged = true;
            if (mExternalShareNameEditTxt != null && !TextUtils.isEmpty(mExternalShareNameEditTxt.getText().toString())) {
                enableCreateShare();
            }
            mRolePopup.dismiss();
        });

        if (!mRolePopup.isShowing()) {
            // The popup is moved left by half of 60 dp. At a density of 2 that is 120 px, so it
            // opens 60 px left of the button's x.
            int xOffset = DisplayUtils.dpToPx(60);
            mRolePopup.showAtLocation(currentRolePopup, Gravity.NO_GRAVITY, location[0] - xOffset / 2, location[1]);
        } else {
            mRolePopup.dismiss();
        }
    }

    /**
     * Gets file info when the arguments had none. When the id is known, no cached marker exists
     * for it and the device is online, the file is fetched over the network and returns under
     * TYPE_FILE_OBJECT. Otherwise it is read from the local store on the IO dispatcher. A null id
     * does nothing.
     */
    private void getFileObject() {

        boolean isExists = APIFetchLoader.isPagingIDExists(mFileId, mFileId, Constants.TYPE_FILE_OBJECT);
        Logger.INSTANCE.print("-----Check NewShareLinkFragment getFileObject isFileExists:"+isExists, getClass().getSimpleName(), 1);

        if (mFileId != null && !isExists && NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(mFileId, NewShareLinkFragment.this, Constants.TYPE_FILE_OBJECT, zTeamDriveAPIConnector);
                }
            });
        } else if (mFileId != null) {
            FileDbHandler fileDbHandler = FileDbHandler.INSTANCE;
            fileDbHandler.getFile(mFileId, new Continuation<FileInfo>() {
                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getIO();
                }

                @Override
                public void resumeWith(Object o) {
                    // The local lookup hands resumeWith its result, and any value that is not a
                    // FileInfo, such as a failure, is ignored and leaves file info null.
                    if (!(o instanceof FileInfo)) {
                        return;
                    }
                    // The result is applied on the main looper, because it updates fields and
                    // views that the UI thread also uses.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mFileInfoObject = ((FileInfo) o);
                        Logger.INSTANCE.print("-----Check NewShareLinkFragment getFileObject isFileExists Name:"+isExists+":"+mFileInfoObject.getFileAttributes().getName(), getClass().getSimpleName(), 1);

                        setFileRoleID();
                        updateShareLinkPermissionBtn();
                    });
                }
            });
        }
    }
}
