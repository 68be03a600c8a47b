/*
 * Mutable record types that are filled in while a spreadsheet document is read, all created
 * through one shared factory. The record classes are inner, non-static classes, so each needs an
 * enclosing Struct, and the get methods on factory supply it. Nested records such as Column, Row,
 * Cell and the style parts are created as fields of Sheet, Row and Style. The package-private
 * reset methods clear a record so the same object can be filled again, and the container resets
 * cascade into their parts.
 */
package com.zoho.sheet.parse.sxc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Struct Factory to initialize structs
 */
public class Struct {
    
    /**
     * This is the only Struct instance because the constructor is private, and it is the enclosing
     * instance for every record created here.
     */
    public static final Struct factory = new Struct();
    
    private Struct() {}
    
    public Font getFont() { return new Font(); }
    
    public Style getStyle() { return new Style(); }
    
    /**
     * Each call returns a new Sheet, which builds its own Column, Row, Cell and VirtualCell.
     */
    public Sheet getSheet() { return new Sheet(); }
    
    public NamedRange getNamedRange() { return new NamedRange(); }
    
    /**
     * Holds Name info
     */
    public class NamedRange {
        public String name;
        public String cellRangeAddr;
        
        void reset() {
            name = null;
            cellRangeAddr = null;
        }
    }
    
    /**
     * Holds Font info
     */
    public class Font {
        public String styleName;
        public String fontFamily;
        
        void reset() {
            styleName = null;
            fontFamily = null;
        }
    }
    
    /**
     * Holds Column Style
     */
    public class ColumnStyle {
        /**
         * isSet marks whether width belongs to the current style; reset clears only this flag and
         * leaves width as it was.
         */
        boolean isSet;
        public String width;
        
        void reset() {
            isSet = false;
        }
    }
    
    public class TableStyle {
        boolean isSet;
        public String display;
        
        void reset() {
            isSet = false;
        }
    }
    
    /**
     * Holds Row Style
     */
    public class RowStyle {
        boolean isSet;
        public String height;
        
        void reset() {
            isSet = false;
        }
    }
    
    /**
     * Holds Cell Style
     */
    public class CellStyle {
        /**
         * As with the other style parts, reset clears only isSet and leaves every string property
         * with its earlier value.
         */
        boolean isSet;
        public String vAlign;
        public String hAlign;
        public String fontWeight;
        public String wrap;
        public String borderBottom;
        public String borderTop;
        public String borderLeft;
        public String borderRight;
        public String bgColor;
        public String textUnderline;
        public String border;
        public String fontSize;
        public String fontStyle;
        public String fontColor;
        public String fontName;
        
        void reset() {
            isSet = false;
        }
    }
    
    /**
     * Holds Style info
     */
    public class Style {
        public String name;
        public String family;
        
        public ColumnStyle colStyle = new ColumnStyle();
        public RowStyle rowStyle = new RowStyle();
        public CellStyle cellStyle = new CellStyle();
        public TableStyle tableStyle = new TableStyle();
        
        /**
         * Clears name and family, then resets all four parts, which only clears their isSet flags.
         */
        void reset() {
            name = null;
            family = null;
            
            tableStyle.reset();
            colStyle.reset();
            rowStyle.reset();
            cellStyle.reset();
        }
    }
    
    /**
     * Holds Column info
     */
    public class Column {
        public int rep;
        public String styleName;
        public String cellStyleName;
        
        void reset() {
            styleName = null;
            cellStyleName = null;
            rep = 0;
        }
    }
    
    /**
     * Holds Virtual Cell info
     */
    public class VirtualCell {
        public int rep;
        
        void reset() {
            rep = 0;
        }
    }
    
    /**
     * Holds Link Info
     */
    public class Link {
        public final String url;
        public final String label;
        
        /**
         * The constructor is private, so links are created only inside Struct, as addLink does.
         */
        private Link(String url, String label) {
            this.url = url;
            this.label = label;
        }
        
        @Override
        public String toString() {
            return "URL : " + this.url + " ; Label : " + this.label; 
        }
    }
    /**
     * Holds Cell info
     */
    public class Cell {
        public String styleName;
        public String valueType;
        public String formula;
        public String value;
        public String text;
        public String numberFormat;
        public int rep;
        public int colSpan;
        public int rowSpan;
        /**
         * Created on the first addLink call and set back to null by reset, which drops all links.
         */
        private List links = null;
        public String comment;
        
        void reset() {
            styleName = null;
            valueType = null;
            rep = 0;
            rowSpan = 0;
            colSpan = 0;
            formula = null;
            value = null;
            text = null;
            comment = null;
            links = null;
            numberFormat =null;
        }
        
        public void addLink(String url, String label) {
            if(links== null) {
                links = new ArrayList();
            }
            links.add(new Link(url, label));
        }
        
        public List getLinks() {
            // With no links this returns the shared Collections.EMPTY_LIST, which is immutable, so
            // callers cannot add to the returned list in that case.
            return links == null ? Collections.EMPTY_LIST : links;
        }
    }
    
    /**
     * Holds Row info
     */
    public class Row {
        public String styleName;
        public String cellStyleName;
        public int rep;
        public Cell cell = new Cell();
        public VirtualCell vCell = new VirtualCell();
        
        /**
         * Also resets the embedded cell and virtual cell.
         */
        void reset() {
            styleName = null;
            cellStyleName = null;
            rep = 0;
            cell.reset();
            vCell.reset();
        }
    }
    
    public class Sheet {
        public String sheetName;
        public int index;
        /**
         * reset does not clear changedRows, so its entries stay across resets.
         */
        public List changedRows = new ArrayList();
        public Column column = new Column();
        public Row row = new Row();
        
        void reset() {
            sheetName = null;
            index = 0;
            column.reset();
            row.reset();
        }
    }
}
