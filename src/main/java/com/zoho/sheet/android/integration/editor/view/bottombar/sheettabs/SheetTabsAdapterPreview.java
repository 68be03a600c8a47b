/*
 * Binds the workbook's sheet list to tab views and tracks which single tab is highlighted, using
 * activeSheetId, currTabPos and currentlySelectedTab. Binding highlights the row whose id matches
 * activeSheetId. changeStyle draws each tab's look and, when highlighting, records the row as the
 * current tab. setTabSelected restyles holders directly, while switchToTab and setAsLocked ask for
 * rebinds instead. Colours and dimensions are read once in the constructor. The two elevations are
 * static so the drag helper can read them, which means every instance shares the values from the
 * most recently built adapter.
 */
package com.zoho.sheet.android.integration.editor.view.bottombar.sheettabs;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;

public class SheetTabsAdapterPreview extends RecyclerView.Adapter<SheetTabsAdapterPreview.SheetTabViewHolder>{
    ViewControllerPreview viewController;
    List<SheetPropertiesPreview> sheetlist;
    public static float activeSheetTabElevation;
    int unselectedTabBgColor;
    int selectedTabTextColor;
    int unselectedTabTextColor;
    int unselectedTabLockedIconColor;
    float activeTabExtendedMargin;
    public static float hoveredSheetTabElevation;
    /**
     * Adapter position of the highlighted tab, or -1 before any tab has been highlighted. Only
     * changeStyle writes it.
     */
    int currTabPos=-1;
    String activeSheetId;
    RecyclerView recyclerView;
    String resourceId;
    /**
     * Holder last styled as highlighted, so that setTabSelected can un-highlight it before
     * highlighting another tab.
     */
    SheetTabViewHolder currentlySelectedTab;

    public SheetTabsAdapterPreview(String resourceId, ViewControllerPreview viewController, RecyclerView recyclerView, ArrayList<SheetPropertiesPreview> sheetlist){
        this.viewController =viewController;
        this.sheetlist=sheetlist;
        this.resourceId=resourceId;
        this.recyclerView=recyclerView;
        activeSheetTabElevation=recyclerView.getContext().getResources().getDimension(R.dimen.active_sheet_tab_elevation);
        unselectedTabBgColor= ContextCompat.getColor(recyclerView.getContext(),R.color.sheet_tabs_background);
        selectedTabTextColor=ContextCompat.getColor(recyclerView.getContext(),R.color.selected_tab_text_color);
        unselectedTabTextColor=ContextCompat.getColor(recyclerView.getContext(),R.color.unselected_tab_text_color);
        unselectedTabLockedIconColor=ContextCompat.getColor(recyclerView.getContext(),R.color.unselected_tab_locked_icon_color);
        activeTabExtendedMargin=recyclerView.getContext().getResources().getDimension(R.dimen.sheet_tab_border_width);
        hoveredSheetTabElevation=recyclerView.getContext().getResources().getDimension(R.dimen.hovered_sheet_tab_elevation);
    }

