/*
 * Drives a symbol bar for formula entry: a toggle opens the bar, a close action dismisses it, and
 * tapping a symbol records it and passes it to an outside listener. The constructor wires the
 * RecyclerView, its adapter and the click path before any tap can happen. symbolSelected holds the
 * last symbol chosen and starts at null. Opening the bar counts as choosing "=", so the listener
 * hears "=" each time the toggle is tapped.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.smartbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.CircularRevealAnimation;

public class SmartBarViewPreview {

    View rootView;
    RecyclerView smartBarRecyclerView;
    View symbolBarLayout;
    int count;

    SmartBarRVAdapterPreview smartBarRVAdapter;
    LinearLayoutManager layoutManager;
    OnNewSmartBarItemTouchListener newSmartBarItemTouchListener;
    String symbolSelected;

    View symbolBarToggle;

    CircularRevealAnimation smartBarAnim;

    public String getSymbolSelected() {
        return symbolSelected;
    }

    GestureDetector gDetector;

    ViewControllerPreview viewController;

    public SmartBarViewPreview(ViewControllerPreview viewControllerPreview, View rootView) {
        this.viewController = viewControllerPreview;
        this.rootView = rootView;
        this.symbolBarLayout = rootView.findViewById(R.id.symbol_bar);
        // init needs symbolBarLayout, which is set on the line above. It also passes
        // clickListener, which is already non-null because Java runs field initializers before the
        // constructor body.
        init();

        int itemWidth = (int)rootView.getContext().getResources().getDimension(R.dimen.smart_bar_item_width);
        count = rootView.getContext().getResources().getDisplayMetrics().widthPixels/itemWidth;
        symbolBarToggle = rootView.findViewById(R.id.symbol_bar_toggle);
        // Built from the toggle and the bar. The toggle handler below calls its reveal, and
        // dismiss calls its hide.
        smartBarAnim = new CircularRevealAnimation(symbolBarToggle,symbolBarLayout,250);
        symbolBarToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartBarRecyclerView.setVisibility(View.VISIBLE);
                symbolSelected = "=";
                // Unlike the item click path, this line has no null check, so
                // setNewSmartBarItemTouchListener must be called before the toggle can be tapped.
                newSmartBarItemTouchListener.newItemTouched(symbolSelected);
                smartBarAnim.reveal();
            }
        });

        symbolBarLayout.findViewById(R.id.action_close_smart_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getSymbolSelected returns null until the toggle or a symbol is tapped.
        symbolSelected = null;
    }

    private void init() {

        smartBarRecyclerView = symbolBarLayout.findViewById(R.id.rv_smart_bar);
        layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        smartBarRecyclerView.setLayoutManager(layoutManager);
        String symbols[] = {"=","+","-","/","*",".",",",";","(",")","$","!",":","^","%","&",">","<","{","}"};
        smartBarRVAdapter = new SmartBarRVAdapterPreview(symbols);
        smartBarRecyclerView.setAdapter(smartBarRVAdapter);

        smartBarRVAdapter.setClickListener(clickListener);

    }

    /**
     * Hides the list and the bar but leaves symbolSelected as it was, so getSymbolSelected still
     * returns the last choice.
     */
    public void dismiss() {
        smartBarRecyclerView.setVisibility(View.GONE);
        smartBarAnim.hide();
    }

    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Maps the adapter position back to its symbol through the same array the adapter
            // binds. For position 1 this is "+", and for position 0 it is "=".
            symbolSelected = smartBarRVAdapter.getSymbol(position);
            if(newSmartBarItemTouchListener != null) {
                newSmartBarItemTouchListener.newItemTouched(symbolSelected);
            }
        }
    };

    public void setNewSmartBarItemTouchListener(OnNewSmartBarItemTouchListener newSmartBarItemTouchListener) {
        this.newSmartBarItemTouchListener = newSmartBarItemTouchListener;
    }

    /**
     * Only shows or hides the toggle button. The bar and its list keep whatever visibility they
     * had.
     */
    public void setSmartBarToggleVisible(boolean value) {
        symbolBarToggle.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public interface OnNewSmartBarItemTouchListener {
        public void newItemTouched(String s);
    }

    interface OnItemClickListener {
        public void onClick(View v, int position);
    }

}
