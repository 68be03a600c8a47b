/*
 * Models a sheet button as an image preview with an id, a list of macro names, and stored top and
 * left values. Its on-screen top and left are computed from the sheet and the inherited anchor
 * rather than from those stored values. clone rebuilds a full button through setters, copying
 * every inherited image property plus the button fields. Because the macros go into a fresh list,
 * a change to one button's macro list does not reach the other.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.ole.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.ole.ButtonPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

import java.util.ArrayList;

public class ButtonImplPreview extends ImageImplPreview implements ButtonPreview {

    String buttonId;
    int top;
    int left;

    /**
     * Created in the constructor and returned live by getMacros, so callers that add or remove
     * through it change this button; duplicate names are kept.
     */
    ArrayList<String> macros;

    public ButtonImplPreview() {
        macros = new ArrayList<>();
    }

    @Override
    public String getButtonId() {
        return buttonId;
    }

    @Override
    public void setButtonId(String id) {
        buttonId = id;
    }

    @Override
    public void addMacro(String macroName) {
        macros.add(macroName);
    }

    @Override
    public ArrayList<String> getMacros() {
        return macros;
    }

    @Override
    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public void setLeft(int left) {
        this.left = left;
    }

    /**
     * Rounds the sheet's top for startRow plus rowDiff, e.g. 120.0 + 7.6 = 127.6 gives 128; the
     * value given to setTop is not used here.
     */
    @Override
    public int getTop(SheetPreview sheet) {
        return Math.round(sheet.getRowTop(this.startRow)+this.rowDiff);
    }

    @Override
    public int getLeft(SheetPreview sheet) {
        return Math.round(sheet.getColumnLeft(startCol)+this.colDiff);
    }

    @Override
    public ImagePreview clone() {
        ButtonPreview imagePreview = new ButtonImplPreview();
        imagePreview.setColDiff(colDiff);
        imagePreview.setRowDiff(rowDiff);
        imagePreview.setStartCol(startCol);
        imagePreview.setStartRow(startRow);
        // The clone is handed the same Bitmap reference this button holds.
        imagePreview.setImageResource(imageResource);
        imagePreview.setName(name);
        imagePreview.setActualHeight(actualHeight);
        imagePreview.setActualWidth(actualWidth);
        imagePreview.setHeight(height);
        imagePreview.setWidth(width);
        imagePreview.setDescription(description);
        imagePreview.setEndCol(endCol);
        imagePreview.setEndRow(endRow);
        imagePreview.setHyperLink(hyperLink);
        imagePreview.setId(id);
        imagePreview.setImageStyleName(imageStyleName);
        imagePreview.setTextStyleName(textStyleName);
        imagePreview.setTitle(title);
        imagePreview.setUrl(url);
        imagePreview.setZIndex(zIndex);
        // The split rectangle is copied only for split buttons, while the quadrant list is passed
        // on either way.
        if(isSplit()) imagePreview.setSplitRect(a,b,c,d);
        imagePreview.setSplitQuadrants(splitQuadrants);
        imagePreview.setTop(top);
        imagePreview.setLeft(left);
        imagePreview.setButtonId(buttonId);
        // Re-adding each name fills the clone's own list, built in its constructor, so the two
        // buttons do not share one macro list.
        for(String macro: macros) {
            imagePreview.addMacro(macro);
        }
        return imagePreview;
    }

    @Override
    public int getSubtype() {
        return BUTTON;
    }
}
