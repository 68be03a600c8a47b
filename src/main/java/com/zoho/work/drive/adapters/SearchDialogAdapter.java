/*
 * Lists teams, workspaces or private spaces as radio-button rows in a selection dialog and reports
 * which entry was tapped. The constructor takes the item list and the current choice, given either
 * as a position or as an item. onBindViewHolder checks the matching row, labels it by the item's
 * runtime type and stores the item as the row's tag. A tap on the row or its radio button goes
 * through the holder's onClick. That method passes the position and item to
 * ISearchTeamSelectionListener, then dismisses the host when it is a SearchDialogFragment.
 */
package com.zoho.work.drive.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.dialogs.SearchDialogFragment;
import com.zoho.work.drive.interfaces.ISearchTeamSelectionListener;
import com.zoho.work.drive.model.PrivateSpaceModel;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.List;

/**
 * T is unconstrained, but rows get a label only for Team, Workspace and PrivateSpaceModel items.
 * Any other item binds with its check state set and its label and divider left as the recycled
 * view had them.
 */
public class SearchDialogAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mAllTeamList = null;
    private T mSelectedItem = null;
    private ISearchTeamSelectionListener mISearchTeamSelectionListener;

    private Fragment mFragment;

    /**
     * Index of the row to check. A negative value turns off the position match, so comparing
     * against mSelectedItem decides instead.
     */
    private int mTeamSelectedItemPosition;

    /**
     * Constructor
     *
     * @param mAllTeamList list contains many team
     */
    public SearchDialogAdapter(Fragment fragment, List<T> mAllTeamList, ISearchTeamSelectionListener mISearchTeamSelectionListener, T mSelectedItem, int mTeamSelectedItemPosition) {

        // With a null list no field is assigned, so the listener and fragment stay null and
        // getItemCount reports zero.
        if (mAllTeamList != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter:" + mAllTeamList.size());
            this.mAllTeamList = mAllTeamList;
            this.mISearchTeamSelectionListener = mISearchTeamSelectionListener;
            this.mFragment = fragment;
            this.mSelectedItem = mSelectedItem;
            this.mTeamSelectedItemPosition = mTeamSelectedItemPosition;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_dialog_child_view, parent, false);
        return new SearchDialogMenuHolder(view);
    }

    /**
     * Binds the data to the element in the position
     *
     * @param holder   holds the view of each list element
     * @param position index of each list element
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        T selectedTeam = mAllTeamList.get(position);
        // The bound item is kept on the row view as its tag so it can be read back from the view.
        holder.itemView.setTag(selectedTeam);

        // Check state is written on every bind, in both directions, because recycled holders keep
        // the state of the row they showed before. The position test comes first but does not
        // exclude the equals test on other rows. With mTeamSelectedItemPosition 2 and
        // mSelectedItem equal to row 0's item, rows 2 and 0 are both checked.
        if (mTeamSelectedItemPosition >= 0 && position == mTeamSelectedItemPosition) {

            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setSelected(true);
            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setChecked(true);

        } else if (selectedTeam != null && mSelectedItem != null && selectedTeam.equals(mSelectedItem)) {

            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setSelected(true);
            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setChecked(true);

        } else {
            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setSelected(false);
            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setChecked(false);
        }

        // The label comes from the item's type, and Team and Workspace rows always hide the
        // divider.
        if (selectedTeam != null && selectedTeam instanceof Team) {

            Team team = (Team) selectedTeam;

            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onBindViewHolder Team:" + position + ":" + mTeamSelectedItemPosition + ":" + team.name);

            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setText(team.name);
            ((SearchDialogMenuHolder) holder).searchDividerView.setVisibility(View.GONE);

        } else if (selectedTeam != null && selectedTeam instanceof Workspace) {

            Workspace workspace = (Workspace) selectedTeam;

            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onBindViewHolder Workspace:" + position + ":" + mTeamSelectedItemPosition + ":" + workspace.name);

            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setText(workspace.name);
            ((SearchDialogMenuHolder) holder).searchDividerView.setVisibility(View.GONE);

        } else if (selectedTeam != null && selectedTeam instanceof PrivateSpaceModel) {

            PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel) selectedTeam;

            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onBindViewHolder PrivateSpaceModel:" + position + ":" + mTeamSelectedItemPosition + ":" + privateSpaceModel.getPrivateSpaceName());

            ((SearchDialogMenuHolder) holder).searchCompatRadioButton.setText(privateSpaceModel.getPrivateSpaceName());

            // A header private-space row shows the divider unless the list holds exactly three
            // items; non-header rows never show it. For example, a header in a five-item list gets
            // a visible divider, but the same header in a three-item list does not.
            if (privateSpaceModel.isHeader() && mAllTeamList != null && mAllTeamList.size() == 3) {
                ((SearchDialogMenuHolder) holder).searchDividerView.setVisibility(View.GONE);
            } else if (privateSpaceModel.isHeader()) {
                ((SearchDialogMenuHolder) holder).searchDividerView.setVisibility(View.VISIBLE);
            } else {
                ((SearchDialogMenuHolder) holder).searchDividerView.setVisibility(View.GONE);
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onBindViewHolder NULL:" + position + ":" + mTeamSelectedItemPosition);
        }

    }

    /**
     * Returns the size of the list
     *
     * @return size of the list
     */
    @Override
    public int getItemCount() {

        // Reports zero for a null list so nothing is bound.
        return mAllTeamList != null ? mAllTeamList.size() : 0;
    }

    /**
     * View of list element created
     */
    private class SearchDialogMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private AppCompatRadioButton searchCompatRadioButton;

        private View searchDividerView;


        /**
         * Constructor of the view
         *
         * @param dialogMenuView View
         */
        public SearchDialogMenuHolder(View dialogMenuView) {
            super(dialogMenuView);

            searchCompatRadioButton = dialogMenuView.findViewById(R.id.search_name_radio_button);
            searchDividerView = dialogMenuView.findViewById(R.id.search_divider_view);

            // Both the row and its radio button send taps to onClick, so tapping either one
            // selects the item.
            dialogMenuView.setOnClickListener(this);
            searchCompatRadioButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // The item is looked up by getLayoutPosition at tap time, so the listener gets the
            // entry currently shown in this slot together with its index.
            if (mISearchTeamSelectionListener != null) {

                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onClick 1:" + getLayoutPosition() + ":" + mAllTeamList.get(getLayoutPosition()));

                mISearchTeamSelectionListener.onSearchItemSelected(getLayoutPosition(), mAllTeamList.get(getLayoutPosition()));

            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onClick 2:" + getLayoutPosition() + ":" + mAllTeamList.get(getLayoutPosition()));
            }

            // The dialog closes after the selection is reported, or after logging when no listener
            // is set. This happens only when the host is a SearchDialogFragment; any other
            // fragment stays open.
            if (mFragment instanceof SearchDialogFragment) {
                ((SearchDialogFragment) mFragment).dismiss();
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onClick SearchDialogFragment NULL------");
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckedChanged) {

            // Only logs the name of the item found as the tag of the button's root view; it
            // changes no selection state.
            Object object = compoundButton.getRootView().getTag();

            if (object != null && object instanceof PrivateSpaceModel) {
                PrivateSpaceModel privateSpaceModel = (PrivateSpaceModel) object;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onCheckedChanged PrivateSpaceModel:" + isCheckedChanged + ":" + privateSpaceModel.getPrivateSpaceName());
            } else if (object != null && object instanceof Team) {
                Team team = (Team) object;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onCheckedChanged Team:" + isCheckedChanged + ":" + team.name);
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check SearchDialogAdapter onCheckedChanged Else:" + isCheckedChanged);

            }

        }
    }
}
