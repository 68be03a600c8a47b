/*
 * Turns a pivot table definition part into a PivotTable, using per-field names and member names
 * passed in as string arrays. beforeParse wraps those names in PivotField and PivotMember objects,
 * creates the PivotTable and stores it in the repository, so it must run before any tag handler.
 * Each pivotField start tag configures the field at pivotFieldIndex with a fresh PivotLevel. Its
 * item children attach members to that level, and the pivotField end tag advances the index. The
 * field, dataField and pageField handlers add fields to the table, with rowFields and colFields
 * choosing the axis of the data layout field.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.pivot.PivotDisplayInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotLayoutInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotLevel;
import com.adventnet.zoho.websheet.model.pivot.PivotMember;
import com.adventnet.zoho.websheet.model.pivot.PivotSortInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotSubtotal;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;

import java.util.List;
import java.util.logging.Level;

class XLSXPivotTableParser extends XMLFileParser implements XMLParser {

    private XLSXPivotTableRepo repo;
    private PivotTable pivotTable = null;
    /**
     * Outer index is the field position and each row holds that field's member names; a null array
     * or null row is read as empty by setPivotMembers.
     */
    private final String[][] pivotMembers_tem;
    private final String[] pivotFields_tem;
    /**
     * Built once in beforeParse; field, dataField and pageField indexes point into it, so several
     * handlers can reach the same PivotField object.
     */
    private PivotField[] pivotFields;
    private PivotMember[][] pivotMembers;
    /**
     * Level of the element being configured; each pivotField and dataField start tag replaces it,
     * and parseItem, addPivotSubtotal, setDisplayInfo and setLayoutInfo read it.
     */
    private PivotLevel pivotLevel = null;
    /**
     * Shared by parsePivotFieldNode and parseItem so that items resolve against the member row of
     * the enclosing pivotField.
     */
    private int pivotFieldIndex = 0;
    /**
     * Set by the most recent rowFields or colFields start tag, and false before either; it picks
     * ROW or COLUMN for the data layout field and is copied into each level's filter flag.
     */
    private boolean isRowField;

    XLSXPivotTableParser(XMLFile f, XMLPullParserWrapper x, String[][] pivotMembers_tem, String[] pivotFields_tem, List<XLSXException> ex) {
        super(f, x, ex);
        this.pivotMembers_tem = pivotMembers_tem;
        this.pivotFields_tem = pivotFields_tem;
    }

    @Override
    public void parseNode(String node) throws XLSXException {
        int event = xpp.getEventType();
        switch (event) {
            case 2: { // start tag
                switch (node) {
                    case "pivotTableDefinition":
                        parsePivotTableDefinitionNode();
                        break;
                    case "location":
                        parseLocationNode();
                        break;
                    case "pivotField":
                        parsePivotFieldNode();
                        break;
                    case "item":
                        parseItem();
                        break;
                    case "rowFields":
                        parseRowFieldsNode();
                        break;
                    case "field":
                        parseFieldNode();
                        break;
                    case "colFields":
                        parseColFieldsNode();
                        break;
                    case "dataFields":
                        parseDataFieldsNode();
                        break;
                    case "dataField":
                        parseDataFieldNode();
                        break;
                    case "pageField":
                        parsePageFieldNode();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 3: { // end tag
                switch (node) {
                    case "pivotField":
                        parsePivotFieldEndNode();
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void beforeParse() throws XLSXException {
        // Both arrays are built before any tag is read because the handlers index into them
        // without null checks.
        setPivotMembers();
        setPivotFields();
        repo = (XLSXPivotTableRepo) xmlFile.getXlsxRepo();
        pivotTable = new PivotTable(true);
        repo.setPivotTable(pivotTable);
    }

    @Override
    public void afterParse() {
    }
    /*
            XMLNode : location
            ParentNode : pivotTableDefinition
            Elements : X
     */

    private void parseLocationNode() {
        String sourceRangeAddress = xpp.getAttribute("ref");
        repo.setRef(sourceRangeAddress);
    }

    private void parsePivotTableDefinitionNode() {
        String name = xpp.getAttribute("name");
        String attrColTotal = xpp.getAttribute("colGrandTotals");
        String attrRowTotal = xpp.getAttribute("rowGrandTotals");
        pivotTable.setName(name);
        // setGrandTotal writes to the table field, so the PivotTable made in beforeParse must
        // already exist.
        setGrandTotal(attrRowTotal, attrColTotal);
    }

    private void parsePivotFieldNode() {
        String order = xpp.getAttribute("sortType");
        String orientation = xpp.getAttribute("axis");
        xpp.getAttribute("showAll");
        // pivotField elements past the known field count are skipped, and pivotLevel then still
        // refers to the previous level.
        if (pivotFieldIndex < 0 || pivotFieldIndex >= pivotFields.length)
        {
            return;
        }
        PivotField pf = pivotFields[pivotFieldIndex];
        // The level is created before addPivotSubtotals because addPivotSubtotal adds to
        // pivotLevel.
        pivotLevel = new PivotLevel();
        addPivotSubtotals();
        PivotSortInfo pivotSortInfo = new PivotSortInfo();
        pivotSortInfo.setOrderFromParser(order);
        PivotField.Orientation ori;
        try
        {
            ori = OdsEquivalent.eqlPivotFieldOrientation(orientation);
        } catch (XLSXException ex)
        {
            // An unknown axis value is added to the shared exception list and logged, and the
            // field gets a null orientation instead of aborting the parse.
            xlsxException.add(ex);
            ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, xmlFile.getFilePath()));
            ex.log(logger, Level.WARNING);
            ori = null;
        }
        pf.setOrientation(ori);
        pivotLevel.setShowEmpty(false);
        pivotLevel.setIsFilterApplied(isRowField);
        setDisplayInfo();
        setLayoutInfo();
        pivotLevel.setPivotSortInfo(pivotSortInfo);
        pf.setPivotLevel(pivotLevel);
        // Only hidden fields are added here; other PivotField objects from pivotFields reach the
        // table through field or pageField entries.
        if (ori == PivotField.Orientation.HIDDEN)
        {
            pivotTable.addPivotField(pf);
        }
    }

    private void parsePivotFieldEndNode() {
        // Advances even when the start tag was skipped as out of range, keeping the index aligned
        // with element order.
        pivotFieldIndex++;
    }

    private void parseRowFieldsNode() {
        isRowField = true;
    }

    private void parseColFieldsNode() {
        isRowField = false;
    }

    private void parseFieldNode() {
        // Integer.parseInt throws NumberFormatException if x is missing or non-numeric, and
        // nothing here catches it.
        int index = Integer.parseInt(xpp.getAttribute("x"));
        if (index >= 0)
        {
            if (index >= pivotFields.length)
            {
                return;
            }
            PivotField pf = pivotFields[index];
            pf.setUsedHierarchy(0);
            pivotTable.addPivotField(pf);
        } else
        {
            // a negative index stands for the data layout ("Values") field
            PivotField pf = new PivotField();
            // Example: x="-2" inside rowFields gives a field with colIndex -2 and ROW orientation;
            // inside colFields, or before either list, it gets COLUMN.
            pf.setColIndex(index);
            PivotField.Orientation ori = PivotField.Orientation.COLUMN;
            if (isRowField)
            {
                ori = PivotField.Orientation.ROW;
            }
            pf.setOrientation(ori);
            pf.setSourceFieldName("Values");
            pf.setIsDataLayoutField("true");
            pivotTable.addPivotField(pf);
        }
    }

    private void parseDataFieldNode() {
        int index = Integer.parseInt(xpp.getAttribute("fld"));
        // A fld outside the field array is skipped without a warning.
        if (index >= 0 && index < pivotFields.length)
        {
            // A new PivotField is built instead of reusing pivotFields[index], so one source field
            // can sit on an axis and also appear, even several times, as a data field.
            PivotField dataf = new PivotField();
            // setDisplayInfo and setLayoutInfo below write into pivotLevel, so it must point at
            // this data field's new level.
            pivotLevel = new PivotLevel();
            PivotSortInfo pivotSortInfo = new PivotSortInfo();
            dataf.setOrientation(PivotField.Orientation.DATA);
            String function = xpp.getAttribute("subtotal");
            String ods_Function;
            try
            {
                ods_Function = OdsEquivalent.eqlPivotFieldFunction(function);
            } catch (XLSXException ex)
            {
                xlsxException.add(ex);
                ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, xmlFile.getFilePath()));
                ex.log(logger, Level.WARNING);
                // As with orientation, an unmapped subtotal name is logged and the function is
                // left null.
                ods_Function = null;
            }
            dataf.setFunctionFromParser(ods_Function);
            dataf.setSourceFieldName(pivotFields[index].getSourceFieldName());
            dataf.setUsedHierarchy(-1);
            pivotLevel.setShowEmpty(false);
            setDisplayInfo();
            setLayoutInfo();
            pivotLevel.setPivotSortInfo(pivotSortInfo);
            dataf.setPivotLevel(pivotLevel);
            pivotTable.addPivotField(dataf);
        }
    }

    private void parseItem() {
        String isInt = xpp.getAttribute("t");
        // Only items without a t attribute are mapped to members.
        if (isInt == null)
        {
            int indexPos = Integer.valueOf(xpp.getAttribute("x"));
            // Items before any pivotField, under a field with no member row, or with x out of
            // range are ignored; with 3 members in the row, x="3" is dropped.
            if (pivotLevel == null || pivotFieldIndex < 0 || pivotFieldIndex >= pivotMembers.length
                    || indexPos < 0 || indexPos >= pivotMembers[pivotFieldIndex].length)
            {
                return;
            }
            String hidden = xpp.getAttribute("h");
            // The member object is shared through pivotMembers, so a later item pointing at the
            // same member overwrites its display flag.
            PivotMember pm = pivotMembers[pivotFieldIndex][indexPos];
            pm.setDisplay(XLSXParserUtility.eqlBooleanValue(hidden));
            pivotLevel.addPivotMember(pm);
        }
    }

    private void addPivotSubtotals() {
        String isCountANum = xpp.getAttribute("countASubtotal");
        String isCount = xpp.getAttribute("countSubtotal");
        String isMax = xpp.getAttribute("maxSubtotal");
        String isMin = xpp.getAttribute("minSubtotal");
        String isProd = xpp.getAttribute("productSubtotal");
        String isStdDevp = xpp.getAttribute("stdDevPSubtotal");
        String isStdDev = xpp.getAttribute("stdDevSubtotal");
        String isVarp = xpp.getAttribute("varPSubtotal");
        String isVar = xpp.getAttribute("varSubtotal");
        String isSum = xpp.getAttribute("sumSubtotal");
        String isAuto = xpp.getAttribute("defaultSubtotal");
        String isAvg = xpp.getAttribute("avgSubtotal");

        // Each flag equal to "1" adds one subtotal in this fixed check order; sumSubtotal="1" with
        // countSubtotal="1" gives COUNT, then SUM.
        if (isCountANum != null && isCountANum.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.COUNTNUMS);
        }
        if (isCount != null && isCount.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.COUNT);
        }
        if (isMax != null && isMax.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.MAX);
        }
        if (isMin != null && isMin.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.MIN);
        }
        if (isProd != null && isProd.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.PRODUCT);
        }
        if (isStdDevp != null && isStdDevp.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.STDEVP);
        }
        if (isStdDev != null && isStdDev.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.STDEV);
        }
        if (isVarp != null && isVarp.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.VARP);
        }
        if (isVar != null && isVar.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.VAR);
        }
        if (isSum != null && isSum.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.SUM);
        }
        if (isAuto != null && isAuto.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.AUTO);
        }
        if (isAvg != null && isAvg.equals("1"))
        {
            addPivotSubtotal(PivotField.Function.AVERAGE);
        }

        // AUTO is added as a default only when no flag added anything and defaultSubtotal is
        // absent; defaultSubtotal="0" alone leaves the level with no subtotals.
        if (pivotLevel.getPivotSubtotals().isEmpty() && isAuto == null)
        {
            addPivotSubtotal(PivotField.Function.AUTO);
        }
    }

    private void addPivotSubtotal(PivotField.Function function) {
        PivotSubtotal pivotSubtotal;
        pivotSubtotal = new PivotSubtotal();
        // Writes into the current pivotLevel, which the caller must have set first.
        pivotLevel.addPivotSubtotals(pivotSubtotal);
        pivotSubtotal.setFunction(function);
    }

    private void setGrandTotal(String rowTotal, String colTotal) {
        // A missing attribute counts as on: rowGrandTotals="0" with colGrandTotals absent gives
        // COLUMN, while both "0" calls no setter and leaves the table's own default.
        boolean row = rowTotal == null || rowTotal.equals("1");
        boolean col = colTotal == null || colTotal.equals("1");
        if (row && col)
        {
            this.pivotTable.setGrandTotal(PivotTable.GrandTotal.BOTH);
        } else if (row)
        {
            this.pivotTable.setGrandTotal(PivotTable.GrandTotal.ROW);
        } else if (col)
        {
            this.pivotTable.setGrandTotal(PivotTable.GrandTotal.COLUMN);
        }
    }

    private void setDisplayInfo() {
        // Every level gets the same fixed display settings, whatever the XML holds.
        PivotDisplayInfo displayInfo = new PivotDisplayInfo();
        displayInfo.setEnabled(false);
        displayInfo.setDataField("");
        displayInfo.setMemberCount(0);
        displayInfo.setDisplayMemberModeFromParser("from-top");
        pivotLevel.setPivotDisplayInfo(displayInfo);
    }

    private void setLayoutInfo() {
        // Likewise, every level gets one fixed layout mode.
        PivotLayoutInfo layoutInfo = new PivotLayoutInfo();
        layoutInfo.setAddEmptyLines(false);
        layoutInfo.setLayoutModeFromParser("outline-subtotals-top");
        pivotLevel.setPivotLayoutInfo(layoutInfo);
    }

    private void parsePageFieldNode() {
        // fld must be present and numeric or parseInt throws; indexes outside the field array are
        // skipped.
        int page_num = Integer.parseInt(xpp.getAttribute("fld"));
        String hier = xpp.getAttribute("hier");
        if (page_num >= 0 && page_num < pivotFields.length)
        {
            if (hier != null)
            {
                // hier is optional; when it is absent, the field's used hierarchy stays as it was.
                pivotFields[page_num].setUsedHierarchy(Integer.parseInt(hier));
            }
            pivotTable.addPivotField(pivotFields[page_num]);
        }
    }

    private void setPivotMembers() {
        int i = 0, j, pmc;
        String[] cur;
        // Example: {{"A","B"}, null} gives a row with members A and B and an empty row, so indexes
        // line up with the name array.
        pmc = this.pivotMembers_tem == null ? 0 : this.pivotMembers_tem.length;
        this.pivotMembers = new PivotMember[pmc][];
        for (; i < pmc; i++)
        {
            cur = pivotMembers_tem[i];
            int max = cur == null ? 0 : cur.length;
            this.pivotMembers[i] = new PivotMember[max];
            for (j = 0; j < max; j++)
            {
                String name = cur[j];
                PivotMember pm = new PivotMember();
                pm.setName(name);
                this.pivotMembers[i][j] = pm;
            }
        }
    }

    private void setPivotFields() {
        // A null name array yields no fields, so the field, dataField, pageField and pivotField
        // handlers then skip every non-negative index.
        int i = 0, pfl = this.pivotFields_tem == null ? 0 : this.pivotFields_tem.length;
        this.pivotFields = new PivotField[pfl];
        for (; i < pfl; i++)
        {
            PivotField pf = new PivotField();
            pf.setSourceFieldName(pivotFields_tem[i]);
            pivotFields[i] = pf;
        }
    }

    private void parseDataFieldsNode() {
    }
}
