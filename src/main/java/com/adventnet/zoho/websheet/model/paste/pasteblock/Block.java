/*
 * Defines the paste operations that cell and column pastes override, and builds cell styles that
 * combine a base style with given borders. A per-thread cache maps base style name and Border to
 * the composite style name. initializeStyleBorderCompositeStyleMap binds the cache to one workbook
 * on the current thread, and flushStyleBorderCompositeStyleMap clears it.
 * getCompositeCellStyleName reads and fills the cache only for that workbook. Without a bound
 * workbook it resolves the style in the workbook on every call. Border supplies the value-based
 * key the cache table needs.
 */
package com.adventnet.zoho.websheet.model.paste.pasteblock;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.UUID;

public abstract class Block {

    /**
     * Workbook the current thread's cache belongs to; it is null until initialized and after a
     * flush.
     */
    private static ThreadLocal<Workbook> workbookThreadLocal = new ThreadLocal<>();

    public static Workbook getWorkbook() {
        return workbookThreadLocal.get();
    }

    private static ThreadLocal<Table<String, Border, String>> styleBorderCompositeStyleMapThreadLocal = new ThreadLocal<>();

    public static Table<String, Border, String> getStyleBorderCompositeStyleMap() {
        return styleBorderCompositeStyleMapThreadLocal.get();
    }

    /**
     * Must run on the paste thread before composite styles can be cached; each call starts an
     * empty cache for the given workbook.
     */
    public static void initializeStyleBorderCompositeStyleMap(Workbook workbook) {
        Table<String, Border, String> styleBorderCompositeStyleMap = HashBasedTable.create();
        workbookThreadLocal.set(workbook);
        styleBorderCompositeStyleMapThreadLocal.set(styleBorderCompositeStyleMap);
    }

    /**
     * Removes both thread-locals so the workbook and cache do not stay on the thread after the
     * paste.
     */
    public static void flushStyleBorderCompositeStyleMap() {
        workbookThreadLocal.remove();
        styleBorderCompositeStyleMapThreadLocal.remove();
    }

    public static String getCompositeCellStyleName(Workbook workbook, String styleName, String border, String borderTop,
                                                   String borderBottom, String borderLeft, String borderRight) {
        Border b = new Border(border, borderTop, borderBottom, borderLeft, borderRight);
        String compositeStyleName = null;
        // retrieve composite cellstyle name from threadlocal if workbook is equal to that is saved in threadlocal
        if(workbook == getWorkbook()) {
            compositeStyleName = Block.getStyleBorderCompositeStyleMap().get(styleName, b);
        }
        //if compositeStyleName is not present in the  threadlocal then check in workbook and create if needed.
        if(compositeStyleName == null) {
            // Falls back to the workbook's Default style and then to a fresh CellStyle, so a
            // missing base style still yields a usable style.
            CellStyle style = workbook.getCellStyle(styleName);
            if (style == null) {
                style = workbook.getCellStyle("Default");
            }
            if (style == null) {
                style = new CellStyle();
            }

            // When the base style already has exactly these five border values, with null matching
            // null, its own name is reused and no style is added.
            String styleBorder = style.getBorder();

            //if style border names provided to compositeCellstyle is equal then no need to change stylename
            if( (border == null ? styleBorder == null : border.equals( styleBorder)) &&
                    (borderTop == null ? style.getBorderTop() == null : borderTop.equals( style.getBorderTop() )) &&
                    (borderBottom == null ? style.getBorderBottom() == null : borderBottom.equals( style.getBorderBottom() )) &&
                    (borderLeft == null ? style.getBorderLeft() == null : borderLeft.equals( style.getBorderLeft() )) &&
                    (borderRight == null ? style.getBorderRight() == null : borderRight.equals( style.getBorderRight() ))){

                compositeStyleName = styleName;
            }
            else {
                // The copy gets a random temp-prefixed name and the requested borders before it is
                // added to the workbook. The cache below stops repeated requests for the same
                // style and borders from adding another copy while it is active.
                CellStyle clone = style.clone();
                clone.setStyleName("temp" + UUID.randomUUID());

                clone.setBorderFromParser(border);
                clone.setBorderTopFromParser(borderTop);
                clone.setBorderBottomFromParser(borderBottom);
                clone.setBorderLeftFromParser(borderLeft);
                clone.setBorderRightFromParser(borderRight);

                workbook.addCellStyle(clone);
                compositeStyleName = clone.getStyleName();
            }

            // add composite cellstyle name to threadlocal
            if (workbook == Block.getWorkbook()) {
                Block.getStyleBorderCompositeStyleMap().put( styleName, b, compositeStyleName );
            }
        }
        return compositeStyleName;
    }

    /**
     * Value key of the five border strings; equals compares them field by field, with null
     * matching null.
     */
    public static class Border {

        private final String border;
        private final String borderTop;
        private final String borderBottom;
        private final String borderLeft;
        private final String borderRight;

        public Border(String border, String borderTop, String borderBottom, String borderLeft, String borderRight) {
            this.border = border;
            this.borderTop = borderTop;
            this.borderBottom = borderBottom;
            this.borderLeft = borderLeft;
            this.borderRight = borderRight;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ( !(o instanceof Border) ) return false;
            Border b = (Border) o;
            return (border == null ? b.border == null : border.equals( b.border )) &&
                    (borderTop == null ? b.borderTop == null : borderTop.equals( b.borderTop )) &&
                    (borderBottom == null ? b.borderBottom == null : borderBottom.equals( b.borderBottom )) &&
                    (borderLeft == null ? b.borderLeft == null : borderLeft.equals( b.borderLeft )) &&
                    (borderRight == null ? b.borderRight == null : borderRight.equals( b.borderRight ));
        }

        /**
         * Combines the five hashes with multiplier 5, counting null as 0, so equal Borders hash
         * alike as the cache table requires.
         */
        @Override
        public int hashCode() {
            return 5 * (5 * (5 * (5 * (5 + (border != null ? border.hashCode() : 0)) +
                    (borderTop != null ? borderTop.hashCode() : 0)) +
                    (borderBottom != null ? borderBottom.hashCode() : 0)) +
                    (borderLeft != null ? borderLeft.hashCode() : 0)) +
                    (borderRight != null ? borderRight.hashCode() : 0);
        }
    }

    /**
     * Each paste operation does nothing by default; subclasses override only the ones that apply
     * to them.
     */
    public void pasteFormula() {
    }

    public void pasteValue() {
    }

    public void pasteValidation() {
    }

    public void pasteComment() {
    }

    public void pasteAttachments() {
    }

    public void pasteStyle() {

    }

    public void pasteStyleWithoutBorder() {

    }

    public void pastePattern() {
    }

    public void pasteLink() {
    }

    public void pasteCheckBox(){

    }

    public void pasteSparkline(){

    }
}
