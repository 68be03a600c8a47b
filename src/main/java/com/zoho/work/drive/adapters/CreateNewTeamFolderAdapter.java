/*
 * Shows the members chosen for a new team folder as rows with an avatar, name, email line and role
 * label, and lets the user change each member's role or remove the member. The adapter keeps its
 * own list of DocsUser objects. Role changes from the popup or spinner edit those objects in
 * place, so getAddedUserList hands callers the current roles. Removal first notifies the optional
 * IDocsUserListener and then drops the member from the list. One preference, whether the commenter
 * role is enabled, picks the role string array and decides whether the popup shows a commenter
 * button.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.model.DocsUser;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

public class CreateNewTeamFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, toasts, the popup window, the layout inflater and Glide loads.
     */
    private final Activity mActivity;
    /**
     * Adapter-owned copy of the members; it is mutated in place by role edits, removals and
     * setUserListValue, and getAddedUserList returns this same instance.
     */
    public List<DocsUser> docsUserList = null;
    /**
     * Holds only the most recently opened popup; each role-label tap replaces it, and
     * dismissPopUpWindow acts on this one.
     */
    private PopupWindow rolePopup;
    private final int orgType;
    private IDocsUserListener removeUserListener;
    /**
     * Resource id of the role array given to the spinner in configureSpinner; it is chosen by the
     * same preference as memberRoleArray, so spinner positions and label strings line up.
     */
    private final int memberRoleIntArray;
    private String[] memberRoleArray = null;

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter; a null list
     * makes addAll throw a NullPointerException.
     */
    public CreateNewTeamFolderAdapter(Activity mActivity, int orgType, List<DocsUser> docsUserList) {
        this.mActivity = mActivity;
        this.orgType = orgType;
        this.docsUserList = new ArrayList<>();
        this.docsUserList.addAll(docsUserList);
        // With the commenter role disabled, the workspace role names are used; otherwise the team
        // folder role names are used.
        if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
            memberRoleArray = mActivity.getResources().getStringArray(R.array.workspace_members_role_array);
        }else{
            memberRoleArray = mActivity.getResources().getStringArray(R.array.team_folder_members_role_array);
        }

        if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
            memberRoleIntArray = R.array.workspace_members_role_array;
        }else{
            memberRoleIntArray = R.array.team_folder_members_role_array;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take its layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_team_folder_add_members_list_child, parent, false);
        return new AddMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddMemberHolder)holder).setObject(docsUserList.get(position));
    }

    @Override
    public int getItemCount() {
        // docsUserList is public and could be set to null from outside, so null counts as an empty
        // list.
        return docsUserList == null ? 0 : docsUserList.size();
    }


    /**
     * Binds one DocsUser to a row and handles taps on the role label and selections from the row's
     * spinner.
     */
    private class AddMemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        private final AvatarImageView avatarIcon;
        private final HeaderTextView memberFullName;
        private final HeaderTextView memberAddedBy;
        private final HeaderTextView memberRoleSpinnerText;
        private final CardView cardView;
        private String avatarUrl;
        /**
         * Replaced on every bind; the popup button lambdas read it when clicked, so they act on
         * whichever member the row shows at that moment.
         */
        private DocsUser docsUserObject;

        public AddMemberHolder(View itemView) {
            super(itemView);
            this.avatarIcon = itemView.findViewById(R.id.avatar_icon);
            this.memberFullName = itemView.findViewById(R.id.member_full_name);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.memberAddedBy = itemView.findViewById(R.id.member_added_by);
            // The spinner is not kept in a field; only its selection listener is wired here.
            Spinner memberRoleSpinner = itemView.findViewById(R.id.member_role_spinner);
            this.memberRoleSpinnerText = itemView.findViewById(R.id.member_role_spinner_text);
            // Row taps also reach onClick, but only the role label's id matches a case there.
            itemView.setOnClickListener(this);
            memberRoleSpinnerText.setOnClickListener(this);
            memberRoleSpinner.setOnItemSelectedListener(this);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The member comes from the spinner's tag, which configureSpinner sets, so the tag
            // must hold a DocsUser before any selection arrives.
            DocsUser docsUserObject1 = (DocsUser) parent.getTag();
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderAdapter onItemSelected:"+docsUserObject1.getUser().getDisplayName()+":"+docsUserObject1.getUser().getRoleId()+":"+ docsUserObject1.getUserRole(), getClass().getName(),1);
            // Nothing is written unless the role id already on the user differs from the id
            // isRoleChanged expects for this position.
            if (isRoleChanged(docsUserObject1.getUser(),position)) {
                // indexOf relies on DocsUser equality; the object is edited in place, so set()
                // stores the same object back and notifyItemChanged rebinds that row.
                int index = docsUserList.indexOf(docsUserObject1);
                String newUserRoleString = memberRoleArray[position];
                Logger.INSTANCE.print("-----Check CreateNewTeamFolderAdapter onItemSelected newUserRoleString:"+newUserRoleString, getClass().getName(),1);
                // Position 0 maps to ADMIN and 1 to ORGANIZER. Position 3 maps to VIEWER when
                // commenter is disabled and to COMMENTER when it is enabled. Position 4 maps to
                // VIEWER, and every other position, 2 included, falls to EDITOR. For example,
                // position 3 with commenter enabled sets COMMENTER and stores memberRoleArray[3]
                // as the label.
                switch (position) {
                    case 0:
                        docsUserObject1.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN);
                        docsUserObject1.setUserRole(newUserRoleString);
                        break;
                    case 1:
                        docsUserObject1.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER);
                        docsUserObject1.setUserRole(newUserRoleString);
                        break;
                    case 3:
                        if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                            docsUserObject1.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER);
                            docsUserObject1.setUserRole(newUserRoleString);
                        }else{
                            docsUserObject1.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER);
                            docsUserObject1.setUserRole(newUserRoleString);
                        }
                        break;
                    case 4:
                        docsUserObject1.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER);
                        docsUserObject1.setUserRole(newUserRoleString);
                        break;
                    default:
                        docsUserObject1.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR);
                        docsUserObject1.setUserRole(newUserRoleString);
                        break;
                }
                Logger.INSTANCE.print("-------Check CreateNewTeamFolderAdapter onItemSelected update DocsUser Object:"+index+":"+docsUserObject1.getUser().getDisplayName()+":"+docsUserObject1.getUser().getRoleId()+":"+ docsUserObject1.getUserRole(), getClass().getName(),3);
                docsUserList.set(index, docsUserObject1);
                notifyItemChanged(index);
            }
        }

        @Override
        public void onClick(View view) {
            // Only the role label opens the popup; any other view id passes through the switch
            // unchanged.
            switch (view.getId()) {
                case R.id.member_role_spinner_text:
                    // A row whose email matches, ignoring case, the email stored in
                    // ZDocsUserPreference only gets a toast and opens no popup.
                    if(docsUserObject.getUser() != null && docsUserObject.getUser().getEmailId() != null && docsUserObject.getUser().getEmailId().equalsIgnoreCase(ZDocsUserPreference.instance.getUserEmailID())) {

                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.user_with_higher_permission), Toast.LENGTH_LONG).show();

                        return;
                    }
                    // The keyboard is hidden first so the popup is not placed under it.
                    KeyBoardUtil.hideSoftKeyboard(mActivity, memberRoleSpinnerText);
                    memberRoleSpinnerText.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                    int[] location = new int[2];
                    // location receives the label's top-left corner in screen pixels, which
                    // anchors the popup below.
                    memberRoleSpinnerText.getLocationOnScreen(location);
                    LayoutInflater inflater = (LayoutInflater)
                            mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View roleLayout;

                    // No root is passed, so the popup's own WRAP_CONTENT width and height size the
                    // content.
                    roleLayout = inflater.inflate(R.layout.add_team_folder_member_role_popup_layout, null);

                    // A fresh PopupWindow is built on every tap and overwrites the field; an
                    // earlier popup is not dismissed here.
                    rolePopup = new PopupWindow(mActivity);
                    rolePopup.setContentView(roleLayout);
                    rolePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    rolePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A background drawable together with outside-touchable lets a touch outside
                    // the popup close it.
                    rolePopup.setBackgroundDrawable(new BitmapDrawable());
                    rolePopup.setOutsideTouchable(true);
                    rolePopup.setAnimationStyle(R.style.popup_window_animation_permission);
                    // Each role button writes the role id and its label string onto the DocsUser,
                    // updates the row's label directly without a notify call, and closes the
                    // popup.
                    roleLayout.findViewById(R.id.admin_btn).setOnClickListener(v -> {
                        docsUserObject.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN);
                        docsUserObject.setUserRole(mActivity.getResources().getString(R.string.docs_role_admin));
                        memberRoleSpinnerText.setText(mActivity.getResources().getString(R.string.docs_role_admin));
                        rolePopup.dismiss();
                    });

                    roleLayout.findViewById(R.id.organizer_btn).setOnClickListener(v -> {
                        docsUserObject.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER);
                        docsUserObject.setUserRole(mActivity.getResources().getString(R.string.docs_role_organizer));
                        memberRoleSpinnerText.setText(mActivity.getResources().getString(R.string.docs_role_organizer));
                        rolePopup.dismiss();
                    });

                    roleLayout.findViewById(R.id.editor_btn).setOnClickListener(v -> {
                        docsUserObject.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR);
                        docsUserObject.setUserRole(mActivity.getResources().getString(R.string.docs_role_editor));
                        memberRoleSpinnerText.setText(mActivity.getResources().getString(R.string.docs_role_editor));
                        rolePopup.dismiss();
                    });

                    // With the commenter role disabled, the commenter button is hidden, though its
                    // listener below is still attached.
                    if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                        roleLayout.findViewById(R.id.commenter_btn).setVisibility(View.GONE);
                    }

                    roleLayout.findViewById(R.id.commenter_btn).setOnClickListener(v -> {
                        docsUserObject.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER);
                        docsUserObject.setUserRole(mActivity.getResources().getString(R.string.docs_role_commenter));
                        memberRoleSpinnerText.setText(mActivity.getResources().getString(R.string.docs_role_commenter));
                        rolePopup.dismiss();
                    });
                    roleLayout.findViewById(R.id.viewer_btn).setOnClickListener(v -> {
                        docsUserObject.getUser().setRoleId(ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER);
                        docsUserObject.setUserRole(mActivity.getResources().getString(R.string.docs_role_viewer));
                        memberRoleSpinnerText.setText(mActivity.getResources().getString(R.string.docs_role_viewer));
                        rolePopup.dismiss();
                    });

                    // The listener gets the user with the fixed arguments 209 and false only when
                    // both a listener and a User exist. The member is removed from the list in
                    // every case, and the whole list is then refreshed.
                    roleLayout.findViewById(R.id.remove_member_btn).setOnClickListener(v -> {
                        if(removeUserListener != null) {
                            if(docsUserObject.getUser() != null){
                                removeUserListener.onDocsUserFetch(docsUserObject.getUser(), docsUserObject, 209, false);
                            }
                        }
                        docsUserList.remove(docsUserObject);
                        notifyDataSetChanged();
                        rolePopup.dismiss();
                    });

                    // The popup opens at the label's x, with y at the label's top plus 24dp. For
                    // example, if the label is at (40, 300) and dpToPx(24) returns 72, the popup
                    // appears at (40, 372).
                    if (!rolePopup.isShowing()) {
                        int x = location[0];
                        rolePopup.showAtLocation(memberRoleSpinnerText, Gravity.NO_GRAVITY, x, location[1] + DisplayUtils.dpToPx(24));
                    } else {
                        rolePopup.dismiss();
                    }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }


        /**
         * Fills the row from the member's User and keeps the DocsUser for the popup handlers to
         * use.
         */
        public void setObject(DocsUser docsUserObject) {
            this.docsUserObject = docsUserObject;
            User docsUser = docsUserObject.getUser();
            String userDisplayName = docsUser.getDisplayName();
            String userEmail = docsUser.getEmailId();
            int dcsUserRole = docsUser.getRoleId();
            Logger.INSTANCE.print(getLayoutPosition()+"-----Check CreateNewTeamFolderAdapter onBindViewHolder DocsUser Value:"+userDisplayName+":"+userEmail+":"+dcsUserRole+":"+
                     docsUserObject.getUserRole()+":"+getLayoutPosition(), getClass().getName(),1);
            // The name is shortened by StringUtil.truncate before display.
            memberFullName.setText(StringUtil.INSTANCE.truncate(userDisplayName));
            // Contact types 2 and 5 are shown with the group icon instead of a user avatar
            if(docsUserObject.getContactType() != 2 && docsUserObject.getContactType() != 5) {
                memberAddedBy.setVisibility(View.VISIBLE);
                // When the email is null, the display name is shown on the second line.
                memberAddedBy.setText(userEmail != null ? userEmail : userDisplayName);
                // When a zuid exists, the avatar URL is built by WorkDriveURL with request code
                // 123; otherwise the URL stored on the user is used.
                if (docsUser.getZuid() != null) {
                    avatarUrl = WorkDriveURL.getRequiredURL(123, docsUser.getZuid(), 0, false);
                } else {
                    avatarUrl = docsUser.getAvatarUrl();
                }
                avatarIcon.setMember(docsUser, avatarUrl, false, StringUtil.INSTANCE.getInitialStrings(docsUser.getDisplayName()), General.INSTANCE.avatarTextColorValue(docsUser.getDisplayName()), false, false);
                 cardView.setRadius(0f);
            }else{
                memberAddedBy.setVisibility(View.GONE);
                GlideApp.with(mActivity)
                        .load(R.drawable.new_ic_groups)
                        .placeholder(R.drawable.new_ic_groups)
                        .into(avatarIcon);
            }
            Logger.INSTANCE.print("-----Check CreateNewTeamFolderAdapter Display Name:"+docsUser.getDisplayName()+":"+avatarUrl, getClass().getName(),1);
            // The label is always derived from the role id, so a rebind after a popup change shows
            // the newly set role.
            memberRoleSpinnerText.setText(DocsRoleUtils.getWorkSpaceUserRoles(mActivity, dcsUserRole));
        }
    }

    /**
     * Only the latest popup is tracked, so this closes at most one window, and only when it is
     * showing.
     */
    public void dismissPopUpWindow(){
        if(rolePopup != null && rolePopup.isShowing()){
            rolePopup.dismiss();
        }
    }

    /**
     * Optional: without a listener, removing a member only updates this adapter's list.
     */
    public void setIDocsUserListener(IDocsUserListener removeUserListener) {
        this.removeUserListener = removeUserListener;
    }

    // Compares the user's current role id with the role id matching the spinner position
    private boolean isRoleChanged(User docUser, int spinnerPos){
        // Each position has one expected role id, and any position above 4 returns false, so it
        // never changes a role. For example, position 1 with role id 2 returns false, and
        // onItemSelected leaves the member unchanged.
        switch (spinnerPos) {
            case 0:
                return !(docUser.getRoleId() == 1);
            case 1:
                return !(docUser.getRoleId() == 2);
            case 2:
                return !(docUser.getRoleId() == 5);
            case 3:
                return !(docUser.getRoleId() == 6);
            case 4:
                return !(docUser.getRoleId() == 34);
            default:
                return false;
        }
    }

    /**
     * Tints the spinner, fills it from memberRoleIntArray, and tags it with the member so
     * onItemSelected can find it. The spinner position comes from DocsRoleUtils, and
     * setSelection(..., true) can report that selection back through onItemSelected, where
     * isRoleChanged filters it.
     */
    private void configureSpinner(Spinner memberRoleSpinner, DocsUser docsUserObject, User docsUser, int position){
        memberRoleSpinner.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        ArrayAdapter<CharSequence> ajsArrayAdapter = ArrayAdapter.createFromResource(mActivity, memberRoleIntArray,
                R.layout.zdocs_text_view);
        ajsArrayAdapter.setDropDownViewResource(R.layout.zdocs_text_view);
        memberRoleSpinner.setAdapter(ajsArrayAdapter);
        int spinnerPosition = DocsRoleUtils.setCreateWorkspaceSpinnerSelection(position);
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderAdapter configureSpinner:"+spinnerPosition+":"+position+":"+docsUser.getDisplayName()+":"+docsUser.getRoleId(), CreateNewTeamFolderAdapter.this.getClass().getName(),1);
        memberRoleSpinner.setTag(docsUserObject);
        memberRoleSpinner.setSelection(spinnerPosition, true);
    }

    /**
     * Returns the live list, not a copy, so it reflects every role edit and removal.
     */
    public List<DocsUser> getAddedUserList() {
        return docsUserList;

    }

    /**
     * A null argument keeps the current members but still refreshes the view. Clearing and
     * refilling keeps the same list instance, so references taken earlier from getAddedUserList
     * stay current.
     */
    public void setUserListValue(List<DocsUser> docsUserList){
        if(docsUserList != null) {
            this.docsUserList.clear();
            this.docsUserList.addAll(docsUserList);
        }
        Logger.INSTANCE.print("-----Check CreateNewTeamFolderAdapter setUserListValue:"+this.docsUserList.size(), CreateNewTeamFolderAdapter.this.getClass().getName(),1);
        notifyDataSetChanged();
    }

}
