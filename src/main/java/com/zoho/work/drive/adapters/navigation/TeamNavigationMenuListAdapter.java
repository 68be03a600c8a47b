/*
 * Binds a list that mixes Team and Organization objects into navigation drawer rows. The list
 * arrives through setTeamList, which passes it to submitList from DiffListAdapter, set up with
 * TeamObjectDiffUtil in the constructor. Each row shows the name, plus initials text for a team or
 * a logo avatar for an organization. A row is marked selected when its ID matches the stored
 * preferred team ID or organization ID, and mUserCurrentEditionInt and the guest flag decide the
 * selection and whether the info icon shows. A tap on the info icon or the row sends the item to
 * the NavigationTeamCloseListener, which must be set before any row is tapped.
 */
package com.zoho.work.drive.adapters.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.work.drive.R;
import com.zoho.work.drive.adapters.DiffListAdapter;
import com.zoho.work.drive.diffutils.TeamObjectDiffUtil;
import com.zoho.work.drive.interfaces.NavigationTeamCloseListener;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.AvatarImageView;

import java.util.List;

/**
 * T is not bounded, so each item's type is checked at run time; an item that is neither Team nor
 * Organization is not bound.
 */
public class TeamNavigationMenuListAdapter<T> extends DiffListAdapter<T, RecyclerView.ViewHolder> {
    private final MainActivity activity;
    private NavigationTeamCloseListener onNavigationTeamCloseListener;
    /**
     * Checked against 1 while binding: with 1, a matching row is drawn unselected and its info
     * icon is hidden.
     */
    private final int mUserCurrentEditionInt;


    /**
     * The activity passed in must be a MainActivity, because the cast here throws for any other
     * Activity.
     */
    public TeamNavigationMenuListAdapter(Activity activity, int mUserCurrentEditionInt) {
        super(new TeamObjectDiffUtil(), activity);
        this.activity = (MainActivity) activity;
        this.mUserCurrentEditionInt = mUserCurrentEditionInt;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_edition_navigation_child_view, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamViewHolder teamViewHolder = (TeamViewHolder) holder;
        StateListDrawable teamListDrawable = new StateListDrawable();
        teamListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(activity.getResources().getColor(R.color.black_light)));
        teamListDrawable.addState(new int[]{android.R.attr.state_selected},
                activity.getResources().getDrawable(R.drawable.item_naviation_selection));

