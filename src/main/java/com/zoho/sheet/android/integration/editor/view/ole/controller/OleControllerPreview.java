/*
 * Places a spreadsheet's floating objects (images, buttons and charts) over the grid and keeps
 * them in step with it. It builds one container per frozen-pane quadrant, puts each image into
 * every quadrant its cell range crosses (split into pieces when there is more than one), and
 * always puts charts in the last quadrant. It then forwards scroll, zoom, model-change and touch
 * events to those quadrants. The quadrants list, the selected object, the drag frame and the
 * context menu are shared by all methods. The constructor runs first, and initializeImageHolders
 * must run before any other call, since the other methods index into quadrants or read dragView.
 */
package com.zoho.sheet.android.integration.editor.view.ole.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ButtonPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.OleObjectPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.FreezeCellsInfoPreview;
import com.zoho.sheet.android.integration.editor.view.ole.OleActionListenerPreview;
import com.zoho.sheet.android.integration.editor.view.ole.OleUtilPreview;
import com.zoho.sheet.android.integration.editor.view.ole.OleViewPreview;
import com.zoho.sheet.android.integration.editor.view.ole.OleViewsContainerPreview;
import com.zoho.sheet.android.integration.editor.view.ole.SelectionFramePreview;
import com.zoho.sheet.android.integration.editor.view.ole.scroller.GridScrollerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.contextmenu.ContextMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OleControllerPreview {

    public static final int OLE_OPAQUE_VALUE = 255;
    public static final int OLE_TRANSLUCENT_VALUE = 25;


    public static final String OLE_VIEW_DRAG_LABEL = "dragging_ole_view";

    /**
     * Selection frame shown during a drag; it is created GONE with zero size, and the move/resize
     * callbacks hide it again once the drag's update arrives.
     */
    SelectionFramePreview dragView;
    /**
     * Full-size layer holding dragView, at Z 999 so it draws above the quadrant layer at 998; it
     * is rebuilt on every initializeImageHolders.
     */
    FrameLayout dragContainer;
    public static final String SELECTED_VIEW_CONTAINER = "SELECTED_VIEW_CONTAINER";

    public static final String OLE_COPY_VIEW = "OLE_COPY";


    Activity activity;
    ViewControllerPreview viewController;
    ViewGroup sheetLayout;
    Context context;

    /**
     * Object currently selected. Touch interception and setImageSelected/setChartSelected set it,
     * and removeCurrentSelectionIfAny and onImageReplaced clear it. The delete and modify
     * callbacks compare against it to decide whether the open menu belongs to the changed object.
     */
    OleObjectPreview lastClickedObject;
    OleViewsContainerPreview oleViewsContainer;
    /**
     * A quadrant's position in this list equals its quadrant id, because initializeImageHolders
     * adds them in id order 0, 1, 2, 3; every quadrants.get(id) below depends on that.
     */
    List<QuadrantPreview> quadrants;

    ContextMenu oleMenu;
    OleActionListenerPreview listener;
    View savingProgressBar;
    DisplayMetrics dm;

    String resourceId;
    /**
     * Image names that onImageInserted treats as already placed: a matching insert only updates
     * details and removes the name.
     */
    List<String> insertedimgs;

    public ViewControllerPreview getViewController() {
        return viewController;
    }

    public List<QuadrantPreview> getQuadrants(){
        return quadrants;
    }

    /**
     * Views created here use the application context. The display metrics are read once, so the
     * orientation check below reflects the display at construction time. sheetLayout must contain
     * an OleViewsContainerPreview with id ole_views_holder, since the result is cast and used
     * without a null check.
     */
    public OleControllerPreview(Activity activity, ViewControllerPreview viewController, ViewGroup sheetLayout, String resourceId) {
        this.activity = activity;
        context = activity.getApplicationContext();
        quadrants = new ArrayList<>();
        this.viewController = viewController;
        this.sheetLayout = sheetLayout;
        this.resourceId = resourceId;
        insertedimgs = new ArrayList<>();
        savingProgressBar = activity.findViewById(R.id.saving_action_progress_bar);

        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        oleMenu = new ContextMenu(activity);

        // In landscape (width greater than height) the menu shows at most 3 primary options;
        // showOleMenu may lower this to 2 for charts in portrait.
        if(dm.widthPixels > dm.heightPixels){
            oleMenu.setMaxPrimaryMenuOptions(3);
        }

        // The container gets a back-reference to this controller before any quadrant exists.
        oleViewsContainer = (OleViewsContainerPreview) sheetLayout.findViewById(R.id.ole_views_holder);
        oleViewsContainer.setController(this);
        // These are RelativeLayout params, and setContainerMargins later casts the container's
        // params back to that type.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        oleViewsContainer.setLayoutParams(p);
        listener = new OleActionListenerPreview(viewController, resourceId, oleMenu);

        // Z 998 together with bringToFront lifts the object layer above its siblings in
        // sheetLayout; the drag layer sits one step higher.
        oleViewsContainer.setZ(998);
        oleViewsContainer.bringToFront();

        gridScroller = new GridScrollerPreview(viewController);

    }

    /**
     * Rebuilds the whole object layer from scratch. It clears old quadrants and views, adds the
     * drag layer, creates quadrants from the freeze pane, sizes them, and restores each one's
     * saved scroll. It then places every image (split when needed) and every chart, and finally
     * marks the container as initialized.
     */
    public void initializeImageHolders(List<ImagePreview> imgs, List<ChartDataPreview> charts) {
        quadrants.clear();
        oleViewsContainer.removeAllViews();
        oleViewsContainer.setZ(998);
        oleViewsContainer.bringToFront();

        // The drag layer is added before the quadrant containers, so it is the container's first
        // child; its Z keeps it drawn on top anyway.
        dragContainer = new FrameLayout(context);
        dragContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dragContainer.setZ(999);
        dragView = new SelectionFramePreview(context);
        // Zero size and GONE keep the frame invisible and out of layout until a drag sizes and
        // shows it.
        dragView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        dragView.setVisibility(View.GONE);
        dragContainer.addView(dragView);
        oleViewsContainer.addView(dragContainer);

        // Shifts the layer right by the row-header width and down by the column-header height, so
        // its origin is the first cell. Touch methods subtract the same two amounts.
        setContainerMargins();
        viewController.getGridController().getFreezePaneWidth();
        viewController.getGridController().getFreezePaneHeight();

        // When there is no freeze info, no quadrant is created and the list stays empty.
        FreezeCellsInfoPreview freeze = viewController.getGridController().getSheetDetails().getFreezeCellObj();
        if (freeze != null) {
            switch (freeze.getFreezedPane()) {
                case 1:     // create container views for all four quadrants
                    QuadrantPreview topLeft = new QuadrantPreview(activity, viewController, resourceId, 0);
                    QuadrantPreview topRight = new QuadrantPreview(activity, viewController, resourceId, 1);
                    QuadrantPreview bottomLeft = new QuadrantPreview(activity, viewController, resourceId, 2);
                    QuadrantPreview bottomRight = new QuadrantPreview(activity, viewController, resourceId, 3);
                    quadrants.add(topLeft);
                    quadrants.add(topRight);
                    quadrants.add(bottomLeft);
                    quadrants.add(bottomRight);
                    break;
                case 2:     // create container views for two quadrants
                    topLeft = new QuadrantPreview(activity, viewController, resourceId, 0);
                    topRight = new QuadrantPreview(activity, viewController, resourceId, 1);
                    quadrants.add(topLeft);
                    quadrants.add(topRight);
                    break;
                case 3:     // create container views for two quadrants
                    topLeft = new QuadrantPreview(activity, viewController, resourceId, 0);
                    topRight = new QuadrantPreview(activity, viewController, resourceId, 1);
                    quadrants.add(topLeft);
                    quadrants.add(topRight);
                    break;
                // Any other pane value gives one quadrant with id 0, which is then also the last
                // quadrant for charts.
                default:                               // create single container view
                    topLeft = new QuadrantPreview(activity, viewController, resourceId, 0);
                    quadrants.add(topLeft);
            }
        }

        // Geometry is set on every quadrant view before the views are added and scrolled.
        OleUtilPreview.setQuadrantSizeAndPosition(viewController, oleViewsContainer, quadrants);
        int[] color = new int[]{R.color.a1, R.color.a2, R.color.a3, R.color.a4};
        for (QuadrantPreview quadrant : quadrants) {
            View container = quadrant.getView();
            oleViewsContainer.addView(container);
            // Each quadrant restores its saved offsets: column scroll from startpos[0], row scroll
            // from startpos[1]. The measure calls only record them, and doScroll applies them, so
            // the order matters.
            float startpos[] = viewController.getGridController().getSheetDetails().getScrolledValuesOfQuadrant(quadrant.quadrantId);
            quadrant.measureScrollCol(startpos[0]);
            quadrant.measureScrollRow(startpos[1]);
            quadrant.doScroll();
        }

        SheetPreview sheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
        if (imgs != null) {
            for (ImagePreview image : imgs) {
                // One intersecting id places the whole image in that quadrant. Several ids split
                // the image into pieces, and piece splitted[i] goes to quadrant qIds[i]; for
                // example, ids {0,1} put piece 0 in the top-left and piece 1 in the top-right.
                int[] qIds = OleUtilPreview.getIntersectingQuadrants(sheet, image.getRange(sheet), viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane());
                image.setSplitQuadrants(qIds);
                if (qIds.length == 1) {
                    image.setQuadrantId(qIds[0]);
                    quadrants.get(qIds[0]).addImage(image);
                } else {
                    ZSLoggerPreview.LOGD(TAG, "initializeImageHolders no. of intersectingQuadrants " + qIds.length);
                    ImagePreview[] splitted = OleUtilPreview.splitImage(viewController.getGridController().getSheetDetails(), image, quadrants, qIds);

                    if (splitted != null) {
                        ZSLoggerPreview.LOGD(TAG, "initializeImageHolders " + splitted.length);
                        // The same list object is handed to each piece's view right after that
                        // view is appended. When a view is handed the list, it holds only the
                        // pieces added so far.
                        List<OleViewPreview> neighbors = new ArrayList<>();
                        for (int i = 0; i < qIds.length; i++){
                            OleViewPreview view = quadrants.get(qIds[i]).addImage(splitted[i]);
                            neighbors.add(view);
                            view.addNeighbors(neighbors);
                        }
                    }else{
                        ZSLoggerPreview.LOGD(TAG, "initializeImageHolders SPLIT IMAGE NULL --> Image not added " + image.getName());

                    }
                }
            }
        }

        if (charts != null) {
            Iterator<ChartDataPreview> itr = charts.iterator();
            // Charts are never split; every chart goes to the quadrant that getLastQuadrant picks
            // for this freeze state.
            QuadrantPreview bottomright = OleUtilPreview.getLastQuadrant(freeze, quadrants);
            while (itr.hasNext()) {
                bottomright.addChart(itr.next());
            }
        }

        // Set only after all objects are placed, so the container can tell a fully built layer
        // from one still being filled.
        oleViewsContainer.controllerInitialized = true;

    }

    /**
     * Records a column scroll value for each listed quadrant id, without applying it; doScroll
     * does that. With no ids the loop does nothing. Each id must be a valid index into quadrants.
     */
    public void measureScrollCol(float value, int... quadrantIndices) {

        if (quadrantIndices.length == 0) {
            new Exception("Measure called but quadrant unspecified");
        }

        for (int i = 0; i < quadrantIndices.length; i++) {
            quadrants.get(quadrantIndices[i]).measureScrollCol(value);
        }

    }

    /**
     * Row counterpart of measureScrollCol: it records the value per listed quadrant id, and
     * doScroll applies it later.
     */
    public void measureScrollRow(float value, int... quadrantIndices) {

        if (quadrantIndices.length == 0) {
            new Exception("Measure called but quadrant unspecified");
        }

        for (int i = 0; i < quadrantIndices.length; i++) {
            quadrants.get(quadrantIndices[i]).measureScrollRow(value);
        }
    }

    /**
     * Applies the scroll values recorded by the measure calls in every quadrant, in list order.
     */
    public void doScroll() {
        ZSLoggerPreview.LOGD(TAG, "doScroll called ");
        for (int i = 0; i < quadrants.size(); i++) {
            quadrants.get(i).doScroll();
        }
    }

    /**
     * Passes the current sheet to each quadrant once scrolling ends, so each quadrant can work
     * from the sheet's final state.
     */
    public void onScrollStopped(){
        for(QuadrantPreview quadrant : quadrants){
            quadrant.onScrollStopped(viewController.getGridController().getSheetDetails().getCurrentSheet());
        }
    }

    /**
     * Runs in a fixed order: layer margins first, then container sizes and positions, then each
     * quadrant's own rescale. The quadrants thus rescale inside containers that already have their
     * new geometry. The buffer only gathers ids for the log line.
     */
    public void onScale(SheetPreview sheet, float value) {
        setContainerMargins();
        OleUtilPreview.setQuadrantSizeAndPosition(viewController, oleViewsContainer, quadrants);
        buffer.setLength(0);
        buffer.append(" scale value ").append(value).append(" quadrants : ");
        for (QuadrantPreview quadrant : quadrants) {
            quadrant.onScale(sheet, value);
            buffer.append(quadrant.quadrantId).append(", ");
        }
        ZSLoggerPreview.LOGD(TAG, "onScale " + buffer.toString());
    }

    /**
     * Reused log builder; onScale empties it with setLength(0) before each use.
     */
    StringBuffer buffer = new StringBuffer();

    /**
     * Places a newly inserted image, unless its name is listed in insertedimgs; in that case every
     * quadrant just refreshes the image's details. Placement follows the same single-or-split rule
     * as initializeImageHolders, but the single-quadrant path here does not call setQuadrantId.
     */
    public void onImageInserted(ImagePreview image) {
        ZSLoggerPreview.LOGD(TAG, "onImageInserted inserted imgs contain name " + image.getName());
        // The name is removed on first match, so a later insert with the same name goes through
        // full placement.
        if (insertedimgs.contains(image.getName())) {
            insertedimgs.remove(image.getName());
            for(QuadrantPreview quadrant : quadrants){
                quadrant.updateImageDetails(image);
            }
            return;
        }
        ZSLoggerPreview.LOGD(TAG, "onImageInserted " + image.getName());
        SheetPreview sheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
        int[] qIds = OleUtilPreview.getIntersectingQuadrants(sheet, image.getRange(sheet), viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane());
        image.setSplitQuadrants(qIds);
        if (qIds.length == 1) {
            quadrants.get(qIds[0]).addImage(image);
        } else {
            ImagePreview[] splitted = OleUtilPreview.splitImage(viewController.getGridController().getSheetDetails(), image, quadrants, qIds);
            if (splitted != null) {
                List<OleViewPreview> neighbors = new ArrayList<>();
                for (int i = 0; i < qIds.length; i++){
                    OleViewPreview view = quadrants.get(qIds[i]).addImage(splitted[i]);
                    neighbors.add(view);
                    view.addNeighbors(neighbors);
                }
            }else{
                ZSLoggerPreview.LOGD(TAG, "onImageInserted SPLIT IMAGE NULL --> Image not added " + image.getName());
            }
        }
    }

    /**
     * Reacts to a model move or resize, skipping updates that change nothing relevant. A resize is
     * ignored when size and row/column diffs are equal, and a move when start cell and diffs are
     * equal. Otherwise it ends any drag, moves or re-splits the image across quadrants, loads
     * pieces that are now in view, and restores the selection.
     */
    public void onImageMovedOrResized(ImagePreview oldObject, ImagePreview newObect, boolean isResized) {
        if (isResized) {
            if (oldObject.getHeight() == newObect.getHeight() && oldObject.getWidth() == newObect.getWidth() &&
                    oldObject.getRowDiff() == newObect.getRowDiff() && oldObject.getColDiff() == newObect.getColDiff()) {
                return;
            }
        } else {
            if ((oldObject.getStartRow() == newObect.getStartRow()) && oldObject.getStartCol() == newObect.getStartCol() &&
                    oldObject.getRowDiff() == newObect.getRowDiff() && oldObject.getColDiff() == newObect.getColDiff()) {
                return;
            }
        }

        ZSLoggerPreview.LOGD(TAG, "onImageMovedOrResized from quadrant id " + oldObject.getQudrantId() + " ");

        // True when the top view holds a focused object view; it is forced to true below when this
        // update ends a drag, so the moved object is reselected.
        boolean isSelected = viewController.getGridController().getTopView().getOleView() != null && viewController.getGridController().getTopView().getOleView().focused;

        // A visible drag frame means this update completes a drag. The views of the dragged object
        // (type 0 is treated as an image) are shown again: for a split object every piece,
        // otherwise the single view in its first split quadrant.
        if (dragView.getVisibility() == View.VISIBLE) {

            if (objectInDragging.getType() == 0) {
                if (objectInDragging.isSplit()) {
                    for (int id : objectInDragging.getSplitQuadrants()) {
                        OleViewPreview v = quadrants.get(id).getViewforObject(objectInDragging);
                        ZSLoggerPreview.LOGD(TAG,"onImageMovedOrResized " + v.quadrantId);
                        v.setVisibility(View.VISIBLE);
                    }
                } else {
                    ZSLoggerPreview.LOGD(TAG,"onImageMovedOrResized visible ");
                    int[] idsf = objectInDragging.getSplitQuadrants();
                    OleViewPreview v = quadrants.get(idsf[0]).getViewforObject(newObect);
                    v.setVisibility(View.VISIBLE);
                }
            }
            dragView.setVisibility(View.GONE);
            isSelected = true;
        }

        // Old and new ranges are mapped with the same freeze pane, so their quadrant id sets are
        // comparable.
        int freezedPane = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane();
        SheetPreview sheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
        int[] oldIds = OleUtilPreview.getIntersectingQuadrants(sheet, oldObject.getRange(sheet), freezedPane);
        int[] newIds = OleUtilPreview.getIntersectingQuadrants(sheet, newObect.getRange(sheet), freezedPane);

        newObect.setSplitQuadrants(newIds);

        // Both before and after the image sits in exactly one quadrant. In the same quadrant it is
        // updated in place; across quadrants it is removed by id from the old one and added whole
        // to the new one.
        if (oldIds.length == newIds.length && oldIds.length == 1) {

            ZSLoggerPreview.LOGD(TAG, "onImageMovedOrResized " + oldObject.getWidth() + " " + oldObject.getHeight() + " " + newObect.getWidth() + " " + newObect.getHeight());
            newObect.setQuadrantId(newObect.getSplitQuadrants()[0]);
            if (oldIds[0] == newIds[0]) {
                quadrants.get(oldIds[0]).onImageMovedOrResized(oldObject, newObect, isResized);
            } else {
                quadrants.get(oldIds[0]).removeImage(oldObject.getId());
                quadrants.get(newIds[0]).addImage(newObect);
            }

        } else {// un split and split again
            // Every old piece is removed by object id, then the new object is split again or added
            // whole. When the split fails, the method returns before the load and selection steps.
            for (int i = 0; i < oldIds.length; i++) {
                quadrants.get(oldIds[i]).removeImage(oldObject.getId());
            }
            ZSLoggerPreview.LOGD(TAG, "onImageMovedOrResized splitting images " + newIds.length);
            if (newIds.length > 1) {
                ImagePreview[] splitted = OleUtilPreview.splitImage(viewController.getGridController().getSheetDetails(), newObect, quadrants, newIds);
                if (splitted != null) {
                    List<OleViewPreview> neighbours = new ArrayList<>();
                    for (int i = 0; i < newIds.length; i++) {
                        OleViewPreview view = quadrants.get(newIds[i]).addImage(splitted[i]);
                        neighbours.add(view);
                        view.addNeighbors(neighbours);
                    }
                } else {
                    ZSLoggerPreview.LOGD(TAG, "onImageMovedOrResized SPLIT IMAGE NULL --> Image not added " + newObect.getName());
                    return;
                }
            } else {
                ZSLoggerPreview.LOGD(TAG, "onImageMovedOrResized adding image in " + newIds[0] + " " + newObect.isSplit());
                quadrants.get(newIds[0]).addImage(newObect);
            }
        }

        // A piece view that has not loaded yet is loaded only when the object intersects that
        // quadrant's current viewport range. Pieces outside the visible cells stay unloaded.
        for (int i = 0; i < newIds.length; i++) {
            OleViewPreview viewForObject = quadrants.get(newIds[i]).getViewforObject(newObect);
            if (!viewForObject.isLoaded()) {
                RangePreview range = OleUtilPreview.getViewportRange(sheet, viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane(), newIds[i]);
                int startRow = range.getStartRow();
                int startCol = range.getStartCol();
                int endRow = range.getEndRow();
                int endCol = range.getEndCol();

                if (OleUtilPreview.isIntersects(viewController, newObect, startRow, startCol, endRow, endCol)) {
                    viewForObject.loadOleObject(false);
                }
            }
        }

        // Adds selection to each piece that is not already focused. The view from the last
        // quadrant id visited becomes the top view's object view; with ids {0,1}, that is the
        // piece in quadrant 1.
        if (isSelected) {
            int[] ids = newObect.getSplitQuadrants();
            OleViewPreview lastTouchedView = null;
            for (int id : ids) {
                lastTouchedView = quadrants.get(id).getViewforObject(newObect);
                if (!lastTouchedView.focused) {
                    lastTouchedView.addSelection();
                }
            }
            viewController.getGridController().getTopView().object = newObect;
            viewController.getGridController().getTopView().setOleView(lastTouchedView);
        }
        ZSLoggerPreview.LOGD(TAG, "onImageMovedOrResized called " + newObect.getQudrantId() + " " + newObect.isSplit() + " " + newObect.getSplitQuadrants()[0]);
    }

    /**
     * Every quadrant is asked to remove the id, because a split image has a piece in each quadrant
     * it crosses. The menu is closed when the deleted id matches the selected image, but
     * lastClickedObject itself is kept.
     */
    public void onImageDeleted(int objectId) {
        ZSLoggerPreview.LOGD(TAG, "onImageDeleted " + objectId);
        for (QuadrantPreview quadrant : quadrants) {
            quadrant.removeImage(objectId);

        }
        // Type 0 objects are handled as ImagePreview, which is why the cast follows the type
        // check.
        if (lastClickedObject != null) {
            if (lastClickedObject.getType() == 0) {
                if (((ImagePreview) lastClickedObject).getId() == objectId) {
                    dismissContextMenu();
                }
            }
        }
    }

    /**
     * Buttons are matched by their string id in every quadrant. The selected object is treated as
     * a button only when it is type 0 with subtype 2, and only then is it cast to ButtonPreview.
     */
    public void onButtonDeleted(String id) {
        for (QuadrantPreview quadrant : quadrants) {
            quadrant.removeButton(id);
        }
        if (lastClickedObject != null) {
            if (lastClickedObject.getType() == 0) {
                if (((ImagePreview) lastClickedObject).getSubtype() == 2
                        && ((ButtonPreview) lastClickedObject).getButtonId().equals(id)) {
                    dismissContextMenu();
                }
            }
        }
    }

    /**
     * Replacement is a delete of the old id followed by a fresh insert, so the new object goes
     * through full placement, including a split.
     */
    public void onImageReplaced(ImagePreview oldObject, ImagePreview newObject) {
        ZSLoggerPreview.LOGD(TAG, "onImageReplaced called " + oldObject.getUrl() + " \n to url = " + newObject.getUrl());
        onImageDeleted(oldObject.getId());
        onImageInserted(newObject);
        // When the replaced image was selected, the selection is dropped from the controller and
        // the top view, and the grid's own selection box is shown again.
        if (lastClickedObject != null && (lastClickedObject.getType() == 0) && (((ImagePreview) lastClickedObject).getId() == oldObject.getId())) {
            lastClickedObject = null;
            viewController.getGridController().getTopView().object = null;
            viewController.getGridController().getTopView().setOleView(null);
            viewController.getGridController().getSelectionBoxView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Every quadrant updates its view of the button first.
     */
    public void onButtonModified(ButtonPreview button) {
        for (QuadrantPreview quadrant : quadrants) {
            quadrant.onButtonModified(button);
        }
        if (lastClickedObject != null) {
            // When the modified button is the selected one, its title and macro list are
            // overwritten from the update, with clear then addAll. The menu is then closed and
            // reopened so it is built from the new data.
            if (lastClickedObject.getType() == 0 &&
                    ((ImagePreview) lastClickedObject).getSubtype() == 2
                    && button.getButtonId().equals(((ButtonPreview) lastClickedObject).getButtonId())) {
                ((ImagePreview) lastClickedObject).setTitle(button.getTitle());
                ((ButtonPreview) lastClickedObject).getMacros().clear();
                ((ButtonPreview) lastClickedObject).getMacros().addAll(button.getMacros());
                dismissContextMenu();
                showOleMenu(lastClickedObject);
            }
        }
    }

    /**
     * New charts always join the last quadrant, matching where initializeImageHolders places
     * charts.
     */
    public void onChartInserted(String sheetId, ChartDataPreview chart) {
        QuadrantPreview lastQuad = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
        lastQuad.addChart(chart);
    }

    /**
     * isResized is unboxed when passed on, so it must not be null.
     */
    public void onChartResizedOrMoved(String sheetId, ChartDataPreview chart, Boolean isResized, Boolean isMoved) {
        // A visible drag frame means this update completes a drag. For a type 1 (chart) drag, the
        // chart view hidden in the last quadrant is shown again before the frame is hidden.
        if (dragView != null && dragView.getVisibility() == View.VISIBLE) {//for move
            if (objectInDragging.getType() == 1) {
                QuadrantPreview last = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
                last.getViewforObject(chart).setVisibility(View.VISIBLE);
            }
            dragView.setVisibility(View.GONE);
        }

        QuadrantPreview quad = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
        quad.onChartResizeAndMove(chart, isResized);
    }

    /**
     * The chart is removed from the last quadrant, and the menu is closed if that chart is the
     * selected object.
     */
    public void onChartDeleted(String sheetId, String chartId) {
        QuadrantPreview last = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
        last.removeChart(chartId);
        if (lastClickedObject != null) {
            if (lastClickedObject.getType() == 1) {
                if (((ChartDataPreview) lastClickedObject).getChartId().equals(chartId)) {
                    dismissContextMenu();

                }
            }
        }
    }

    /**
     * Geometry is refreshed first (treated as a non-resize update), then content, and the menu is
     * closed when the modified chart is selected.
     */
    public void onChartModified(String sheetId, ChartDataPreview chart) {
        QuadrantPreview last = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
        last.onChartResizeAndMove(chart, false);
        last.onChartModified(chart);
        if (lastClickedObject != null) {
            if (lastClickedObject.getType() == 1) {
                if (((ChartDataPreview) lastClickedObject).getChartId().equals(chart.getChartId())) {
                    dismissContextMenu();
                }
            }
        }
    }

    /**
     * The raw edit data goes unchanged to the last quadrant, where every chart lives.
     */
    public void onChartEdited(String sheetId, String[] data) {
        QuadrantPreview last = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
        last.onChartEdited(data);
    }

    /**
     * Quadrant count depends on the freeze pane, so any freeze change rebuilds the whole layer
     * from the current sheet's images and charts.
     */
    public void onFreezePaneAction() {
        quadrants.clear();
        oleViewsContainer.removeAllViews();
        SheetPreview sheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
        initializeImageHolders(sheet.getImages(), sheet.getChartList());
    }

    /**
     * The start margin equals the row-header width and the top margin the column-header height.
     * Setting the params again makes the new margins take effect.
     */
    public void setContainerMargins() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) oleViewsContainer.getLayoutParams();
        param.setMarginStart(viewController.getGridController().getRowLayoutWidth());
        param.topMargin = viewController.getGridController().getColLayoutHeight();
        oleViewsContainer.setLayoutParams(param);

    }

    GridScrollerPreview gridScroller;

    /**
     * Hit-tests a tap in sheetLayout coordinates. Any earlier selection is cleared first. Taps on
     * the headers return null, and so do taps that hit no object. On a hit, every quadrant
     * highlights the object, the grid selection box is hidden, and the menu opens when requested.
     */
    public OleObjectPreview onInterceptTouchEvent(float x, float y, boolean openContextmenu) {
        removeCurrentSelectionIfAny();
        // Taps inside the row or column header strips never reach objects; the grid selection box
        // is shown instead.
        if (x < viewController.getGridController().getRowLayoutWidth() || y < viewController.getGridController().getColLayoutHeight()) {
            viewController.getGridController().getSelectionBoxView().setVisibility(View.VISIBLE);
            return null;
        }
        // Example: with a 40 px row header and a 30 px column header, a tap at (100, 80) becomes
        // (60, 50) in layer coordinates. A quadrant spanning x 0 to 200 and y 0 to 300 then
        // receives (60, 50).
        x = x - viewController.getGridController().getRowLayoutWidth();
        y = y - viewController.getGridController().getColLayoutHeight();
        for (QuadrantPreview quadrant : quadrants) {
            View container = quadrant.getView();
            float cx = container.getX();
            float cy = container.getY();
            float cw = container.getMeasuredWidth() + cx;
            float ch = container.getMeasuredHeight() + cy;
            if (x > cx && y > cy && x < cw && y < ch) {
                // The bounds test is strict, so a tap exactly on a container edge matches no
                // quadrant. Only the first containing quadrant is tried, even if it returns null.
                lastClickedObject = quadrant.dispatchTouchEvent(x - cx, y - cy);
                ZSLoggerPreview.LOGD(TAG, "onInterceptTouchEvent found quadrant " + lastClickedObject + " " + quadrant.quadrantId + " x = " + x + ", y = " + y + ", cs = " + cw + ", cy" + cy + ", cs" + cw + ", ct" + ch);
                break;
            }
        }

        // Selection goes to every quadrant, so each piece of a split object is highlighted, not
        // only the tapped one.
        if (lastClickedObject != null) {
            for (QuadrantPreview quadrant : quadrants) {
                quadrant.addSelection(lastClickedObject);
            }
            viewController.getGridController().getSelectionBoxView().setVisibility(View.GONE);
            viewController.getGridController().updateGridPaint();
            if (openContextmenu) {
                showOleMenu(lastClickedObject);
            }
            return lastClickedObject;
        } else {
            viewController.getGridController().getSelectionBoxView().setVisibility(View.VISIBLE);
            return null;
        }

    }

    /**
     * Every quadrant drops the highlight of the selected object, and then the selection is
     * cleared.
     */
    public void removeCurrentSelectionIfAny() {
        if (lastClickedObject != null) {
            for (QuadrantPreview quadrant : quadrants) {
                quadrant.removeSelection(lastClickedObject);
            }
            lastClickedObject = null;
        }
    }

    public OleObjectPreview getLastClickedObject() {
        return lastClickedObject;
    }

    /**
     * Finds which piece of a given object lies under a touch. Only the object's split quadrants
     * are searched, using the same header offset and strict bounds test as onInterceptTouchEvent.
     * The first containing quadrant handles the touch and returns its last touched view.
     */
    public OleViewPreview getTouchedViewOfObject(OleObjectPreview object, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (x < viewController.getGridController().getRowLayoutWidth() || y < viewController.getGridController().getColLayoutHeight()) {
            return null;
        }
        x = x - viewController.getGridController().getRowLayoutWidth();
        y = y - viewController.getGridController().getColLayoutHeight();

        // An object without split quadrants is checked only against the last quadrant, by the
        // block further down.
        int[] qIds = object.getSplitQuadrants();
        ZSLoggerPreview.LOGD(TAG, "getTouchedViewOfObject " + qIds.length);
        for (int qIdX : qIds) {
            QuadrantPreview quadrant = quadrants.get(qIdX);
            View container = quadrant.getView();
            float cx = container.getX();
            float cy = container.getY();
            float cw = container.getMeasuredWidth() + cx;
            float ch = container.getMeasuredHeight() + cy;
            if (x > cx && y > cy && x < cw && y < ch) {
                quadrant.dispatchTouchEvent(x - cx, y - cy);
                ZSLoggerPreview.LOGD(TAG, "getTouchedViewOfObject found quadrant " + quadrant.quadrantId + " x = " + x + ", y = " + y + ", cx = " + cx + ", cy" + cy + ", cs" + cw + ", ct" + ch);
                return quadrant.getLastTouchedView();

            }

        }

        // Objects with an empty split array fall back to the last quadrant.
        if (qIds.length == 0) {
            QuadrantPreview lastQuad = OleUtilPreview.getLastQuadrant(viewController.getGridController().getSheetDetails().getFreezeCellObj(), quadrants);
            View container = lastQuad.getView();
            float cx = container.getX();
            float cy = container.getY();
            float cw = container.getMeasuredWidth() + cx;
            float ch = container.getMeasuredHeight() + cy;
            if (x > cx && y > cy && x < cw && y < ch) {
                lastQuad.dispatchTouchEvent(x - cx, y - cy);
                ZSLoggerPreview.LOGD(TAG, "getTouchedViewOfObject found quadrant " + lastQuad.quadrantId + " x = " + x + ", y = " + y + ", cx = " + cx + ", cy" + cy + ", cs" + cw + ", ct" + ch);
                return lastQuad.getLastTouchedView();

            }

        }


        return null;
    }
    public static final String TAG = "OleControllerPreview";


    /**
     * Computes a window-space rectangle around the visible part of the object and anchors the menu
     * to it. The menu is shown only when the workbook allows editing. A NullException from the
     * workbook lookup is only logged, so no menu appears.
     */
    private void showOleMenu(OleObjectPreview dataObject) {
        try {
            viewController.getContextMenuController().dismissMenu();
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);

            // With editing off, the method returns before any menu option is added.
            if (!workbook.isEditEnabled()) {
                return;
            }
            ZSLoggerPreview.LOGD(TAG, "showOleMenu " + workbook.isCollabJoined() + " " + workbook.isEditEnabled());
            // The rectangle starts inverted, with left and top at the largest int and right and
            // bottom at 0. Any real edge then shrinks left and top or grows right and bottom, and
            // edges never set can be detected by these sentinels later.
            Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            if (dataObject.isSplit()) {
                View visibleView = null;
                OleViewPreview visibleOleView = null;
                SheetPreview sheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
                int[] qIds = OleUtilPreview.getIntersectingQuadrants(sheet, dataObject.getRange(sheet), viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane());
                int[] location = new int[2];
                for (int i = 0; i < qIds.length; i++) {
                    QuadrantPreview quadrant = quadrants.get(qIds[i]);
                    View viewContainer = quadrant.getView();
                    OleViewPreview imgs = quadrant.getViewforObject(dataObject);
                    location = new int[2];
                    imgs.getLocationInWindow(location);

                    // Each test asks whether one edge of the piece lies strictly inside the
                    // container's scrolled window. With scrollX 100 and width 300, a piece at x
                    // 150 passes and one at x 50 fails.
                    boolean isXVisible = imgs.getX() > viewContainer.getScrollX() && imgs.getX() < viewContainer.getScrollX() + viewContainer.getMeasuredWidth();
                    boolean isYVisible = imgs.getY() > viewContainer.getScrollY() && imgs.getY() < viewContainer.getScrollY() + viewContainer.getMeasuredHeight();
                    boolean isXMaxVisible = imgs.getX() + imgs.getMeasuredWidth() > viewContainer.getScrollX() && imgs.getX() + imgs.getMeasuredWidth() < viewContainer.getScrollX() + viewContainer.getMeasuredWidth();
                    boolean isYMaxVisible = imgs.getY() + imgs.getMeasuredHeight() > viewContainer.getScrollY() && imgs.getY() + imgs.getMeasuredHeight() < viewContainer.getScrollY() + viewContainer.getMeasuredHeight();

                    boolean isVisible = (isXVisible && isYVisible) || (isXVisible && isYMaxVisible) || (isXMaxVisible && isYMaxVisible) || (isXMaxVisible && isYVisible);

                    ZSLoggerPreview.LOGD(TAG, "showOleMenu isvisible for id " + isVisible + " " + qIds[i]);
                    // Each side keeps the outermost visible edge over all pieces, and
                    // visibleView/visibleOleView remember the last piece that extended any side.
                    // Window positions of 0 or less are skipped for left and top.
                    if (location[0] < rect.left && location[0] > 0 && isXVisible) {
                        rect.left = location[0];
                        visibleView = viewContainer;
                        visibleOleView = imgs;
                    }
                    if (location[1] < rect.top && location[1] > 0 && isYVisible) {
                        rect.top = location[1];
                        visibleView = viewContainer;
                        visibleOleView = imgs;
                    }
                    if (location[0] + imgs.getMeasuredWidth() > rect.right && isXMaxVisible) {
                        rect.right = location[0] + imgs.getMeasuredWidth();
                        visibleView = viewContainer;
                        visibleOleView = imgs;
                    }
                    if (location[1] + imgs.getMeasuredHeight() > rect.bottom && isYMaxVisible) {
                        rect.bottom = location[1] + imgs.getMeasuredHeight();
                        visibleView = viewContainer;
                        visibleOleView = imgs;
                    }
                }


                // Sides still at their sentinel value take the chosen piece's edge when that edge
                // is visible, or else its container's edge in window coordinates.
                if (visibleOleView != null) {

                    int[] containerloc = new int[2];
                    visibleView.getLocationInWindow(containerloc);

                    visibleOleView.getLocationInWindow(location);

                    float x = visibleOleView.getX();
                    float y = visibleOleView.getY();

                    boolean isXVisible = x > visibleView.getScrollX() && x < visibleView.getScrollX() + visibleView.getMeasuredWidth();
                    boolean isYVisible = y > visibleView.getScrollY() && y < visibleView.getScrollY() + visibleView.getMeasuredHeight();
                    boolean isXMaxVisible = x + visibleOleView.getMeasuredWidth() > visibleView.getScrollX() && x + visibleOleView.getMeasuredWidth() < visibleView.getScrollX() + visibleView.getMeasuredWidth();
                    boolean isYMaxVisible = y + visibleOleView.getMeasuredHeight() > visibleView.getScrollY() && y + visibleOleView.getMeasuredHeight() < visibleView.getScrollY() + visibleView.getMeasuredHeight();

                    // fall back to the visible view's or its container's edges for sides not yet set
                    if (rect.left == Integer.MAX_VALUE) {
                        ZSLoggerPreview.LOGD(TAG, "showOleMenu setting visible view's x to rect ");
                        if (isXVisible) {
                            rect.left = location[0];
                        } else {
                            rect.left = containerloc[0];
                        }
                    }
                    if (rect.top == Integer.MAX_VALUE) {
                        ZSLoggerPreview.LOGD(TAG, "showOleMenu setting visible view's y to rect ");
                        if (isYVisible) {
                            rect.top = location[1];
                        } else {
                            rect.top = containerloc[1];
                        }
                    }
                    if (rect.right == 0) {
                        ZSLoggerPreview.LOGD(TAG, "showOleMenu setting visible view's right to rect");
                        if (isXMaxVisible) {
                            rect.right = location[0] + visibleOleView.getMeasuredWidth();
                        } else {
                            rect.right = containerloc[0] + visibleView.getMeasuredWidth();

                        }
                    }
                    if (rect.bottom == 0) {
                        ZSLoggerPreview.LOGD(TAG, "showOleMenu setting visible view's bottom to rect ");
                        if (isYMaxVisible) {
                            rect.bottom = location[1] + visibleOleView.getMeasuredHeight();
                        } else {
                            rect.bottom = containerloc[1] + visibleView.getMeasuredHeight();
                        }
                    }

                }

                ZSLoggerPreview.LOGD(TAG, "showOleMenu before " + rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom + " max right " + context.getResources().getDisplayMetrics().widthPixels);
            } else {
                // Unsplit objects live in exactly one quadrant; the first quadrant returning a
                // view for the object supplies it.
                QuadrantPreview quadrant;
                OleViewPreview imgs = null;
                for (int i = 0; i < quadrants.size(); i++) {
                    quadrant = quadrants.get(i);
                    imgs = quadrant.getViewforObject(dataObject);
                    if (imgs != null) {
                        break;
                    }
                }
                // The view's parent is used as the scroll container, and its window location turns
                // scroll-relative offsets into window coordinates.
                View viewContainer = (View) imgs.getParent();
                int screenWidth = oleViewsContainer.getMeasuredWidth();
                int screenHeight = oleViewsContainer.getMeasuredHeight();

                int[] containerloc = new int[2];
                viewContainer.getLocationInWindow(containerloc);
                float x = 0;
                float y = 0;
                // Left and top are clamped to the container's start when the object is scrolled
                // partly out. For example, with scrollX 120 and an image at x 100, x becomes 0.
                if (viewContainer.getScrollX() > imgs.getX()) {
                    x = 0;
                } else {
                    x = imgs.getX() - viewContainer.getScrollX();
                }
                if (viewContainer.getScrollY() > imgs.getY()) {
                    y = 0;
                } else {
                    y = imgs.getY() - viewContainer.getScrollY();
                }
                rect.left = containerloc[0] + (int) x;
                rect.top = containerloc[1] + (int) y;

                ZSLoggerPreview.LOGD(TAG, "showOleMenu after x and y " + x + ", " + y + " " + screenWidth + " " + screenHeight);

                float x1 = imgs.getX() + imgs.getMeasuredWidth();
                float y1 = imgs.getY() + imgs.getMeasuredHeight();
                // Right and bottom are clamped to the layer's measured size. Example: an image at
                // x 100 with width 200, scrollX 120 and a 500 px layer gives x1 = 300 - 120 = 180,
                // so rect.right is the container's left plus 180.
                if (x1 >= viewContainer.getScrollX() + screenWidth) {
                    x1 = screenWidth;
                } else {
                    x1 = x1 - viewContainer.getScrollX();
                }
                if (y1 >= viewContainer.getScrollY() + screenHeight) {
                    y1 = screenHeight;
                } else {
                    y1 = y1 - viewContainer.getScrollY();
                }
                rect.right = containerloc[0] + (int) x1;
                rect.bottom = containerloc[1] + (int) y1;

            }

            ZSLoggerPreview.LOGD(TAG, "showOleMenu after " + rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom);
            // Type 1 (chart) objects get the explore option, and in portrait the primary options
            // are capped at 2. All other objects get the download option. The listener builds the
            // click handler for the given object.
            if (dataObject.getType() == 1) {
                if(dm.widthPixels < dm.heightPixels){
                    oleMenu.setMaxPrimaryMenuOptions(2);
                }
                oleMenu.addOption(R.string.explore_chart, listener.getOnClickExplore(dataObject));
                oleMenu.show(rect);
            } else {
                oleMenu.addOption(R.string.download, listener.getOnclickSave(dataObject));
                oleMenu.show(rect);
            }
        } catch (WorkbookPreview.NullException e) {
            ZSLoggerPreview.LOGD(TAG, "showOleMenu " + e.getMessage());
        }


    }

    public void dismissContextMenu(){
        oleMenu.dismiss();
    }

    /**
     * Renders the web view into an ARGB_8888 bitmap of its measured size. The view must already be
     * measured with non-zero size, since Bitmap.createBitmap rejects a width or height of 0.
     */
    private Bitmap getBitMap(WebView webView) {
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * Searches every quadrant and highlights each piece with this image id. lastClickedObject
     * becomes the data of the last piece found; when nothing matches, the previous selection is
     * returned unchanged.
     */
    public OleObjectPreview setImageSelected(int imgId) {
        OleViewPreview v;
        for (QuadrantPreview quadrant : quadrants) {
            v = quadrant.findViewByImageId(imgId);
            if (v != null) {
                v.addSelection();

                lastClickedObject = v.getData();
            }
        }
        return lastClickedObject;
    }

    /**
     * Chart counterpart of setImageSelected: each matching view is highlighted, and with no match
     * the previous selection is returned unchanged.
     */
    public OleObjectPreview setChartSelected(String chartId) {
        OleViewPreview v;
        for (QuadrantPreview quadrant : quadrants) {
            v = quadrant.findViewByChartId(chartId);
            if (v != null) {
                v.addSelection();
                lastClickedObject = v.getData();
            }
        }
        return lastClickedObject;
    }

    /**
     * Passes the same value to every quadrant, which applies it to the object views it shows.
     */
    public void toggleVisibleViewsTranslucency(int val){
        for(QuadrantPreview quadrant : quadrants){
            quadrant.setTransparency(val);
        }
    }

    /**
     * Shows the grid selection box again, only if it is not visible already.
     */
    public void toggleSelectionBoxOnOleDelete() {
        if (viewController.getGridController().getSelectionBoxView().getVisibility() != View.VISIBLE) {
            viewController.getGridController().getSelectionBoxView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Object being dragged; it is read only while dragView is visible, to decide which hidden
     * views to restore.
     */
    OleObjectPreview objectInDragging;
    float xdown, ydown;
}
