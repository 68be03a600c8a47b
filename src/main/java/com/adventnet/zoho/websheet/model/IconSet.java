/*
 * Models an icon-set conditional style: an ordered list of 2 to 5 entries, each carrying an icon
 * criterion, plus a name and two display flags. getResult turns a cell's numeric value into one
 * entry's icon by testing the format's thresholds against the entries' criteria, starting from the
 * last entry. setConditionalStyleResult then stores that icon on the cell's style together with
 * the size flag. getStyleXML writes the set as a calcext:icon-set element, using getAttributes and
 * getValues for its attributes and adding one formatting-entry child per entry. Static helpers map
 * set names to names the XML accepts and to icon class names.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.writer.XMLWriter;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Comparative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class IconSet implements ConditionalStyle {

    public static final Logger LOGGER = Logger.getLogger(IconSet.class.getName());
    /**
     * The stored name may be one the XML format does not accept; getNameForXML maps it, and
     * getValues also writes this stored name when the two differ.
     */
    private final String name;
    /**
     * Holds the list passed to the constructor, with 2 to 5 entries; its order decides which entry
     * wins in getResult and the order of entries in the XML.
     */
    private final List<ConditionalFormatEntry> iconSetEntries;
    /**
     * Stays null until hasPercentileEntry first runs, then holds the cached answer;
     * hasFormulaEntry below works the same way.
     */
    private Boolean hasPercentileEntry = null;
    private Boolean hasFormulaEntry = null;
    private boolean defaultIconSize = false;
    private boolean reverseIconOder = false;

    public IconSet(String name, List<ConditionalFormatEntry> iconSetEntries, boolean defaultIconSize, boolean reverseIconOder) {
        // Rejects null and any list outside 2..5 entries; this range is what lets getNameForXML
        // always map a "custom" set to a concrete name.
        if (iconSetEntries == null || iconSetEntries.size() < 2 || iconSetEntries.size() > 5) {
            throw new IllegalArgumentException("A icon set should have 2 to 5 IconSetEntries : " + iconSetEntries);
        }
        this.name = name;
        this.iconSetEntries = iconSetEntries;
        this.defaultIconSize = defaultIconSize;
        this.reverseIconOder = reverseIconOder;
    }

    public String getName() {
        return this.name;
    }

    public String getNameForXML() {
        // The entry count only matters for the "custom" case; for example, a custom set with 4
        // entries becomes "4Arrows".
        return replaceUnSupportedIconSetName(name, this.iconSetEntries.size());
    }

    public boolean isDefaultIconSize() {
        return defaultIconSize;
    }

    public boolean isReverseIconOder() {
        return reverseIconOder;
    }

    @Override
    public List<ConditionalFormatEntry> getConditionalStyleEntries() {
        // Read-only view over the live list; getResult and getStyleXML read the entries through
        // it.
        return Collections.unmodifiableList(iconSetEntries);
    }

    @Override
    public int hashCode() {
        // hashCode and equals depend only on the entries; the name and both flags are ignored, so
        // two sets with equal entries but different names are equal.
        int hash = 5;
        hash = 97 * hash + (this.iconSetEntries != null ? this.iconSetEntries.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IconSet other = (IconSet) obj;
        if (this.iconSetEntries != other.iconSetEntries && (this.iconSetEntries == null || !this.iconSetEntries.equals(other.iconSetEntries))) {
            return false;
        }
        return true;
    }

    @Override
    public ConditionalStyle absoluteClone(Workbook targetWorkbook) {
        // Each entry is cloned into a new list, and the name and both flags are copied; the new
        // set passes through the constructor's size check again.
        List<ConditionalFormatEntry> iconSetList = new ArrayList<>();
        for (ConditionalFormatEntry entry : this.getConditionalStyleEntries()) {
            iconSetList.add(entry.clone());
        }
        return new IconSet(this.name, iconSetList, this.isDefaultIconSize(), this.isReverseIconOder());
    }

    @Override
    public boolean updateConditionalStyle(Sheet sheet, ReadOnlyCell cell, ConditionalStyleObject format, long csId, int activePriority,
            Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> responseStyleMap, boolean isCalculated) {
        // Delegates to the shared conditional-format update, passing the id, priority and response
        // map through unchanged.
        return ConditionalFormatEntry.updateConditionalStyleResult(sheet, cell, format, csId, activePriority, responseStyleMap, isCalculated);
    }

    @Override
    public boolean isConditionalStyleExists(ConditionalStyleResponse.ConditionalStyleCellStyles style) {
        return style.isIconExists();
    }

    @Override
    public void setConditionalStyleResult(ConditionalStyleResponse.ConditionalStyleCellStyles style, Object result) {
        // The result must be the IconSetObj returned by getResult; the default-size flag is passed
        // along with it to the style.
        style.setIcon((ConditionalFormatEntry.IconSetObj) result, this.defaultIconSize);
    }

    @Override
    public Object getResult(Cell cell, ConditionalStyleObject format) {
        Double check;
        try {
            // If the conversion or any comparison throws EvaluationException, the catch below
            // returns null instead of an icon.
            check = FunctionUtil.objectToNumber(cell.getValue().getValue()).doubleValue();
            // These are the thresholds from the format: entry i is tested against intervals[i-1],
            // so the list needs at least one fewer value than there are entries.
            List<Double> intervals = format.getIntervals();
            int l = this.getConditionalStyleEntries().size();
            // When icons are reversed, base mirrors the chosen index: the returned entry is |i -
            // base|, which equals l-1-i. With 3 entries reversed, base is 2, so a match at i=2
            // returns entry 0 and the fallback returns entry 2.
            int base = 0;
            if(this.reverseIconOder) {
                base = l -1 ;
            }
            // Walks from the last entry down to entry 1 and stops at the first criterion that
            // holds, so higher entries take priority; entry 0 is never tested and serves only as
            // the fallback. For example, with 3 entries not reversed, the value is checked against
            // intervals[1] with entry 2's comparative, then against intervals[0] with entry 1's,
            // and otherwise entry 0 is returned.
            for (int i = (l - 1); i > 0; i--) {
                // The comparison always uses entry i's criterion, even when the order is reversed;
                // only the returned icon is mirrored.
                if (new Comparative(((ConditionalFormatEntry.IconSetObj) this.getConditionalStyleEntries().get(Math.abs(i)).getCSEObj()).getIconCriteriaComparative()).compare(check, intervals.get(Math.abs(i - 1)))) {
                    return ((ConditionalFormatEntry.IconSetObj) this.getConditionalStyleEntries().get(Math.abs(i - base)).getCSEObj());
                }
            }
            // Nothing matched, so entry base is returned: entry 0 normally, or the last entry when
            // reversed.
            return ((ConditionalFormatEntry.IconSetObj) this.getConditionalStyleEntries().get(Math.abs(0 - base)).getCSEObj());
        } catch (EvaluationException ex) {
            return null;
        }
    }

    public String[] getAttributes() {
        // Produces attribute names parallel to getValues; both methods add the icon-set-name pair
        // under the same condition, so the arrays stay aligned. For example, "3Stars" maps to
        // "3Arrows" and gives four attributes, while "3Arrows" stays unchanged and gives three.
        List<String> attrs = new ArrayList<>();
        attrs.add("calcext:icon-set-type");
        if (!this.getName().equals(this.getNameForXML())) {
            attrs.add("calcext:icon-set-name");
        }
        attrs.add("calcext:icon-default-size");
        attrs.add("calcext:icon-reverse-order");
        return attrs.toArray(new String[attrs.size()]);
    }

    public String[] getValues() {
        List<String> values = new ArrayList<>();
        // The type value is the XML-acceptable name; the stored name follows only when it differs,
        // matching getAttributes.
        values.add(this.getNameForXML());
        if (!this.getName().equals(this.getNameForXML())) {
            values.add(this.getName());
        }
        values.add(Boolean.toString(this.isDefaultIconSize()));
        values.add(Boolean.toString(this.isReverseIconOder()));
        return values.toArray(new String[values.size()]);
    }

    @Override
    public String getStyleXML(Workbook wb, boolean encode, boolean isDupe) {
        StringBuilder sb = new StringBuilder();
        // The opening tag is left unclosed so that the entries written next become its children.
        sb.append(XMLWriter.createStartTagOpen("calcext:icon-set", this.getAttributes(), this.getValues(), false));
        int i = 0;
        for (ConditionalFormatEntry entry : this.getConditionalStyleEntries()) {
            // Only the first entry (i == 0) is flagged to getISAttributes and getISValues; the
            // last argument to getISValues is the negation of isDupe.
            sb.append(XMLWriter.createStartTagClose("calcext:formatting-entry", entry.getISAttributes((i == 0)), entry.getISValues(wb, (i == 0), !isDupe), true));
            i++;
        }
        return sb.append("</calcext:icon-set>").toString();
    }

    @Override
    public boolean hasPercentileEntry() {
        // Computed once from the entries, with false selecting the percentile check, and reused
        // afterwards.
        if (this.hasPercentileEntry == null) {
            this.hasPercentileEntry = ConditionalFormatEntry.hasPercentileOrFormulaEntry(this.iconSetEntries, false);
        }
        return this.hasPercentileEntry;
    }

    @Override
    public boolean hasFormulaEntry() {
        if (this.hasFormulaEntry == null) {
            // Uses the same caching as hasPercentileEntry, with true selecting the formula check.
            this.hasFormulaEntry = ConditionalFormatEntry.hasPercentileOrFormulaEntry(this.iconSetEntries, true);
        }
        return this.hasFormulaEntry;
    }

    public static String getIconClassName(String name, int count){
        // Joins name and count into one key and maps groups of keys to a shared class name. For
        // example, ("4Arrows", 2) gives the key "4Arrows2", which maps to "5Arrows3", so the
        // result is "iS-5Arrows3"; ("3TrafficLights1", 0) gives "iS-5TrafficLights2".
        String icName = name + count;
        switch (icName){
            case "3TrafficLights10":
            case "4TrafficLights1":
            case "5TrafficLights2":
            case "3TrafficLights0":
                name = "5TrafficLights2";
                break;
            case "3TrafficLights11":
            case "4TrafficLights2":
            case "5TrafficLights3":
            case "3TrafficLights1":
                name = "5TrafficLights3";
                break;
            case "3TrafficLights12":
            case "4TrafficLights3":
            case "5TrafficLights4":
            case "3Signs2":
            case "3TrafficLights2":
                name = "5TrafficLights4";
                break;
            case "3ArrowsGray0":
            case "4ArrowsGray0":
            case "5ArrowsGray0":
                name = "5ArrowsGray0";
                break;
            case "3ArrowsGray1":
            case "5ArrowsGray2":
                name = "5ArrowsGray2";
                break;
            case "3ArrowsGray2":
            case "4ArrowsGray3":
            case "5ArrowsGray4":
                name = "5ArrowsGray4";
                break;
            case "4TrafficLights0":
            case "5Ratings0":
            case "5TrafficLights0":
            case "5BOXES0":
                name = "5TrafficLights0";
                break;
            case "4ArrowsGray1":
            case "5ArrowsGray1":
                name = "5ArrowsGray1";
                break;
            case "4ArrowsGray2":
            case "5ArrowsGray3":
                name = "5ArrowsGray3";
                break;
            case "3HeartRating2":
            case "2Love0":
                name = "3Heart0";
                break;
            case "4Rating0":
            case "5Arrows0":
            case "3Arrows0":
            case "4Arrows0":
                name = "5Arrows0";
                break;
            case "4Rating1":
            case "5Arrows1":
            case "4Arrows1":
                name = "5Arrows1";
                break;
            case "4Rating2":
            case "5Arrows3":
            case "4Arrows2":
                name = "5Arrows3";
                break;
            case "4Rating3":
            case "5Arrows4":
            case "3Arrows2":
            case "4Arrows3":
                name = "5Arrows4";
                break;
            case "5Arrows2":
            case "3Arrows1":
                name = "5Arrows2";
                break;
            case "5Quarters1":
            case "5Ratings1":
            case "5BOXES1":
                name = "5Quarters1";
                break;
            case "5Quarters2":
            case "5Ratings2":
            case "5BOXES2":
                name = "5Quarters2";
                break;
            case "5Quarters3":
            case "5Ratings3":
            case "5BOXES3":
                name = "5Quarters3";
                break;
            case "5Quarters4":
            case "5Ratings4":
            case "5BOXES4":
                name = "5Quarters4";
                break;
            case "5TrafficLights1":
                name = "5TrafficLights1";
                break;
            case "3Symbols10":
            case "3Symbols20":
                name = "3Symbols0";
                break;
            case "3Symbols11":
            case "3Symbols21":
                name = "3Symbols1";
                break;
            case "3Symbols12":
            case "3Symbols22":
                name = "3Symbols2";
                break;
            default:
                // Keys not listed pass through unchanged; for example, ("3Smilies", 1) gives
                // "iS-3Smilies1".
                name = name+count;
        }
        return "iS-"+name;
    }

    public static String replaceUnSupportedIconSetName(String name, int count){
        // Maps names the XML writer does not support onto supported ones and returns any other
        // name unchanged; only "custom" looks at count.
        switch (name){
            case "3TrafficLights" :
                return "3TrafficLights1";
            case "3Triangles" :
                return "3Arrows";
            case "3Stars" :
                return "3Arrows";
            case "3Indicators" :
                return "3Arrows";
            case "3Smileys" :
                return "3Smilies";
            case "5Rating" :
                return "5Arrows";
            case "4Rating" :
                return "4Arrows";
            case "3HeartRating" :
                return "3Arrows";
            case "2Likes" :
                return "3Arrows";
            case "2Love" :
                return "3Arrows";
            case "5Smileys" :
                return "5Arrows";
            case "custom" :
                // Counts 2 and 3 both become "3Arrows"; any count outside 2..5 breaks out and
                // returns "custom" unchanged, a case the constructor's range check rules out when
                // called from getNameForXML.
                switch(count){
                    case 5 :
                        return "5Arrows";
                    case 4 :
                        return "4Arrows";
                    case 3:
                    case 2 :
                        return "3Arrows";
                }
                break;
            case "5Weather" :
                return "5Arrows";
            case "5TrafficLights" :
                return "5Arrows";
        }
        return name;
    }

}