        // Team is tested before Organization, and getItem is called again for each check and cast.
        if((Object) getItem(position) instanceof Team){
            Team team= (Team) getItem(position);
            if (team != null) {
                teamViewHolder.teamNameInitialText.setVisibility(View.VISIBLE);
                // Teams show initials text; the organization branch hides this view and uses the
                // logo avatar instead.
                teamViewHolder.teamNameInitialText.setText(StringUtil.INSTANCE.getInitials(team.name));
                teamViewHolder.workSpaceNameTXT.setText(team.name);
                // Each bind sets a fresh background from getBackgroundDrawable, so the setSelected
                // call below decides which state of that background is drawn.
                teamViewHolder.relativeLayout.setBackground(getBackgroundDrawable(teamViewHolder.context));
                // A match needs a stored preferred team ID that equals the team's ID, ignoring
                // case; for example "T1" matches a stored "t1".
                if (ZDocsPreference.instance.getPreferredTeamID() != null && team.getId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    // Three cases for a matching team. A guest team with an edition other than 1
                    // is selected and its info icon is hidden. Edition 1 gives an unselected row
                    // with no icon. Any other case (not a guest, or a null guest flag, with an
                    // edition other than 1) is selected with the icon shown. For example, edition
                    // 2 and guest false lead to the third case.
                    if (team.getIsGuestUser() != null && team.getIsGuestUser() && mUserCurrentEditionInt != 1) {
                        Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Team Name 1:" + team.name, this.getClass().getName(), 1);
                        teamViewHolder.relativeLayout.setSelected(true);
                        if (team.getIsGuestUser())
                            teamViewHolder.teamInfoImageView.setVisibility(View.GONE);
                        else
                            teamViewHolder.teamInfoImageView.setVisibility(View.VISIBLE);
                    } else if (mUserCurrentEditionInt == 1) {
                        Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Team Name 2:" + team.name, this.getClass().getName(), 1);
                        teamViewHolder.relativeLayout.setSelected(false);
                        teamViewHolder.teamInfoImageView.setVisibility(View.GONE);
                    } else {
                        Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Team Name 3:" + team.name, this.getClass().getName(), 1);
                        teamViewHolder.relativeLayout.setSelected(true);
                        teamViewHolder.teamInfoImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rows that do not match are always reset to unselected with the icon hidden,
                    // so a recycled holder does not keep an earlier selection.
                    Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Team Name 4:" + team.name, this.getClass().getName(), 1);
                    teamViewHolder.relativeLayout.setSelected(false);
                    teamViewHolder.teamInfoImageView.setVisibility(View.GONE);
                }
            }else {
                Logger.INSTANCE.print("----Check TeamNavigationMenuListAdapter setTeamData Team Object NULL--------", this.getClass().getName(), 1);
            }
        }
        else if((Object) getItem(position) instanceof Organization) {
            Organization parentOrganization=(Organization) getItem(position);
            if (parentOrganization != null) {
                teamViewHolder.teamNameInitialText.setVisibility(View.GONE);
                // The URL comes from the logo map's "original" entry; with no logo map, the avatar
                // gets a fixed color and the flag set to true instead.
                if(parentOrganization.getLogo()!=null) {
                    String logoUrl=parentOrganization.getLogo().get("original");
                    teamViewHolder.teamLogoImageView.setMember(parentOrganization,logoUrl, false, StringUtil.INSTANCE.getInitialStrings(parentOrganization.name), General.INSTANCE.avatarTextColorValue(parentOrganization.name),false,false);
                }
                else
                    teamViewHolder.teamLogoImageView.setMember(parentOrganization,"avatarUrl", true, StringUtil.INSTANCE.getInitialStrings(parentOrganization.name), "#B5CE00",false,false);

                teamViewHolder.workSpaceNameTXT.setText(parentOrganization.name);
                teamViewHolder.relativeLayout.setBackground(getBackgroundDrawable(teamViewHolder.context));
                // Organizations are matched against the organization ID in the user preferences
                // and then follow the same three cases as teams.
                if (ZDocsUserPreference.instance.getOrganizationID() != null && parentOrganization.getId().equalsIgnoreCase(ZDocsUserPreference.instance.getOrganizationID())) {
                    if (parentOrganization.getIsGuestUser() != null && parentOrganization.getIsGuestUser() && mUserCurrentEditionInt != 1) {
                        Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Organization Name 1:" + parentOrganization.name+":"+parentOrganization.isLastViewed, this.getClass().getName(), 1);
                        teamViewHolder.relativeLayout.setSelected(true);
                        if (parentOrganization.getIsGuestUser())
                            teamViewHolder.teamInfoImageView.setVisibility(View.GONE);
                        else
                            teamViewHolder.teamInfoImageView.setVisibility(View.VISIBLE);
                    } else if (mUserCurrentEditionInt == 1) {
                        Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Organization Name 2:" + parentOrganization.name+":"+parentOrganization.isLastViewed, this.getClass().getName(), 1);
                        teamViewHolder.relativeLayout.setSelected(false);
                        teamViewHolder.teamInfoImageView.setVisibility(View.GONE);
                    } else {
                        Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Organization Name 3:" + parentOrganization.name+":"+parentOrganization.isLastViewed, this.getClass().getName(), 1);
                        teamViewHolder.relativeLayout.setSelected(true);
                        teamViewHolder.teamInfoImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamData Organization Name 4:" + parentOrganization.name+":"+parentOrganization.isLastViewed, this.getClass().getName(), 1);
                    teamViewHolder.relativeLayout.setSelected(false);
                    teamViewHolder.teamInfoImageView.setVisibility(View.GONE);
                }
            }
            else {
                Logger.INSTANCE.print("----Check TeamNavigationMenuListAdapter setTeamData Organization Object NULL--------", this.getClass().getName(), 1);
            }
        }

    }

    /**
     * Entries are checked in the order they were added. Pressed comes first, so a selected row
     * that is pressed shows the pressed color. The empty default set comes last because it matches
     * every state.
     */
    private StateListDrawable getBackgroundDrawable(Context context){
        StateListDrawable teamListDrawable = new StateListDrawable();
        teamListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(context,R.color.black_light)));
        teamListDrawable.addState(new int[]{android.R.attr.state_selected},
                activity.getResources().getDrawable(R.drawable.item_naviation_selection));
        teamListDrawable.addState(new int[]{}, new ColorDrawable(ContextCompat.getColor(context,R.color.colorPrimary)));
        return teamListDrawable;
    }

    public void setOnNavigationTeamCloseListener(NavigationTeamCloseListener onNavigationTeamCloseListener) {
        this.onNavigationTeamCloseListener = onNavigationTeamCloseListener;
    }

    private class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout relativeLayout;
        private final TextView teamNameInitialText;
        private final AvatarImageView teamLogoImageView;
        private final TextView workSpaceNameTXT;
        private final ImageView teamInfoImageView;
        /**
         * Kept from the item view and used when the background drawable looks up its colors.
         */
        private final Context context;

        public TeamViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.team_navigation_work_space_layout);
            teamNameInitialText = view.findViewById(R.id.team_name_initial_text);
            teamLogoImageView = view.findViewById(R.id.team_logo_imageView);
            workSpaceNameTXT = view.findViewById(R.id.navigation_workspace_name);
            teamInfoImageView = view.findViewById(R.id.team_info_image);
            // The icon and the row share one handler, and the clicked view's ID tells them apart.
            teamInfoImageView.setOnClickListener(this);
            relativeLayout.setOnClickListener(this);
            context = view.getContext();
        }

        @Override
        public void onClick(View on) {
            // The item is read at the holder's layout position when the tap happens; a null item
            // is only logged.
            Object itemObject=getItem(getLayoutPosition());
            if (on.getId() == R.id.team_info_image) {
                if (itemObject!= null) {
                    Logger.INSTANCE.print("----Check TeamNavigationMenuListAdapter onClick team_info_image Name----", this.getClass().getName(), 1);
                    onNavigationTeamCloseListener.onTeamDetailsClick(itemObject);
                } else {
                    Logger.INSTANCE.print("----Check TeamNavigationMenuListAdapter onClick team_info_image Team NULL-------", this.getClass().getName(), 1);
                }
            } else {
                // Only a row tap needs the network; the info icon still opens details while
                // offline.
                if (NetworkUtil.isOnline()) {
                    if (itemObject != null) {
                        Logger.INSTANCE.print("----Check TeamNavigationMenuListAdapter onClick default Name------", this.getClass().getName(), 1);
                        onNavigationTeamCloseListener.onTeamSelection(itemObject);
                    } else {
                        Logger.INSTANCE.print("----Check TeamNavigationMenuListAdapter onClick default NULL------", this.getClass().getName(), 1);
                    }
                } else {
                    // While offline, a row tap shows this message and the listener is not called.
                    Toast.makeText(on.getContext(), activity.getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * A null list is logged and still handed on; in both cases the list goes to the inherited
     * submitList.
     */
    public void setTeamList(List<T> list){
        if(list==null)
            Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamList NULL-----", this.getClass().getName(), 1);
        else
            Logger.INSTANCE.print("-----Check TeamNavigationMenuListAdapter setTeamList:"+list.size(), this.getClass().getName(), 1);
        submitList(list);
    }

}
