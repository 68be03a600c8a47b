/*
 * Adds a sheet id to the base range and carries it through a Parcel, written after the base fields
 * and read back in that order.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.impl;

import android.os.Parcel;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;

public class WRangeImplPreview<T> extends RangeImplPreview<T> implements WRangePreview<T> {

	String sheetId;
	
	public WRangeImplPreview(String sheetId, int startRow, int startCol, int endRow, int endCol) {
		super(startRow, startCol, endRow, endCol);
		this.sheetId = sheetId;
	}

	@Override
	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}

	@Override
	public String getSheetId() {
		return sheetId;
	}

	/**
	 * sheetId is read only after super(in) consumes the base fields, matching writeToParcel.
	 */
	protected WRangeImplPreview(Parcel in) {
		super(in);
		sheetId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sheetId);
	}
}
