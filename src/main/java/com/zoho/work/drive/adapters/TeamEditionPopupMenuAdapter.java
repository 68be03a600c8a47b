/*
 * Backs a popup menu list in which each row shows one TeamEditionMenuItem's name and, on click,
 * passes that item to a listener set through setMenuItemClickListener. The list passed to the
 * constructor is held directly and is read on every bind and every click. A divider is shown only
 * under the filter-by item, and unread mode hides every divider. The listener and unread mode are
 * plain fields, so set them before rows are bound or clicked.
 */
package com.zoho.work.drive.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.interfaces.TeamEditionMenuItemClickListener;
import com.zoho.work.drive.model.TeamEditionMenuItem;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;

public class TeamEditionPopupMenuAdapter extends RecyclerView.Adapter<TeamEditionPopupMenuAdapter.ViewHolder> {
    private ArrayList<TeamEditionMenuItem> menuItems;
    private TeamEditionMenuItemClickListener menuItemClickListener;
    /**
     * When true, initView hides the divider on every row, whatever the item. Rows already bound
     * only change when they are bound again.
     */
    private boolean unreadMode = false;

    public TeamEditionPopupMenuAdapter(ArrayList<TeamEditionMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_edition_menu_child, parent, false);

        return new ViewHolder(menuView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.initView(position);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    /**
     * The row click handler calls this listener without a null check, so it must be set before any
     * row can be clicked.
     */
    public void setMenuItemClickListener(TeamEditionMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public HeaderTextView mMenuItemName;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            mMenuItemName = (HeaderTextView) itemView.findViewById(R.id.menu_item_name);
            divider = itemView.findViewById(R.id.menu_divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position as currently laid out, so the
                    // item looked up is the one the user sees.
                    TeamEditionMenuItem mMenuItem = menuItems.get(getLayoutPosition());
                    menuItemClickListener.onMenuItemClick(mMenuItem);
                }
            });
        }

        public void initView(int position) {
            TeamEditionMenuItem mMenuItem = menuItems.get(position);
            mMenuItemName.setText(mMenuItem.getItemName());
            mMenuItemName.setContentDescription(mMenuItem.getItemName());
            // Only the item whose id is R.id.action_filter_by gets a visible divider. Every other
            // row is set back to GONE, which matters because recycled holders keep the last
            // visibility.
            if (mMenuItem.getItemId() == R.id.action_filter_by){
                divider.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
            }
            // Checked after the id test so that unread mode overrides it, even for the filter-by
            // row.
            if(isUnreadMode()){
                divider.setVisibility(View.GONE);
            }
        }
    }

    public boolean isUnreadMode() {
        return unreadMode;
    }

    public void setUnreadMode(boolean unreadMode) {
        this.unreadMode = unreadMode;
    }
}
