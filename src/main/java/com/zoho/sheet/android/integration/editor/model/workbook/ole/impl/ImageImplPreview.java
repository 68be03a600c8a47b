/*
 * Holds the placement and metadata of one embedded image on a sheet as plain mutable fields behind
 * the ImagePreview getters and setters. Position is anchored at a start cell with rowDiff and
 * colDiff offsets, and getRange turns that anchor plus height and width into a cell range by
 * asking the sheet for row and column positions. Split state is a flag plus a four-edge rectangle
 * and an optional quadrant list, and setSplitRect is the one method that turns the flag on
 * together with the rectangle. clone builds a fresh instance through the setters, so the copy's
 * own fields can change without touching the original's.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.ole.impl;

import android.graphics.Bitmap;

import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

public class ImageImplPreview implements ImagePreview {

	int id;
	int zIndex;
	float height;
	float width;
	int startRow;
	int startCol;
	int endRow;
	int endCol;
	/**
	 * Offset added to the start row's top in getRange before the height, so the bottom edge is
	 * taken as rowTop + rowDiff + height.
	 */
	float rowDiff;
	/**
	 * Column counterpart of rowDiff, added to the start column's left edge before the width in
	 * getRange.
	 */
	float colDiff;
	String name;
	String textStyleName;
	String imageStyleName;
	String description;
	String title;
	String url;
	String hyperLink;
	Bitmap imageResource;
	/**
	 * actualWidth and actualHeight are kept apart from width and height; in this class they are
	 * only read back and copied by clone, while getRange uses width and height.
	 */
	float actualWidth;
	float actualHeight;
	/**
	 * Starts false; setSplitRect sets it true, and setSplit can change it without altering the
	 * four split edges.
	 */
	boolean split = false;
	float splitLeft;
	float splitTop;
	float splitRight;
	float splitBottom;
	/**
	 * Set by setQuadrantId and read by getQudrantId; defaults to 0 until set.
	 */
	int qid;
	/**
	 * Stored as the exact array passed to setSplitQuadrants; null when never set or after
	 * clearSplitQuadrants.
	 */
	int[] splitQuadrants;
	

	@Override
	public int getZIndex() {
		return zIndex;
	}

	@Override
	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
		
	}

	@Override
	public float getWidth() {
		return this.width;
	}

	@Override
	public void setWidth(float width) {
		this.width = width;
	}

	@Override
	public float getHeight() {
		return this.height;
	}

	@Override
	public void setHeight(float height) {
		this.height = height;
	}

	@Override
	public int getStartRow() {
		return this.startRow;
	}

	@Override
	public void setStartRow(int row) {
		this.startRow = row;	
	}

	@Override
	public int getStartCol() {
		return this.startCol;
	}

	@Override
	public void setStartCol(int col) {
		this.startCol = col;
		
	}

	@Override
	public void setEndRow(int row) {
		this.endRow = row;
	}

	@Override
	public void setEndCol(int col) {
		this.endCol = col;	
	}

	@Override
	public int getEndRow() {
		return this.endRow;
	}

	@Override
	public int getEndCol() {
		return this.endCol;
	}

	@Override
	public float getRowDiff() {
		return this.rowDiff;
	}

	@Override
	public void setRowDiff(float rowDiff) {
		this.rowDiff = rowDiff;
	}

	@Override
	public float getColDiff() {
		return this.colDiff;
	}

	@Override
	public void setColDiff(float colDiff) {
		this.colDiff = colDiff;
	}

	@Override
	public float getActualHeight() {
		return this.actualHeight;
	}

	@Override
	public void setActualHeight(float actualHeight) {
		this.actualHeight = actualHeight;
	}

	@Override
	public float getActualWidth() {
		return this.actualWidth;
	}

	@Override
	public void setActualWidth(float actualWidth) {
		this.actualWidth = actualWidth;	
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getImageStyleName() {
		return this.imageStyleName;
	}

	@Override
	public void setImageStyleName(String imageStyleName) {
		this.imageStyleName = imageStyleName;
	}

	@Override
	public String getTextStyleName() {
		return this.textStyleName;
	}

	@Override
	public void setTextStyleName(String textStyleName) {
		this.textStyleName = textStyleName;	
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
		
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
		
	}

	@Override
	public String getHyperLink() {
		return this.hyperLink;
	}

	@Override
	public void setHyperLink(String hyperLink) {
		this.hyperLink = hyperLink;
	}

	@Override
	public Bitmap getImageResource() {
		return this.imageResource;
	}

	@Override
	public void setImageResource(Bitmap image) {
		this.imageResource = image;
	}

	@Override
	public RangePreview getRange(SheetPreview sheetModel) {
		// The anchor cell's top and left come from the sheet, then the far edges are rowTop +
		// rowDiff + height and colLeft + colDiff + width. For example a row top of 100, rowDiff 5
		// and height 40 asks getRowHeaderPosition about 145, and the row it returns becomes the
		// end row.
		float shapeTop = sheetModel.getRowTop(startRow);
		float shapeLeft = sheetModel.getColumnLeft(startCol);
		int bnxtRow = sheetModel.getRowHeaderPosition(shapeTop+rowDiff+height);
		int bnxtCol = sheetModel.getColHeaderPosition(shapeLeft+colDiff+width);
		// The stored endRow and endCol are not consulted; the end of the range is recomputed from
		// the sheet on every call.
		RangePreview range =  new RangeImplPreview<>(startRow, startCol, bnxtRow, bnxtCol);
		return range;
	}
	
	@Override
	public boolean isSplit() {
		return split;
	}

	@Override
	public void setSplit(boolean split) {
		this.split = split;
	}

	@Override
	public ImagePreview setSplitRect(float splitLeft, float splitTop, float splitRight, float splitBottom) {
		// Marks the image split in the same call and returns this, so calls can be chained, as
		// with setQuadrantId and setSplitQuadrants.
		this.splitLeft = splitLeft;
		this.splitTop = splitTop;
		this.splitRight = splitRight;
		this.splitBottom = splitBottom;
		this.split = true;
		return this;
	}
	
	@Override
	public ImagePreview clone() {
		// Every number and string field is copied through the setters; the Bitmap and the split
		// quadrant array are passed as the same references, so both objects share them.
		ImagePreview preview = new ImageImplPreview();
		preview.setColDiff(this.colDiff);
		preview.setRowDiff(this.rowDiff);
		preview.setStartCol(this.startCol);
		preview.setStartRow(this.startRow);
		preview.setImageResource(this.imageResource);
		preview.setName(this.name);
		preview.setActualHeight(this.actualHeight);
		preview.setActualWidth(this.actualWidth);
		preview.setHeight(this.height);
		preview.setWidth(this.width);
		preview.setDescription(this.description);
		preview.setEndCol(this.endCol);
		preview.setEndRow(this.endRow);
		preview.setHyperLink(this.hyperLink);
		preview.setId(this.id);
		preview.setImageStyleName(this.imageStyleName);
		preview.setTextStyleName(this.textStyleName);
		preview.setTitle(this.title);
		preview.setUrl(this.url);
		preview.setZIndex(this.zIndex);
		// Only a split image gets its rectangle copied; going through setSplitRect also sets the
		// copy's split flag, so an unsplit image stays unsplit in the copy with zero edges.
		if(isSplit()){
			preview.setSplitRect(this.splitLeft, this.splitTop, this.splitRight, this.splitBottom);
		}
		preview.setSplitQuadrants(this.splitQuadrants);
		return preview;
	}

	@Override
	public ImagePreview setQuadrantId(int qid) {
		this.qid = qid;
		return this;
	}

	@Override
	public int getQudrantId() {
		return qid;
	}

	@Override
	public float[] getSplitValues() {
		// A new array on each call, ordered left, top, right, bottom, so changing it does not
		// alter the image.
		return new float[]{splitLeft, splitTop, splitRight, splitBottom};
	}

	@Override
	public int[] getSplitQuadrants() {
		return splitQuadrants;
	}

	@Override
	public ImagePreview setSplitQuadrants(int... splitQuadrants) {
		this.splitQuadrants = splitQuadrants;
		return this;
	}

	@Override
	public void clearSplitQuadrants() {
		this.splitQuadrants = null;
	}

	@Override
	public int getSubtype() {
		// Type and subtype are both fixed at 0 for this class.
		return 0;
	}

	@Override
	public int getType() {
		return 0;
	}
}
