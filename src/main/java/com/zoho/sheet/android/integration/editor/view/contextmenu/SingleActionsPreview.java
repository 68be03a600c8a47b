/*
 * Shows two floating controls over a spreadsheet editor's selected cell: a PopupWindow holding one
 * action icon, and a link menu placed inside a FrameLayout overlay attached to the activity's
 * decor view. The constructor builds both views once and then reuses them. showQuickPickerOption
 * and showCallOption place the popup beside the selection using grid geometry from
 * getLocationValues. showHyperlinkMenu places the link menu through margins computed by
 * getMenuLocation. One shared click listener sends taps on either control to the
 * MenuClickListenerPreview.
 */
package com.zoho.sheet.android.integration.editor.view.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;

public class SingleActionsPreview {

    public static final String TAG = SingleActionsPreview.class.getSimpleName();
    Context context;
    /**
     * Single popup created in the constructor and reused by every show call; its content is
     * callLayout.
     */
    PopupWindow callOption;
    ViewGroup decorView;
    MenuClickListenerPreview menuClickListener;
    /**
     * Full-window overlay added to the decor view; any touch on it clears its children, which
     * hides the link menu.
     */
    ViewGroup parent;
    View toolbar;
    View callLayout;
    ViewGroup link_menu_layout;
    ViewGroup openLink;
    TextView link_text;
    /**
     * Last margins from getMenuLocation: end margin, top margin (always 0) and bottom margin.
     */
    int[] location;
    /**
     * Tap counter changed only by setTapCount and resetCount; this class only exposes it through
     * getTapCount.
     */
    int count = 0;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the popup's icon fades the icon and hands over to the listener, which shows
            // the call options dialog.
            if (v.getId() == R.id.call_action_container) {

                ImageView callImageView = callLayout.findViewById(R.id.iv_call);
                callImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.quick_fade_out));
                menuClickListener.showCallOptionsDialog();
            } else if (v.getId() == R.id.open_link_layout) {
                // Opening the link and removing the menu run 200 ms later on the tapped view. The
                // menu is removed from the overlay, then from any other parent it still has, so a
                // later showHyperlinkMenu sees it detached and adds it again.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menuClickListener.openLink().onClick(v);
                        parent.removeView(link_menu_layout);
                        if (link_menu_layout.getParent() != null) {
                            ((ViewGroup) link_menu_layout.getParent()).removeView(link_menu_layout);
                        }
                    }
                }, 200);
            }
        }
    };

    public SingleActionsPreview(Activity context, MenuClickListenerPreview listener) {
        this.context = context;
        menuClickListener = listener;
        decorView = (ViewGroup) context.getWindow().getDecorView();
        decorView.setFitsSystemWindows(true);

        parent = new FrameLayout(this.context);
        // Elevation is 8dp converted to pixels, e.g. density 2.75 gives 22px, so the overlay draws
        // above its siblings in the decor view.
        parent.setElevation(8 * context.getResources().getDisplayMetrics().density);
        decorView.addView(parent);
        toolbar = context.findViewById(R.id.editor_toolbar);

        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                parent.removeAllViews();
                // Returning false leaves the touch unconsumed, so it still reaches whatever lies
                // underneath after the menu is cleared.
                return false;
            }
        });

        callOption = new PopupWindow(parent.getContext());
        callLayout = LayoutInflater.from(this.context).inflate(R.layout.call_layout, null, false);
        View callActionContainer = callLayout.findViewById(R.id.call_action_container);
        callActionContainer.setOnClickListener(clickListener);
        callOption.setContentView(callLayout);
        callOption.setOutsideTouchable(true);
        callOption.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        callOption.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // API 23 and up get no background; older versions get an empty ColorDrawable. The else-if
        // condition is always true whenever it is reached.
        if (Build.VERSION.SDK_INT >= 23) {
            callOption.setBackgroundDrawable(null);
        } else if (Build.VERSION.SDK_INT < 23) {
            callOption.setBackgroundDrawable(new ColorDrawable());
        }
        callOption.setElevation(this.context.getResources().getDimension(R.dimen.call_option_elevation));

        // Inflated with the overlay as root but not attached, so the view gets
        // FrameLayout.LayoutParams, which showHyperlinkMenu and getMenuLocation cast to and
        // change.
        link_menu_layout = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.selection_menu_link, parent, false);
        openLink = link_menu_layout.findViewById(R.id.open_link_layout);
        link_text = link_menu_layout.findViewById(R.id.link);
        openLink.setOnClickListener(clickListener);

    }

    /**
     * The popup's x is the selection box's left edge plus its width, so the popup opens at the
     * selection's right side. The y is toolbar height + column header height + row top +
     * frozen-area offset - vertical scroll - 8dp. E.g. 56 + 30 + 200 + 0 - 50 - 8 = 228 at density
     * 1.
     */
    public void showCallOption(ViewControllerPreview viewController, SheetPreview sheet, RangePreview selectedRange, ViewGroup viewGroup) {

        ImageView callImageView = callLayout.findViewById(R.id.iv_call);
        callImageView.setImageResource(R.drawable.zs_ic_call);

        View contentView = callOption.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        float[] values = getLocationValues(viewController, sheet, selectedRange);
        float leftPx = viewController.getGridController().getRowLayoutWidth() + values[1];
        float widthPx = values[2];
        float minHorizontalScroll = values[3];
        float horizontalScroll = values[5];
        float toolbarHeight = viewController.getAppbarController().getToolbarHeight();
        float formulaBarHeight = viewController.getGridController().getColLayoutHeight();
        float rowHeight = values[0];
        float topPx = rowHeight;
        float minVerticalScroll = values[4];
        float verticalScroll = values[6];
        int yOffset = (int) (toolbarHeight + formulaBarHeight + topPx + minVerticalScroll - verticalScroll - UtilPreview.dptopx(context, 8));
        int xOffset = (int) viewController.getGridController().getSelectionBoxView().getmLeft() + (int) viewController.getGridController().getSelectionBoxView().getWt();
        callOption.showAtLocation(viewGroup, Gravity.NO_GRAVITY, xOffset, yOffset);

    }

    /**
     * Returns zoom-scaled values for the range's start cell: [0] row top, [1] column left, [2]
     * column width, [3] and [4] minimum scroll offsets, [5] and [6] current scroll (truncated to
     * int), [7] row height. The minimum offsets are non-zero only when the sheet has frozen
     * columns or rows and the start cell lies outside the frozen part. Scroll for a frozen cell
     * comes from the freeze-scroll values instead.
     */
    public static float[] getLocationValues(ViewControllerPreview viewController, SheetPreview sheet, RangePreview selectedRange) {

        float selectedRangeTopPx = GridUtilsPreview.multiplyFactor(sheet.getRowTop(selectedRange.getStartRow()), sheet.getZoom());
        float selectedRangeLeftPx = GridUtilsPreview.multiplyFactor(sheet.getColumnLeft(selectedRange.getStartCol()), sheet.getZoom());
        float selectedRangeColumnWidthPx = GridUtilsPreview.multiplyFactor(sheet.getColumnWidth(selectedRange.getStartCol()), sheet.getZoom());
        float selectedRangeRowHeightPx = GridUtilsPreview.multiplyFactor(sheet.getRowHeight(selectedRange.getStartRow()), sheet.getZoom());

        boolean isColumnFreezed = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedColumns() > 0 ? true : false;
        boolean isRowFreezed = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedRows() > 0 ? true : false;
        boolean isFreezedColumn = selectedRange.getStartCol() < sheet.getFreezeColumns();
        boolean isFreezedRow = selectedRange.getStartRow() < sheet.getFreezeRows();

        return new float[]{
                selectedRangeTopPx,//0
                selectedRangeLeftPx,//1
                selectedRangeColumnWidthPx,//2
                GridUtilsPreview.multiplyFactor((isColumnFreezed) && !isFreezedColumn ? viewController.getGridController().getSheetDetails().getMinHorizontalScroll() : 0, sheet.getZoom()),//3
                GridUtilsPreview.multiplyFactor((isRowFreezed) && !isFreezedRow ? viewController.getGridController().getSheetDetails().getMinVerticalScroll() : 0, sheet.getZoom()),//4
                (int) GridUtilsPreview.multiplyFactor(isFreezedColumn ? sheet.getViewportBoundaries().getHorizontalFreezeScroll() : sheet.getViewportBoundaries().getHorizontalScroll(), sheet.getZoom()),//5
                (int) GridUtilsPreview.multiplyFactor(isFreezedRow ? sheet.getViewportBoundaries().getVerticalFreezeScroll() : sheet.getViewportBoundaries().getVerticalScroll(), sheet.getZoom()),//6
                selectedRangeRowHeightPx//7
        };
    }

    public void dismissCallOption() {
        callOption.dismiss();
    }

    public boolean isCallOptionShowing() {
        return callOption.isShowing();
    }

    /**
     * The icon is picked by isWebLink. A null linkdata keeps the previous text. An empty
     * selection_ids list throws IndexOutOfBoundsException.
     */
    public void showHyperlinkMenu(ArrayList<Integer> selection_ids, Rect rect, String linkdata, boolean isWebLink) {

        ImageView linkImage = link_menu_layout.findViewById(R.id.open_link_image);
        if (isWebLink) {
            linkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zs_ic_link));
        } else {
            linkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zs_ic_telephone_link));
        }
        int selectionId = selection_ids.get(0);
        if (linkdata != null) link_text.setText(linkdata);

        location = getMenuLocation(parent, rect, (link_menu_layout));

        // These margins count from the overlay's right and bottom edges, because getMenuLocation
        // sets the gravity to END|BOTTOM.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) link_menu_layout.getLayoutParams();
        params.setMarginEnd(location[0]);
        params.topMargin = location[1];
        params.bottomMargin = location[2];

        // The menu is added only when detached, so repeated calls just update its layout params.
        if (!link_menu_layout.isAttachedToWindow()) {

            ZSLoggerPreview.LOGD(TAG, "showLinkMenu not attached to window");
            parent.addView(link_menu_layout);
        }

        parent.bringToFront();

    }

    /**
     * Measures the menu if it has no size yet. It then returns {end margin, 0, bottom margin} for
     * an END|BOTTOM menu that sits above rect, or below it when there is no room above. Here ht
     * holds the menu's measured width and wt the parent's measured width.
     */
    public int[] getMenuLocation(View parent, Rect rect, ViewGroup contextMenuView) {

        int contextMenuOverlap;

        if (contextMenuView.getMeasuredWidth() == 0 || contextMenuView.getMeasuredHeight() == 0) {

            contextMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        }
        int parentHeight = parent.getMeasuredHeight();

        // 25dp is kept back from the parent height when testing whether the menu fits above.
        parentHeight = (int) (parentHeight - UtilPreview.dptopx(parent.getContext(), 25));

        int menuY = rect.top - contextMenuView.getMeasuredHeight() - (int) parent.getContext().getResources().getDimension(R.dimen.context_menu_margin_bottom);
        int ht = contextMenuView.getMeasuredWidth();
        int wt = parent.getMeasuredWidth();

        //for location above the selection
        ((FrameLayout.LayoutParams) contextMenuView.getLayoutParams()).gravity = Gravity.END | Gravity.BOTTOM;
        // The first bottom margin places the menu's bottom edge context_menu_margin_bottom above
        // rect.top. If menu height plus that margin exceeds the reduced height, the menu goes
        // below rect instead. E.g. parent 1000, rect 100..150, menu 80, margin 10, 25dp=25: 80+910
        // > 975, so the margin becomes 1000-150-80-10 = 760.
        contextMenuOverlap = parent.getMeasuredHeight() - (menuY + contextMenuView.getMeasuredHeight());
        if (contextMenuView.getMeasuredHeight() + contextMenuOverlap > parentHeight)
            contextMenuOverlap = parent.getMeasuredHeight() - rect.bottom - contextMenuView.getMeasuredHeight() - (int) parent.getContext().getResources().getDimension(R.dimen.context_menu_margin_bottom);


        // When the menu is narrower than rect, it is centred on rect, or centred in the parent
        // when rect starts past the parent's width. The left position is then turned into an end
        // margin. E.g. wt 1080, ht 300, rect 100..700: l = 250, end margin = 1080-300-250 = 530.
        if (ht < (rect.right - rect.left)) {

            //centering the context menu window coordinate, if selection or cell width greater then parent width
            int l = rect.left > wt ? (parent.getMeasuredWidth() - ht) / 2 : (rect.left + rect.right - ht) / 2;

            l = wt - ht - l;

            ZSLoggerPreview.LOGD("HYPERLINK", "getMenuLocation if " + l + " 0 " + contextMenuOverlap);

            return new int[]{l, 0, contextMenuOverlap};
        } else {
            // When the menu is at least as wide as rect, it is centred over rect. If that would
            // start left of the parent's x, it aligns with rect.left instead. E.g. rect 20..120,
            // ht 300: l = -80 < 0, so l = 20 and the end margin is 1080-20-300 = 760.
            int l = rect.left - (ht - (rect.right - rect.left)) / 2;
            //centering the context menu window horizontally in-case its more the editor view screen
            if (l < parent.getX()) {
                l = rect.left;

            }

            l = (wt - l - ht);
            ZSLoggerPreview.LOGD("HYPERLINK", "getMenuLocation else " + l + " 0 " + contextMenuOverlap);

            return new int[]{l, 0, contextMenuOverlap};
        }


    }

    public void setTapCount() {
        count++;
    }

    public void resetCount() {
        count = 0;
    }

    public int getTapCount() {
        return count;
    }

    /**
     * The content is made visible and the popup shown first, because showCallOption resets the
     * icon to the call image. The icon is then chosen in order: date, date-time, time or duration,
     * zip code. These come from the start cell's type or the assistor's format type. Any other
     * type, or edit mode, sets the content to GONE while the popup itself stays shown.
     */
    public void showQuickPickerOption(ViewControllerPreview viewController, SheetPreview sheet, RangePreview selectedRange, ViewGroup viewGroup) {

        CellContentPreview cellContent = sheet.getCellContent(selectedRange.getStartRow(), selectedRange.getStartCol());
        if (!callLayout.isShown()) {
            callLayout.setVisibility(View.VISIBLE);
        }
        String formattype = viewController.getAssistorObj().getCellFormatType(sheet);
        showCallOption(viewController, sheet, selectedRange, viewGroup);
        if (cellContent.getType() == CellContentPreview.Type.DATE || (formattype != null && formattype.equals("DATE"))) {

            ImageView callImageView = callLayout.findViewById(R.id.iv_call);
            callImageView.setImageResource(R.drawable.zs_ic_date_range_black_24dp);
        } else if (cellContent.getType() == CellContentPreview.Type.DATETIME || (formattype != null && formattype.equals("DATETIME"))) {
            ImageView callImageView = callLayout.findViewById(R.id.iv_call);
            callImageView.setImageResource(R.drawable.zs_ic_date_time);

        } else if (cellContent.getType() == CellContentPreview.Type.TIME || (formattype != null && (formattype.equals("TIME") || formattype.equals("DURATION")))) {
            ImageView callImageView = callLayout.findViewById(R.id.iv_call);
            callImageView.setImageResource(R.drawable.zs_ic_clock);

        } else if (cellContent.getType() == CellContentPreview.Type.ZIPCODE || cellContent.getType() == CellContentPreview.Type.ZIPCODE4) {
            ImageView callImageView = callLayout.findViewById(R.id.iv_call);
            callImageView.setImageResource(R.drawable.zs_ic_location);
        } else {

            callLayout.setVisibility(View.GONE);

        }
        if (viewController.isInEditMode()) {
            callLayout.setVisibility(View.GONE);
        }
    }

}
