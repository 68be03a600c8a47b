/*
 * Holds one cell's preview content: actual, display and formula values, a style name and a
 * separate style object, note, hyperlink, Type, pattern and pattern colour, plus a map of overlay
 * values. The nine-argument constructor fills these fields in one step. It turns the type string
 * into a Type through getTypeValue. When the pattern is a JSONObject, it reads two replacement
 * settings out of it through setPattern, and getIndexForReplacement and getContentForReplacement
 * report them. After construction, setters change the note, hyperlink, style name, style object,
 * pattern and pattern colour.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data;

import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CellContentImplPreview implements CellContentPreview {

    /**
     * Maps a string key to an Integer boxed by setCellOverLayMapVal; getCellOverLaySourceVal reads
     * it back and unboxes it.
     */
    HashMap cellOverLayMap = new HashMap();
    /**
     * The defaults of -1 and an empty string stay when the pattern lacks the matching key or is
     * not a JSONObject.
     */
    int replaceContentStartIndex = -1;
    String replacementContent = "";

    String formula;

    Object actualValue;

    String displayValue;

    String mappedStyleName;

    String note;

    String hyperLink;

    Type type;

    String patternColor;

    Object pattern;

    /**
     * Style object kept apart from mappedStyleName: the constructors leave it null, and setting
     * one of the two never changes the other.
     */
    CellStylePreview cellStyle;


    public CellContentImplPreview(){

    }

    /**
     * The cellStyle argument is a style name stored as mappedStyleName, not a style object.
     * cellType must be non-null, since a switch on a null string throws NullPointerException; an
     * unrecognised string leaves type null.
     */
    public CellContentImplPreview(Object actualVal, String displayValue, String formulaVal, String cellStyle, String note,
                                  String hyperLink, String cellType, String patternColor, Object pattern) {
        this.actualValue = actualVal;
        this.displayValue = displayValue;
        this.formula = formulaVal;
        this.mappedStyleName = cellStyle;
        this.note = note;
        this.hyperLink = hyperLink;
        this.patternColor = patternColor;
        this.type = getTypeValue(cellType);
        this.pattern = pattern;
        // Only a JSONObject pattern is parsed; any other object is stored as it is and the
        // replacement fields keep their defaults.
        if (pattern instanceof JSONObject)
            setPattern(pattern);
        cellOverLayMap = new HashMap();
    }

    @Override
    public void setHyperLink(String hyperLink) {
        this.hyperLink = hyperLink;
    }

    public void removeHyperlink() {
    }

    @Override
    public String getHyperLink() {
        return hyperLink;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    public void removeComment() {
    }

    @Override
    public String getNote() {
        return note;
    }

    /**
     * Stores the pattern and, when it is non-null, casts it to JSONObject, so a non-null argument
     * must be a JSONObject. A key that is absent leaves the earlier replacement value in place. A
     * JSONException is printed and swallowed, keeping whatever was read before it.
     */
    public void setPattern(Object pattern) {
        this.pattern = pattern;
        if (pattern != null) {
            try {
                // key 288: start index of the replacement, key 290: replacement content
                if (((JSONObject)pattern).has(Integer.toString(288)))
                    setStartIndexForReplacement(((JSONObject)pattern).getInt(Integer.toString(288)));
                if (((JSONObject)pattern).has(Integer.toString(290)))
                    setReplacementCharacter(((JSONObject)pattern).getString(Integer.toString(290)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setStartIndexForReplacement(int index) {
        this.replaceContentStartIndex = index;
    }

    private void setReplacementCharacter(String replacement) {
        this.replacementContent = replacement;
    }

    /**
     * False for both a null note and an empty one.
     */
    public boolean hasNote() {
        return(this.note != null && !"".equals(this.note));
    }

    @Override
    public void setCellStyle(String mappedStyleName) {
        this.mappedStyleName = mappedStyleName;
    }

    @Override
    public void clearCellStyles() {
    }

    @Override
    public void setPatternColor(String colorCode) {
        this.patternColor = colorCode;
    }

    @Override
    public Object getActualValue() {
        return actualValue;
    }

    @Override
    public void setActualValue(Object actualValue) {

    }

    @Override
    public String getDisplayValue() {
        return displayValue;
    }

    @Override
    public void setDisplayValue(String displayValue) {

    }


    @Override
    public void setFormulaValue(String formulaValue) {

    }

    @Override
    public String getFormulaValue() {
        return formula;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setType(Type type) {

    }

    @Override
    public Object getPattern() {
        return pattern;
    }

    public void setCellOverLayMapVal(String key, int value) {
        cellOverLayMap.put(key, value);
    }

    /**
     * Returns -1 for a key that was never set, so a stored -1 looks the same as an absent key.
     */
    public int getCellOverLaySourceVal(String key) {
        if(cellOverLayMap.containsKey(key))
            return ((Integer) cellOverLayMap.get(key)).intValue();
        else
            return -1;
    }

    public int getIndexForReplacement() {
        return replaceContentStartIndex;
    }

    public String getContentForReplacement() {
        return replacementContent;
    }

    public String getStyleName(){
        return mappedStyleName;
    }

    public String toString(){
        return "CELL DATA "+displayValue+"  formulaval  "+formula+" actualval "+actualValue+" CELL STYLE "+mappedStyleName;
    }

    @Override
    public String getPatternColor(){
        return patternColor;
    }

    /**
     * Matching is case-sensitive and exact. Both NUMBER and FLOAT give FLOAT, PHONENUMBER gives
     * PHONE_NUMBER, and any other string, such as "number", falls through to null.
     */
    private Type getTypeValue(String cellType){
        switch(cellType){
            case "UNDEFINED":
                return Type.UNDEFINED;
            case "NUMBER":
            case "FLOAT":
                return Type.FLOAT;
            case "SCIENTIFIC":
                return Type.SCIENTIFIC;
            case "FRACTION":
                return Type.FRACTION;
            case "PERCENTAGE":
                return Type.PERCENTAGE;
            case "CURRENCY":
                return Type.CURRENCY;
            case "STRING":
                return Type.STRING;
            case "BOOLEAN":
                return Type.BOOLEAN;
            case "DATE":
                return Type.DATE;
            case "TIME":
                return Type.TIME;
            case "DATETIME":
                return Type.DATETIME;
            case "FORMULA":
                return Type.FORMULA;
            case "ERROR":
                return Type.ERROR;
            case "MATRIX":
                return Type.MATRIX;
            case "PHONENUMBER":
                return Type.PHONE_NUMBER;
            case "SSN":
                return Type.SSN;
            case "ZIPCODE":
                return Type.ZIPCODE;
            case "ZIPCODE4":
                return Type.ZIPCODE4;
        }
        return null;
    }

    @Override
    public CellStylePreview getCellStyle() {
        return cellStyle;
    }

    @Override
    public void setCellStyle(CellStylePreview style) {
        cellStyle = style;
    }

}
