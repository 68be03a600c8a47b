/*
 * Holds one formula argument as a Parcelable: its type, highlight color, start and end indices,
 * selection state, four reference flags, text and range. writeToParcel and the Parcel constructor
 * must use the same field order, since Parcel reads fields back by position. Booleans travel as
 * single bytes. The range is not written to the parcel, so an instance rebuilt from a parcel has a
 * null range until setRange is called. argType is set once at construction and has no setter.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;

public class ArgumentModelPreview implements Parcelable{

    /**
     * Parcelable.Creator that Android uses to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<ArgumentModelPreview> CREATOR = new Creator<ArgumentModelPreview>() {
        @Override
        public ArgumentModelPreview createFromParcel(Parcel in) {
            return new ArgumentModelPreview(in);
        }

        @Override
        public ArgumentModelPreview[] newArray(int size) {
            return new ArgumentModelPreview[size];
        }
    };
    int startidx;
    int endidx;
    int spanColor;
    /**
     * The four reference flags start false and change only through their setters or unparcelling.
     */
    boolean isStartRowReference = false;
    boolean isStartColReference = false;
    boolean isEndRowReference = false;
    boolean isEndColReference = false;
    /**
     * Kept in memory only; neither writeToParcel nor the Parcel constructor touches it.
     */
    WRangePreview<SelectionPropsPreview> range;
    boolean selected;
    int argType;
    String text;

    /**
     * Every other field keeps its Java default (0, false or null) until a setter assigns it.
     */
    public ArgumentModelPreview(int type) {
        argType = type;
    }

    /**
     * Reads in exactly the order writeToParcel writes: argType, spanColor, startidx, endidx,
     * selected, the four flags, then text. Reordering either side would shift every later field.
     */
    protected ArgumentModelPreview(Parcel in) {
        argType = in.readInt();
        spanColor = in.readInt();
        startidx = in.readInt();
        endidx = in.readInt();
        // Any nonzero byte reads as true, which matches the 1/0 encoding used when writing.
        selected = in.readByte() != 0;
        isStartRowReference = in.readByte() != 0;
        isStartColReference = in.readByte() != 0;
        isEndRowReference = in.readByte() != 0;
        isEndColReference = in.readByte() != 0;
        // Parcel.readString gives back null when a null text was written, so text may still be
        // null after this.
        text = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(argType);
        dest.writeInt(spanColor);
        dest.writeInt(startidx);
        dest.writeInt(endidx);
        // Each boolean becomes one byte, 1 for true and 0 for false; the constructor reads them
        // back in the same order.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (isStartRowReference ? 1 : 0));
        dest.writeByte((byte) (isStartColReference ? 1 : 0));
        dest.writeByte((byte) (isEndRowReference ? 1 : 0));
        dest.writeByte((byte) (isEndColReference ? 1 : 0));
        dest.writeString(text);
    }

    public int getSpanColor() {
        return spanColor;
    }

    public void setSpanColor(int spanColor) {
        this.spanColor = spanColor;
    }

    public int getStartidx() {
        return startidx;
    }

    public void setStartidx(int startidx) {
        this.startidx = startidx;
    }

    public int getEndidx() {
        return endidx;
    }

    public void setEndidx(int endidx) {
        this.endidx = endidx;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public WRangePreview<SelectionPropsPreview> getRange() {
        return range;
    }

    public void setRange(WRangePreview<SelectionPropsPreview> range) {
        this.range = range;
    }

    public boolean isStartRowReference() {
        return isStartRowReference;
    }

    public void setStartRowReference(boolean startRowReference) {
        isStartRowReference = startRowReference;
    }

    public boolean isStartColReference() {
        return isStartColReference;
    }

    public void setStartColReference(boolean startColReference) {
        isStartColReference = startColReference;
    }

    public boolean isEndRowReference() {
        return isEndRowReference;
    }

    public void setEndRowReference(boolean endRowReference) {
        isEndRowReference = endRowReference;
    }

    public boolean isEndColReference() {
        return isEndColReference;
    }

    public void setEndColReference(boolean endColReference) {
        isEndColReference = endColReference;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Read-only, because argType is fixed by whichever constructor built the object.
     */
    public int getArgType() {
        return argType;
    }
}
