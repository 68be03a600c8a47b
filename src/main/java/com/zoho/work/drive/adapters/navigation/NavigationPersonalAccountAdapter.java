/*
 * Shows the personal-account drawer entries as a list of rows, each with a name and an icon, and
 * gives a darker background to each row whose personal item type equals selectedItemType. The
 * adapter keeps its own list, filled from the caller's list when it is built. Tapping a row sends
 * that entry's type and name to the registered listener and redraws every row. The highlight moves
 * only when setSelectedItemType is called, which stores the new type and rebinds all rows.
 */
package com.zoho.work.drive.adapters.navigation;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.interfaces.INavigationPersonalAccountListener;
import com.zoho.work.drive.model.DrawerMenuModel;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationPersonalAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MainActivity activity;
    /**
     * Backs both getItemCount and binding; positions handed to onBindViewHolder and onClick index
     * straight into it.
     */
    public List<DrawerMenuModel> itemList = new ArrayList<>();
    /**
     * Compared with each entry's getPersonalItemType() while binding; if several entries share
     * that type, all of them are highlighted.
     */
    private int selectedItemType;
    private INavigationPersonalAccountListener mNavigationListener;

    public NavigationPersonalAccountAdapter(MainActivity activity, List<DrawerMenuModel> itemList,int selectedItemType) {
        this.activity = activity;
        this.itemList.addAll(itemList);
        this.selectedItemType=selectedItemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_personal_list_item_view, parent, false);
        return new NavigationPersonalMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (itemList == null) {
            Logger.INSTANCE.print("-----Check NavigationPersonalAccountAdapter NULL-------", this.getClass().getName(), 1);
            return;
        }
        DrawerMenuModel drawerMenuModel=itemList.get(position);
        NavigationPersonalMenuHolder navigationPersonalMenuHolder = (NavigationPersonalMenuHolder) holder;

        navigationPersonalMenuHolder.personalName.setText(drawerMenuModel.getName());
        navigationPersonalMenuHolder.personalAvatar.setImageResource(drawerMenuModel.getDrawableImg());

        // Both backgrounds are rebuilt on every bind; the pressed color is the same in each, so
        // only the idle color tells selected from unselected.
        int resPressedColor = activity.getResources().getColor(R.color.black_light);
        StateListDrawable personalSelectedBackground = new StateListDrawable();
        personalSelectedBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(resPressedColor));
        // The selected background uses the pressed color for its default state as well, so a
        // selected row looks the same whether or not it is pressed.
        personalSelectedBackground.addState(new int[]{}, new ColorDrawable(resPressedColor));

        StateListDrawable personalUnselectedBackground = new StateListDrawable();
        personalUnselectedBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(resPressedColor));
        // The empty state set matches any state, so it is added after the pressed entry; in the
        // other order the pressed color would never show.
        personalUnselectedBackground.addState(new int[]{}, new ColorDrawable(activity.getResources().getColor(R.color.colorPrimary)));

        // For example, with selectedItemType 2, an entry of type 2 gets the dark background and an
        // entry of type 3 gets colorPrimary.
        if(selectedItemType==drawerMenuModel.getPersonalItemType()){
            navigationPersonalMenuHolder.cardView.setBackground(personalSelectedBackground);
        }
        else{
            navigationPersonalMenuHolder.cardView.setBackground(personalUnselectedBackground);
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public void setPersonalNavigationListener(INavigationPersonalAccountListener mNavigationListener){
        this.mNavigationListener=mNavigationListener;
    }

    /**
     * Rebinds every row, so the highlight follows the new type at once.
     */
    public void setSelectedItemType(int selectedItemType) {
        this.selectedItemType = selectedItemType;
        notifyDataSetChanged();
    }

    class NavigationPersonalMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout cardView;
        private HeaderTextView personalName;
        private ImageView personalAvatar;

        public NavigationPersonalMenuHolder(View itemView) {
            super(itemView);
            cardView = (RelativeLayout) itemView.findViewById(R.id.navigation_card_view);
            personalName = (HeaderTextView) itemView.findViewById(R.id.navigation_workspace_name);
            personalAvatar = (ImageView) itemView.findViewById(R.id.personal_avatar);
            // Only the card layout listens for taps, so the whole row is the click target.
            cardView.setOnClickListener(this);
        }


        @Override
        public void onClick(View on) {
            if(mNavigationListener!=null){
                DrawerMenuModel drawerMenuModel=itemList.get(getPosition());
                Logger.INSTANCE.print("----Check NavigationPersonalAccountAdapter NavigationMenu Click:" + getPosition()+":"+drawerMenuModel.getPersonalItemType(), this.getClass().getName(), 1);
                mNavigationListener.onPersonalMenuItemClicked(drawerMenuModel.getPersonalItemType(),drawerMenuModel.getName());
            }
            notifyDataSetChanged();
        }
    }
}
