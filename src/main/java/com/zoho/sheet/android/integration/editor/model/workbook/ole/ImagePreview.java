/*
 * Declares the operations for an image placed on a sheet, adding to the common ole object contract
 * its name, description, title, url, hyperlink, numeric id and actual and displayed size. It also
 * adds style names, the Bitmap to draw, an end cell and split-view data. setQuadrantId,
 * setSplitRect and setSplitQuadrants return the object so calls can be chained. getSubtype tells
 * kinds apart; ButtonImplPreview answers BUTTON.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.ole;

import android.graphics.Bitmap;

public interface ImagePreview extends OleObjectPreview {
    public String getName();

    public String getDescription();

    public String getTitle();

    public String getUrl();

    public String getHyperLink();

    public int getId();

    public float getActualHeight();

    public float getActualWidth();

    public String getTextStyleName();

    public String getImageStyleName();

    public void setName(String name);

    public void setDescription(String description);

    public void setTitle(String title);

    public void setUrl(String url);

    public void setHyperLink(String hyperlink);

    public void setId(int id);

    public void setActualHeight(float height);

    public void setActualWidth(float width);

    public void setTextStyleName(String style);

    public void setImageStyleName(String style);

    public Bitmap getImageResource();

    public void setImageResource(Bitmap bitmap);

    public int getEndRow();

    public int getEndCol();

    public void setEndRow(int endRow);

    public void setEndCol(int endCol);

    public void setHeight(float height);

    public void setWidth(float width);

    public void setZIndex(int zIndex);

    public ImagePreview setQuadrantId(int quadrantId);

    public int getQudrantId();

    public void setSplit(boolean isSplit);

    /**
     * Four edges of the split rectangle; ButtonImplPreview's clone copies them only when isSplit
     * is true.
     */
    public ImagePreview setSplitRect(float left, float top, float right, float bottom);

    public float[] getSplitValues();

    public ImagePreview setSplitQuadrants(int... splitQuadrants);

    public void clearSplitQuadrants();

    int getSubtype();

    ImagePreview clone();
}
