/*
 * Turns theme references into concrete values and keeps no state between calls. Colour references
 * are mapped through the theme info to a colour-scheme slot, and the rgb list is read from an
 * explicit theme or from the theme info. Fill, background and stroke lookups use the given index,
 * unless the reference is THEME, in which case getThemeIndex substitutes a default from the
 * theme's default values, chosen by field number (1 for background, 2 for fill, 3 for stroke).
 * Font references map MAJOR and MINOR to Latin font entries 0 and 1.
 */
package com.zoho.show.renderer.merge;

import com.google.protobuf.Descriptors;
import com.zoho.shapes.ColorMapProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.ThemeDefaultProtos;
import com.zoho.show.shape.shaperenderer.utils.Composer;
import com.zoho.theme.ThemeProtos;

import java.util.List;

public class ThemeUtil {


    /**
     * CUSTOM returns null at once. Otherwise the scheme index is read at the colour-scheme path
     * plus the reference number, with LT1 and DK1 forced to LIGHT1 and DARK1 whatever the theme
     * info says. A missing index returns null. The index number plus one is appended to the value
     * path: a scheme index numbered 3 reads slot 4. The value comes from themeInstance when it is
     * given, otherwise from themeInfo.
     */
    public List<Integer> getColorValue(ColorProtos.Color.ColorReference colorEnumType, MasterProtos.Master.ThemeInfo themeInfo, ThemeProtos.Theme themeInstance) throws Exception{

        List colorValue = null;

        StringBuilder colorSchemePath = new StringBuilder("2,4,");
        StringBuilder colorValueFromThemePath = new StringBuilder("3,3,");
        StringBuilder colorValueFromThemeInfoPath = new StringBuilder("1,3,3,");


        if (colorEnumType.equals(ColorProtos.Color.ColorReference.CUSTOM)) {
            return null;
        } else {
            colorSchemePath.append(colorEnumType.getNumber());
        }

        Descriptors.EnumValueDescriptor colorSchemeEnumType = (Descriptors.EnumValueDescriptor) Composer.getValue(themeInfo, colorSchemePath.toString());
        colorSchemePath.setLength(4);// reset to the base path

        // -1 marks "no scheme slot found" and leads to a null result unless the LT1 or DK1
        // override applies.
        int colorSchemeEnumValue = -1;
        if (colorSchemeEnumType != null) {
            colorSchemeEnumValue = colorSchemeEnumType.getNumber();
        }

        if (colorEnumType.equals(ColorProtos.Color.ColorReference.LT1)){
            colorSchemeEnumValue = ColorMapProtos.ColorMap.ColorSchemeIndex.LIGHT1.getNumber();
        }
        else if (colorEnumType.equals(ColorProtos.Color.ColorReference.DK1)){
            colorSchemeEnumValue = ColorMapProtos.ColorMap.ColorSchemeIndex.DARK1.getNumber();
        }
        if (colorSchemeEnumValue != -1) {
            //added 1 to find the colorScheme accessor position.
            colorSchemeEnumValue = colorSchemeEnumValue+1;
            if(themeInstance != null) {
                colorValueFromThemePath.append(colorSchemeEnumValue);
                colorValue = (List) Composer.getValue(themeInstance, colorValueFromThemePath.toString());
                colorValueFromThemePath.setLength(4);// reset to the base path
            }
            else{
                colorValueFromThemeInfoPath.append(colorSchemeEnumValue);
                colorValue = (List) Composer.getValue(themeInfo, colorValueFromThemeInfoPath.toString());
                colorValueFromThemeInfoPath.setLength(6); // reset to the base path
            }
        }
        return colorValue;
    }



    /**
     * Uses default field 1 when the reference is THEME. A result of -1, or an index beyond the
     * background fill list, yields null.
     */
    public FillProtos.Fill getBG(ReferenceProtos.Reference.Ref fillRef, int index, MasterProtos.Master.ThemeInfo themeInfo ){
        FillProtos.Fill fill = null;
        int fillIndex = getThemeIndex(fillRef, index, 1, themeInfo);
        if(fillIndex != -1 && fillIndex < themeInfo.getTheme().getBgFillScheme().getFillCount()) {
            fill = themeInfo.getTheme().getBgFillScheme().getFill(fillIndex);
        }
        return fill;
    }

    /**
     * Uses default field 2 when the reference is THEME. Only -1 is turned into null, so any other
     * index must lie inside the fill scheme.
     */
    public FillProtos.Fill getFill(ReferenceProtos.Reference.Ref fillRef, int index, MasterProtos.Master.ThemeInfo themeInfo ){
        FillProtos.Fill fill = null;
        int fillIndex = getThemeIndex(fillRef,  index, 2, themeInfo);
        if(fillIndex != -1) {
            fill = themeInfo.getTheme().getFillScheme().getFill(fillIndex);
        }
        return fill;
    }

    /**
     * Uses default field 3 when the reference is THEME; -1 yields null, and any other index must
     * lie inside the stroke scheme.
     */
    public StrokeProtos.Stroke getStroke(ReferenceProtos.Reference.Ref strokeRef, int index, MasterProtos.Master.ThemeInfo themeInfo ) {
        StrokeProtos.Stroke stroke = null;
        int strokeIndex = getThemeIndex(strokeRef, index, 3, themeInfo);
        if (strokeIndex != -1) {
            stroke = themeInfo.getTheme().getStrokeScheme().getStroke(strokeIndex);
        }
        return stroke;
    }

    /**
     * MAJOR reads Latin font 0 and MINOR reads Latin font 1 of the font scheme; any other
     * reference returns null.
     */
    public FontProtos.Font getFont(FontProtos.Font.Builder font, MasterProtos.Master.ThemeInfo themeInfo){
        FontRefProtos.FontRef fontRef = font.getRef();
        if (fontRef.equals(FontRefProtos.FontRef.MAJOR)) {
            return themeInfo.getTheme().getFontScheme().getLatin(0);
        } else if (fontRef.equals(FontRefProtos.FontRef.MINOR)) {
            return themeInfo.getTheme().getFontScheme().getLatin(1);
        }
        return null;
    }

    /**
     * For a THEME reference, the ThemeDefault field with number fieldType replaces refIndex; the
     * cast assumes that field holds an integer. Any other reference returns refIndex unchanged.
     */
    private int getThemeIndex(ReferenceProtos.Reference.Ref refer, int refIndex, int fieldType, MasterProtos.Master.ThemeInfo themeInfo ){

        int index = refIndex;
        if (refer.equals(ReferenceProtos.Reference.Ref.THEME)){
            ThemeDefaultProtos.ThemeDefault themeDefault = themeInfo.getDefaultValues();
            Descriptors.FieldDescriptor field = themeDefault.getDescriptorForType().findFieldByNumber(fieldType);
            index = (int) themeDefault.getField(field);
        }
        return index;
    }
}
