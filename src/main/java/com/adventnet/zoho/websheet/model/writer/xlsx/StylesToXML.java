/*
 * Serialises collected style tables into a SpreadsheetML styles part and writes it to a stream.
 * write_styles is the single entry point. It appends each section to one StringBuilder in a fixed
 * order. Each section writer walks the key set of the matching StylesBuilder map and hands every
 * entry to a per-item writer such as write_font or write_border. Differential formats come from a
 * separate map of whole StylesBuilder instances, and write_Dxf reuses the same per-item writers on
 * selected entries of each one. Nothing reaches the stream until the full document has been built.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class StylesToXML {
    
    /**
     * Receives the finished document in a single write; it is neither flushed nor closed here, so
     * the caller keeps ownership of it.
     */
    private final OutputStream outputStream;
    private final StylesBuilder stylesBuilder;
    /**
     * Differential formats, each held as a StylesBuilder whose maps contain the parts of one
     * format; only the keys and sizes are read here, and the Integer values are never used.
     */
    private final Map<StylesBuilder, Integer> dxfBuilder;
    
    public StylesToXML(OutputStream outputStream, StylesBuilder stylesBuilder, Map<StylesBuilder, Integer> dxfBuilder)
    {
        this.outputStream = outputStream;
        this.stylesBuilder = stylesBuilder;
        this.dxfBuilder = dxfBuilder;
    }

    /**
     * Builds the complete styles XML in memory and writes it as UTF-8 bytes, matching the encoding
     * named in the declaration. Sections are appended in the child order SpreadsheetML defines for
     * styleSheet, so reordering the calls below would produce a file that spreadsheet applications
     * may reject.
     */
    void write_styles()
            throws IOException
    {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        
        builder.append(Utility.getTag("styleSheet", new String[]{"xmlns"}, new String[]{"http://schemas.openxmlformats.org/spreadsheetml/2006/main"}, false));
        
        write_NumFmts(builder);
        
        write_Fonts(builder);
        
        write_Fills(builder);
        
        write_Borders(builder);
        
        write_CellStyleXfs(builder);
        
        write_CellXfs(builder);
        
        write_DXfs(builder);
        
        // tableStyles has no children here, so count is 0 and the tag is self-closing.
        builder.append(Utility.getTag("tableStyles", new String[]{"count", "defaultPivotStyle", "defaultTableStyle"}, new String[]{String.valueOf(0), "PivotStyleLight16", "TableStyleMedium2"}, true));
        
        builder.append(Utility.getCloseTag("styleSheet"));
        
        outputStream.write(builder.toString().getBytes(StandardCharsets.UTF_8));
        
    }

    private void write_NumFmts(StringBuilder builder)
    {
        // numFmts is the only section left out entirely when it is empty; fonts, fills, borders
        // and cellXfs are always emitted, even with a count of 0.
        if (!stylesBuilder.numFmts.isEmpty()) {
            builder.append(Utility.getTag("numFmts", new String[]{"count"}, new String[]{String.valueOf(stylesBuilder.numFmts.size())}, false));
            // The count written above is the map size, so it matches the number of numFmt elements
            // produced by this loop.
            for (StylesBuilder.NumFmt numFmt : stylesBuilder.numFmts.keySet()) {
                write_NumFmt(builder, numFmt);
            }
            builder.append(Utility.getCloseTag("numFmts"));
        }
    }
    
    private void write_Fonts(StringBuilder builder)
    {
        builder.append(Utility.getTag( "fonts", new String[]{"count"}, new String[]{String.valueOf(stylesBuilder.fonts.size())}, false));
        for(StylesBuilder.Font font : stylesBuilder.fonts.keySet()){
            write_font(builder, font);
        }
        builder.append(Utility.getCloseTag("fonts"));
    }
    
    private void write_Fills(StringBuilder builder)
    {
        builder.append(Utility.getTag( "fills", new String[]{"count"}, new String[]{String.valueOf(stylesBuilder.fills.size())}, false));
        for(StylesBuilder.Fill fill : stylesBuilder.fills.keySet()){
            write_fill(builder, fill, false);
        }
        builder.append(Utility.getCloseTag("fills"));
    }

    private void write_Borders(StringBuilder builder)
    {
        builder.append(Utility.getTag( "borders", new String[]{"count"}, new String[]{String.valueOf(stylesBuilder.borders.size())}, false));
        for(StylesBuilder.Border border : stylesBuilder.borders.keySet()){
            write_border(builder, border);
        }
        builder.append(Utility.getCloseTag("borders"));
    } 

    private void write_CellStyleXfs(StringBuilder builder) {
        
        // Exactly one master style record is written, with every id 0; each cell xf points back to
        // it through xfId 0.
        builder.append(Utility.getTag("cellStyleXfs", new String[]{"count"}, new String[]{String.valueOf(1)}, false));
        builder.append(Utility.getTag("xf", new String[]{"borderId","fillId", "fontId", "numFmtId"}, new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0)}, true));
        builder.append(Utility.getCloseTag("cellStyleXfs"));
    }

    private void write_CellXfs(StringBuilder builder) {
        
        // One xf is written per key in stylesBuilder.xfs, each carrying the border, fill, font and
        // number format ids stored in its Style.
        builder.append(Utility.getTag("cellXfs", new String[]{"count"}, new String[]{String.valueOf(stylesBuilder.xfs.size())}, false));
        for(StylesBuilder.Style style : stylesBuilder.xfs.keySet()){
            write_xf(builder, style);
        }
        builder.append(Utility.getCloseTag("cellXfs"));
    }

    private void write_DXfs(StringBuilder builder) {
        String [] names = new String[]{"count"};
        String [] values = new String[]{String.valueOf(dxfBuilder.size())};
        // With no differential formats the element is self-closing, as <dxfs count="0"/>, rather
        // than an empty open and close pair.
        if(dxfBuilder.isEmpty()){
            builder.append(Utility.getTag("dxfs", names, values, true));
            return;
        }
            
        builder.append(Utility.getTag("dxfs", names, values, false));
        for(StylesBuilder builderDxf : dxfBuilder.keySet()){
            write_Dxf(builder, builderDxf);
        }
        builder.append(Utility.getCloseTag("dxfs"));
    }

    private void write_Dxf(StringBuilder builder, StylesBuilder builderDxf) {
        // Children are appended in the order font, numFmt, fill, alignment, border. Most parts are
        // emitted only when their map in builderDxf has one exact size; the leading keys in
        // iteration order are then skipped and the next key is written.
        builder.append(Utility.getTag("dxf", new String[]{}, new String[]{}, false));

        // Only a map of exactly two fonts is used: the first key is skipped and the second is
        // written, so a map of one or three fonts produces no font element.
        if(builderDxf.fonts.size() == 2){
            Iterator<StylesBuilder.Font> iterator = builderDxf.fonts.keySet().iterator();
            iterator.next();
            StylesBuilder.Font font = iterator.next();
            if(font != null){
                write_font(builder, font);
            }
        }
        // Unlike the other parts, the first number format key is taken directly and any further
        // keys are ignored.
        if (!builderDxf.numFmts.isEmpty()) {
            Iterator<StylesBuilder.NumFmt> iterator = builderDxf.numFmts.keySet().iterator();
            if (iterator.hasNext()) {
                StylesBuilder.NumFmt numFmt = iterator.next();
                if (numFmt != null) {
                    write_NumFmt(builder, numFmt);
                }
            }
        }

        // Fills need exactly three keys: the first two are skipped and the third is written with
        // isDxf true, which places its colour in bgColor.
        if(builderDxf.fills.size() == 3){
            Iterator<StylesBuilder.Fill> iterator = builderDxf.fills.keySet().iterator();
            iterator.next();
            iterator.next();
            StylesBuilder.Fill fill = iterator.next();
            if(fill != null){
                write_fill(builder, fill, true);
            }
        }
        
        // Only the alignment of the second Style is used; its border, fill, font and number format
        // ids are not written into the dxf.
        if(builderDxf.xfs.size() == 2){
            Iterator<StylesBuilder.Style> iterator = builderDxf.xfs.keySet().iterator();
            iterator.next();
            StylesBuilder.Style next = iterator.next();
            if(next.cellAlignment != null){
                write_alignment(builder, next.cellAlignment);
            }
        }
        // Same rule as fonts: with exactly two borders, the second one is written.
        if(builderDxf.borders.size() == 2){
            Iterator<StylesBuilder.Border> iterator = builderDxf.borders.keySet().iterator();
            iterator.next();
            StylesBuilder.Border border = iterator.next();
            if(border != null){
                write_border(builder, border);
            }
        }
        
        builder.append(Utility.getCloseTag("dxf"));
    }

    private void write_NumFmt(StringBuilder builder, StylesBuilder.NumFmt numFmt) {
        // The pattern is escaped because it may contain quotes or ampersands; for example,
        // 0.00"kg" is written as 0.00&quot;kg&quot;.
        builder.append(Utility.getTag("numFmt", new String[]{"formatCode", "numFmtId"}, new String[]{Utility.xmlEncode(numFmt.pattern), String.valueOf(numFmt.id)}, true));
    }
    
    private void write_border(StringBuilder builder, StylesBuilder.Border border){
        List <String> nameList = new ArrayList<>();
        List <String> valueList = new ArrayList<>();
        // diagonalUp takes precedence when both flags are set, so at most one of the two
        // attributes is written, always with the value 1.
        if(border.diagonalUp != null ){
            nameList.add("diagonalUp");
            valueList.add("1");
        }
        else if( border.diagonalDown != null ){
            nameList.add("diagonalDown");
            valueList.add("1");
        }
        
        builder.append(Utility.getTag("border", nameList.toArray(new String[0]), valueList.toArray(new String[0]), false));
        
        // A missing side yields an empty value array, so getTag writes a bare element such as
        // <left/>; a side whose borderStyle is thin yields <left style="thin"/>.
        Function<StylesBuilder.BorderPr, String[]> getBorderStyle = borderPr-> {
            if(borderPr == null){
                return new String[0];
            }
            return new String[]{borderPr.borderStyle};
        };
        
        String [] attributeNames = new String[]{ "style"};
        // Keeps the names and values the same length, because getTag indexes both arrays up to the
        // length of the names; an empty value array is therefore paired with no names.
        Function<String[], String[]> getAttributeNames = strings-> {
            if(strings.length == 0){
                return new String[0];
            }
            return attributeNames;
        };
        
        // All five sides are always written, in the order left, right, top, bottom, diagonal,
        // which is the child order the border element expects.
        String[] leftStyleValue = getBorderStyle.apply(border.left);
        builder.append(Utility.getTag("left", getAttributeNames.apply(leftStyleValue), leftStyleValue, true));
        String[] rightStyleValue = getBorderStyle.apply(border.right);
        builder.append(Utility.getTag("right", getAttributeNames.apply(rightStyleValue), rightStyleValue, true));
        String[] topStyleValue = getBorderStyle.apply(border.top);
        builder.append(Utility.getTag("top", getAttributeNames.apply(topStyleValue), topStyleValue, true));
        String[] bottomStyleValue =  getBorderStyle.apply(border.bottom);
        builder.append(Utility.getTag("bottom", getAttributeNames.apply(bottomStyleValue), bottomStyleValue, true));
        String[] diagonalStyleValue = getBorderStyle.apply(border.diagonal);
        builder.append(Utility.getTag("diagonal", getAttributeNames.apply(diagonalStyleValue), diagonalStyleValue, true));
        
        builder.append(Utility.getCloseTag("border"));
    }
    
    /**
     * With no bgColor, a self-closing patternFill is written, and patternType falls back to
     * "none". With a bgColor, the colour goes into fgColor (bgColor for a differential format),
     * and patternType is only written when set.
     */
    private void write_fill(StringBuilder builder,StylesBuilder.Fill fill, boolean isDxf) { 
        // Opens a <fill> tag with no attributes; the matching close tag is appended after either
        // branch below.
        builder.append(Utility.getEmptyTag("fill"));
        if(fill.bgColor == null){
            List <String> attrNames = new ArrayList<>();
            List <String> attrVal = new ArrayList<>();
            attrNames.add("patternType");
            if(fill.patternType != null){
                attrVal.add(fill.patternType);
            }
            else{
                attrVal.add("none");
            }
            builder.append(Utility.getTag("patternFill", attrNames.toArray(new String[0]), attrVal.toArray(new String[0]), true));
        }
        else{
            List <String> attrNames = new ArrayList<>();
            List <String> attrVal = new ArrayList<>();
            if(fill.patternType != null){
                attrNames.add("patternType");
                attrVal.add(fill.patternType);
            }
            builder.append(Utility.getTag("patternFill", attrNames.toArray(new String[0]), attrVal.toArray(new String[0]), false));
            attrNames = new ArrayList<>();
            attrVal = new ArrayList<>();
            attrNames.add("rgb");
            attrVal.add(fill.bgColor);
            // The rgb value is inserted as given, without xmlEncode.
            builder.append(Utility.getTag(isDxf ? "bgColor" : "fgColor", attrNames.toArray(new String[0]), attrVal.toArray(new String[0]), true));
            builder.append(Utility.getCloseTag("patternFill"));
        }
        builder.append(Utility.getCloseTag("fill"));
    }

    private void write_xf(StringBuilder builder, StylesBuilder.Style style) {
        
        String  [] names = new String[]{"borderId", "fillId", "fontId", "numFmtId", "xfId"};
        // xfId is fixed at 0, which refers to the only entry that write_CellStyleXfs writes.
        String[] values = new String[]{String.valueOf(style.borderId), String.valueOf(style.fillId), String.valueOf(style.fontId), String.valueOf(style.numFmtId), String.valueOf(0)};  //NO I18N
        // Without an alignment the xf is self-closing; otherwise it is written as an open tag
        // wrapping one alignment child.
        if(style.cellAlignment == null){
            builder.append(Utility.getTag("xf", names, values, true));
        }
        else{
            builder.append(Utility.getTag("xf", names, values, false));
            write_alignment(builder, style.cellAlignment);
            builder.append(Utility.getCloseTag("xf"));
        }
    }

    private void write_alignment(StringBuilder builder, StylesBuilder.CellAlignment cellAlignment) {
        List<String> names = new ArrayList<>(), values = new ArrayList<>();
        // Each attribute is added only when it is set, and wrapText only when it is true. If none
        // applies, no alignment element is written, so an xf can be opened and closed with no
        // children.
        if(cellAlignment.horizontal != null){
            names.add("horizontal");
            values.add(cellAlignment.horizontal);
        }
        if(cellAlignment.vertical != null){
            names.add("vertical");
            values.add(cellAlignment.vertical);
        }
        if(cellAlignment.wrapText != null && cellAlignment.wrapText){
            names.add("wrapText");
            values.add("1");
        }

        if(!names.isEmpty()){
            builder.append(Utility.getTag("alignment", names.toArray(new String[0]), values.toArray(new String[0]), true));
        }
    }

    private void write_font(StringBuilder builder, StylesBuilder.Font font){
        // A font without a text style contributes nothing, not even an empty font element.
        if(font == null || font.textStyle == null ){
            return;
        }
        builder.append(Utility.getEmptyTag("font"));
        if("bold".equals(font.textStyle.getFontWeight())){
            builder.append(Utility.getTag("b", new String[]{}, new String[]{}, true));
        }
        if("italic".equals(font.textStyle.getFontStyle())){
            builder.append(Utility.getTag("i", new String[]{}, new String[]{}, true));
        }

        if("solid".equals(font.textStyle.getTextUnderlineStyle())){
            List<String> attrNames = new ArrayList<>();
            List<String> attrVal = new ArrayList<>();
            // A single underline is written as a bare <u/>; only a double underline type adds
            // val="double".
            if("double".equals(font.textStyle.getTextUnderlineType())){
                attrNames.add("val");
                attrVal.add("double");
            }
            builder.append(Utility.getTag("u",attrNames.toArray(new String[0]),attrVal.toArray(new String[0]),true));
        }
        if("solid".equals(font.textStyle.getTextLineThroughStyle())){
            List<String> nameList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();
            builder.append(Utility.getTag("strike", new String[]{}, new String[]{}, true));
        }
        // A missing size defaults to 12, and any pt suffix is removed, so 11pt is written as 11.
        String fontSize = font.textStyle.getFontSize();
        if(fontSize == null){
            fontSize = String.valueOf(12);
        }
        builder.append(Utility.getTag("sz", new String[]{"val"}, new String[]{Utility.xmlEncode(fontSize.replaceAll("pt", ""))}, true));  //NO I18N
        // The first character is dropped (the # of a value like #1A2B3C) and FF is prefixed as the
        // alpha channel, giving FF1A2B3C.
        String color = font.textStyle.getColor();
        if(color != null) {
            color = color.substring(1);
            color = "FF" + color;
            builder.append(Utility.getTag("color", new String[]{"rgb"}, new String[]{Utility.xmlEncode(color)}, true));
        }
        // A missing font name defaults to Calibri.
        String fontName = font.textStyle.getFontName();
        if(fontName == null){
            fontName = "Calibri";  //NO I18N
        }
        builder.append(Utility.getTag("name", new String[]{"val"}, new String[]{Utility.xmlEncode(fontName)}, true));
        builder.append(Utility.getCloseTag("font"));
    }
}