    public void updateList(List<SheetPropertiesPreview> sheetlist){
        try {
            // If getWorkbook throws, the exception is raised before the assignment below, so the
            // old list stays in place and no refresh happens.
            activeSheetId= ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId();
            ZSLoggerPreview.LOGD(SheetTabsAdapterPreview.class.getSimpleName(),"updateList "+sheetlist.size());
            this.sheetlist=sheetlist;
            notifyDataSetChanged();

        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy. The drag helper reorders it in place and relies on the
     * adapter seeing those changes.
     */
    public List<SheetPropertiesPreview> getSheetlist(){
        return this.sheetlist;
    }


    @Override
    public int getItemCount() {
        return sheetlist.size();
    }

    @Override
    public SheetTabViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from((parent.getContext())).inflate(R.layout.sheet_tab_item,parent,false);
        SheetTabViewHolder sheetTabViewHolder = new SheetTabViewHolder(v);
        return sheetTabViewHolder;
    }

    @Override
    public void onBindViewHolder(SheetTabViewHolder holder, int position) {
        SheetPropertiesPreview sheet = sheetlist.get(position);
        ZSLoggerPreview.LOGD(SheetTabsAdapterPreview.class.getSimpleName(),"onBindViewHolder "+sheet.getSheetName()+"  "+sheet.isHiddenSheet());
        holder.title.setText(sheet.getSheetName());


        // A row is highlighted only when its id matches activeSheetId. Because binding the
        // highlighted row also updates currTabPos, scrolling that row back into view keeps the
        // tracking in step.
        if(sheet.getSheetId().equals(activeSheetId)){
            changeStyle(holder, true,position);
        }else{
            changeStyle(holder, false,position);
        }
    }


    public void switchToTab(SheetTabViewHolder holder, boolean highlightFirst){
        // Returns NO_POSITION when the holder is not currently bound to an adapter row, in which
        // case nothing is changed.
        int pos = recyclerView.getChildAdapterPosition(holder.itemView);
        if(pos == RecyclerView.NO_POSITION) return;
        // With highlightFirst set, activeSheetId moves to this tab before the rebinds, so
        // rebinding restyles the new tab as highlighted and the previous tab at currTabPos as
        // plain.
        if(highlightFirst){
            activeSheetId = sheetlist.get(pos).getSheetId();
            recyclerView.scrollToPosition(pos);
        }
        notifyItemChanged(pos);
        if(currTabPos !=-1){
            notifyItemChanged(currTabPos);
        }
    }

    public void setTabSelected(SheetTabViewHolder holder, boolean highlight){
        // Resolves the position from the holder's current place in the RecyclerView, rather than
        // requiring the caller to pass it.
        setTabSelected(holder,recyclerView.getChildAdapterPosition(holder.itemView),highlight);
    }

    public void setTabSelected(SheetTabViewHolder holder,int pos, boolean highlight){
        ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(),"setTabSelected ");
        // Restyles the previously highlighted holder as plain first, so at most one holder shows
        // the highlight after the call.
        if(currentlySelectedTab !=null&& currTabPos !=sheetlist.size()){
            changeStyle(currentlySelectedTab, false, currTabPos);
        }
        // With highlight off, activeSheetId is left as it was, so the tab is drawn plain now but a
        // later rebind still follows activeSheetId.
        if(highlight){
            activeSheetId = sheetlist.get(pos).getSheetId();
        }
        changeStyle(holder,highlight, pos);
        ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(),"setTabSelected over");
    }

    public int getLastSelectedTabPosition(){
        return currTabPos;
    }

    public static class SheetTabViewHolder extends RecyclerView.ViewHolder{
        View background,divider;
        ImageView ivLocked;
        EditText title;
        View tabSelector;
        View selectedTabColor;
        SheetPropertiesPreview sheetProperties;

        public SheetPropertiesPreview getSheetProperties() {
            return sheetProperties;
        }

        public void setSheetProperties(SheetPropertiesPreview sheetProperties) {
            this.sheetProperties = sheetProperties;
        }



        public SheetTabViewHolder(View itemView) {
            super(itemView);
            tabSelector=itemView.findViewById(R.id.sheet_tab_selector);
            ivLocked=(ImageView)itemView.findViewById(R.id.iv_locked);
            background=itemView.findViewById(R.id.sheet_tab);
            divider=itemView.findViewById(R.id.sheet_tab_divider);
            title=(EditText)itemView.findViewById(R.id.sheet_tab_title);
            selectedTabColor = itemView.findViewById(R.id.selected_sheet_tab_color_view);
        }


    }

    /**
     * Finds the first sheet with this id and updates only its lock icon. If no sheet matches,
     * nothing happens.
     */
    public void setAsLocked(String sheetId,boolean isLocked){
        int pos=0;
        for(SheetPropertiesPreview sheetPropertiesPreview:getSheetlist()){
            if(sheetPropertiesPreview.getSheetId().equals(sheetId)){
                LinearLayoutManager layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                // A visible row has its icon set directly. A row off screen is only marked
                // changed, so its next bind reads the lock state again in changeStyle.
                if(pos>=layoutManager.findFirstVisibleItemPosition()&&pos<=layoutManager.findLastVisibleItemPosition()){
                    SheetTabViewHolder holder=(SheetTabViewHolder)recyclerView.findViewHolderForAdapterPosition(pos);
                    holder.ivLocked.setVisibility(!isLocked?View.GONE:View.VISIBLE);
                }
                else {
                    notifyItemChanged(pos);
                }
                break;
            }
            pos++;
        }
    }
    /**
     * Draws one tab as highlighted or plain, with the lock icon taken from the workbook at each
     * call. Any exception, including a failed workbook lookup or a bad tab colour, is caught,
     * leaving the tab styled up to the step that failed.
     */
    private void changeStyle(SheetTabViewHolder sheetTabViewHolder,boolean highlight,int pos){
        try {

            boolean isSheetLocked = ZSheetContainerPreview.getWorkbook(resourceId).isLocked(sheetlist.get(pos).getSheetId());
            String tabColor = sheetlist.get(pos).getTabcolor();

            ZSLoggerPreview.LOGD(SheetTabsAdapterPreview.class.getSimpleName(), "changeStyle " + pos + " " + highlight + " isLocked " + isSheetLocked + " tabcolor " + tabColor + "  ");
            if (highlight) {
                sheetTabViewHolder.background.setBackgroundColor(Color.WHITE);
                if(tabColor!=null&&!tabColor.isEmpty()) {
                    sheetTabViewHolder.selectedTabColor.setBackgroundColor(GridUtilsPreview.parseColor(tabColor));
                }
                else{
                    sheetTabViewHolder.selectedTabColor.setBackgroundColor(Color.WHITE);
                }
                sheetTabViewHolder.background.setElevation(activeSheetTabElevation);
                sheetTabViewHolder.title.setTypeface(SpreadsheetHolderPreview.getInstance().getFont("Roboto-Medium"));
                sheetTabViewHolder.title.setTextColor(selectedTabTextColor);

                sheetTabViewHolder.divider.setVisibility(View.GONE);
	            if(isSheetLocked){
		            sheetTabViewHolder.ivLocked.setVisibility(View.VISIBLE);
	            }
	            else{
		            sheetTabViewHolder.ivLocked.setVisibility(View.GONE);
	            }
                // Highlighting a tab is also what records it as current, so every path that
                // highlights a tab, including binding, moves the tracking along with it.
                currTabPos = pos;
                currentlySelectedTab = sheetTabViewHolder;
                activeSheetId = sheetlist.get(pos).getSheetId();
            } else {
                sheetTabViewHolder.background.setBackgroundColor(unselectedTabBgColor);
                if(tabColor!=null&&!tabColor.isEmpty()) {
                    sheetTabViewHolder.selectedTabColor.setBackgroundColor(GridUtilsPreview.parseColor(tabColor));
                }
                else{
                    sheetTabViewHolder.selectedTabColor.setBackgroundColor(unselectedTabBgColor);
                }
                sheetTabViewHolder.background.setElevation(0);
                sheetTabViewHolder.divider.setVisibility(View.VISIBLE);
                sheetTabViewHolder.title.setTypeface(SpreadsheetHolderPreview.getInstance().getFont("Roboto-Regular"));
                sheetTabViewHolder.title.setTextColor(unselectedTabTextColor);
	            if(isSheetLocked){
		            sheetTabViewHolder.ivLocked.setVisibility(View.VISIBLE);
	            }
	            else{
		            sheetTabViewHolder.ivLocked.setVisibility(View.GONE);
	            }
            }


            // A highlighted tab gets a negative start margin equal to the border width, cut to an
            // int, so it overlaps its left neighbour. For example, 2.5px gives a margin of -2, and
            // a plain tab gets 0.
            int bottomMargin=0;

            if(highlight){
                bottomMargin=(int) activeTabExtendedMargin;
            }
            RecyclerView.LayoutParams recyclerMargin = (RecyclerView.LayoutParams) sheetTabViewHolder.itemView.getLayoutParams();
            recyclerMargin.setMarginStart(-bottomMargin);
            sheetTabViewHolder.itemView.setLayoutParams(recyclerMargin);
            // The title EditText is disabled, so it displays the sheet name and cannot be edited
            // from the tab strip.
            sheetTabViewHolder.title.setEnabled(false);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
