/*
 * Built with the search and replacement text, then given a case setting through setMatchCase, then
 * run over find results. Each cell it rewrites is collected into a ReplaceResponseBean.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Replaces the search text in the cells a find matched: in a formula cell's formula when the
 * formula matched, else in the cell's text, which is then read again as a typed value. With
 * matchCell "true" the whole cell text is replaced.
 */
public class Replace {

    private final String searchText;
    private final String replaceText;
    private final boolean isEntireCell;
    private boolean matchCase;

    public Replace(String searchText, String replaceText, String matchCell) {
        this.searchText = searchText;
        // A null replacement counts as empty text, so matches are deleted.
        this.replaceText = replaceText == null ? "" : replaceText;
        // Only "true" in any letter case turns on whole-cell replacement; null or any other text
        // leaves it off.
        this.isEntireCell = Boolean.parseBoolean(matchCell);
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    String replaceIn(String text) {
        if (isEntireCell) {
            return replaceText;
        }
        // LITERAL makes pattern signs in the search text match themselves, and quoteReplacement
        // keeps "$" and "\" in the replacement literal. Without matchCase, "a.b" matches "a.b" and
        // "A.B" but not "axb".
        int flags = java.util.regex.Pattern.LITERAL | (matchCase ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE);
        return java.util.regex.Pattern.compile(searchText, flags).matcher(text).replaceAll(Matcher.quoteReplacement(replaceText));
    }

    public ReplaceResponseBean replace(List<FindResponseCellBean> cellBeans) {
        List<Cell> replaced = new ArrayList<>();
        for (FindResponseCellBean bean : cellBeans) {
            ReadOnlyCell roc = bean.getCell();
            if (roc == null || roc.getCell() == null || !(bean.isFoundInContent() || bean.isFoundInFormula())) {
                continue;
            }
            Sheet sheet = roc.getSheet();
            // The cell is looked up again in the sheet at the bean's position rather than taken
            // from the read view.
            Cell cell = sheet.getCell(roc.getRowIndex(), roc.getColIndex());
            if (bean.isFoundInFormula() && cell.isFormula()) {
                cell.setFormula(replaceIn(cell.getFormula()), true);
            } else {
                // The text is the value rendered in the cell's function locale, with non-breaking
                // spaces turned to spaces, and the result is parsed again. Replacing "x" with
                // nothing in "12x" therefore leaves the number 12.
                String text = cell.getValue().getValueString(cell.getFunctionLocale());
                cell.setValue(Value.getInstance(replaceIn(Find.replaceNonBreakingSpaceCharWithSpaceChar(text)), cell.getFunctionLocale()));
            }
            replaced.add(cell);
        }
        return new ReplaceResponseBean(replaced);
    }
}
