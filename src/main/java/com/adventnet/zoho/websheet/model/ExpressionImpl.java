/*
 * Turns formula text into a Jep parse tree and wraps that tree as a spreadsheet Expression. Text
 * enters through the public constructor or one of the two XML factories and reaches generateNode,
 * which strips a leading '=' and parses. On the non-XML path it also rewrites whole-row and
 * whole-column ranges into bounded cell ranges and runs the FormulaUtil name pass; on both paths
 * it then binds every variable to its base cell. A formula that fails to parse becomes an
 * ASTParseErrorNode holding its text. The formula flags come from one pass over the tree on the
 * first flag query and are then kept in fields.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSPrintVisitor;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class ExpressionImpl implements Expression {
    public static final Logger LOGGER = Logger.getLogger(ExpressionImpl.class.getName());
    private Node node;
    /**
     * Results of one FormulaUtil metadata pass; they mean something only once
     * isMetaDataInitialized is true.
     */
    private boolean hasDynamicFunction, hasFilterFunction, hasStockFunction, hasRelativeReference, hadDynamicDependentFunction;
    /**
     * isThroughPool is only stored and read back here and plays no part in equals or hashCode.
     */
    private boolean isMetaDataInitialized = false, isThroughPool = false;

    /**
     * The three conversions run in this order, each on the previous result, and only the last
     * output is parsed. autoAdjust is false here, so the range rewrite and the FormulaUtil name
     * pass run, unlike in the XML factories.
     */
    public ExpressionImpl(Workbook wb, String formula, int baseRow, int baseCol, boolean isInternalFormula, CellReference.ReferenceMode referenceMode) {
        formula = Utility.autoCompleteFormula(formula);
        formula = Utility.convertExcelStyleFormulaToOO(formula, wb.getFunctionLocale());
        String convertLocalizedFormula = Utility.convertLocalizedFormula(formula, wb.getFunctionLocale());
        node = generateNode(wb, convertLocalizedFormula, baseRow, baseCol, isInternalFormula,false, referenceMode);
    }

    /**
     * Wraps an already built tree as it is, with no parsing, rewriting or base-cell binding.
     */
    public ExpressionImpl(Node node){
        this.node = node;
    }
    
    /**
     * XML cell formulas are parsed as given, with no text conversion and no range rewrite, and
     * isConfFormula false.
     */
    public static Expression getInstanceFromXMLCellFormula(Workbook wb, String formula, int baseRow, int baseCol, CellReference.ReferenceMode referenceMode){
        return new ExpressionImpl(generateNode(wb, formula, baseRow, baseCol, false,true, referenceMode));
    }

    /**
     * A null base address falls back to row 0, column 0; conditional formulas are bound with
     * isConfFormula true.
     */
    public static Expression getInstanceFromXMLConditionFormula(Workbook wb, String formula,String baseAddress, CellReference.ReferenceMode referenceMode){
        int[] baseCellIndex = new int[] {0,0};
        if (baseAddress != null) {
            baseCellIndex = getBaseIndices(baseAddress);
        }
        return new ExpressionImpl(generateNode(wb, formula, baseCellIndex[0],baseCellIndex[1], true,true, referenceMode));
    }
    
    /**
     * Cuts from the first '.' but keeps the dot, so Sheet1.B3 reaches CellUtil as .B3, and an
     * address without a dot is passed whole. baseAddress must not be null.
     */
    public static int[] getBaseIndices(String baseAddress) {
        int[] indices = new int[2];
        if (baseAddress.contains(".")) {
            baseAddress = baseAddress.substring(baseAddress.indexOf("."));
        }
        indices[0] = CellUtil.getRow(baseAddress);
        indices[1] = CellUtil.getColumn(baseAddress);
        return indices;
    }

    /**
     * Only one leading '=' is removed, and autoAdjust doubles as the isXml flag for binding. Only
     * ParseException is caught; its result keeps the text without the '='.
     */
    public static Node generateNode(Workbook wb, String formula, int baseRow, int baseCol, boolean isConfFormula,boolean autoAdjust, CellReference.ReferenceMode referenceMode) {
        Node node = null;
        Jep jep = Workbook.getRefJep();
        try {
            if(formula.startsWith("="))
            {
                formula = formula.substring(1);
            }
            node = jep.parse(formula);
            // The rewrite has to run before binding so that the replacement variable nodes get
            // their base cell details too.
            if(!autoAdjust){
                generateNode(wb, node);
                FormulaUtil.replaceDelugeFunctionNamesWithIds(node,wb);
            }
            setBaseCellDetailsForVarNodes(node, wb, baseRow, baseCol, isConfFormula, autoAdjust, referenceMode);
        } catch (ParseException e) {
            node = new ASTParseErrorNode(formula);
            ASTParseErrorNode parseErrNode = (ASTParseErrorNode) node;
            parseErrNode.setNonParsableFormulaString(formula);
        }
        return node;
    }

    /**
     * Walks the tree depth first and stops descending at each ASTRangeNode, whose row and column
     * endpoints are collected and rewritten.
     */
    private static void generateNode(Workbook wb, Node node) {
        if (node instanceof ASTRangeNode) {
            List<Node> rowRefs = new ArrayList<Node>();
            List<Node> colRefs = new ArrayList<Node>();
            checkForValidRowColReference(node, rowRefs, colRefs);
            generateNode(wb, rowRefs, colRefs);
        } else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                generateNode(wb, node.jjtGetChild(i));
            }
        }
    }

    /**
     * A variable whose part after the first '.' is only letters, with an optional leading '$', is
     * a column (Sheet1.$B); one that is only digits is a row (Sheet1.12). Without a dot the whole
     * name is tested. Nested range nodes are searched, and other node types are ignored.
     */
    private static void checkForValidRowColReference(Node node, List<Node> rowRefs, List<Node> colRefs) {
        if(node instanceof ASTVarNode){
            String name = ((ASTVarNode)node).getName();
            String ref = name.substring(name.indexOf(".") +1).toUpperCase();
            boolean isCol = ref.matches("[$]?[A-Z]+");
            boolean isRow = ref.matches("[$]?[0-9]+");
            if(isCol){
                colRefs.add(node);
            }else if(isRow){
                rowRefs.add(node);
            }
        }else if(node instanceof ASTConstant){
            // The text is cut at its last '.', so a constant printed as 5.0 is tested as 5.
            String ref = ((ASTConstant) node).getValue().toString();
            ref = ref.substring(0, ref.lastIndexOf("."));
            if(CellUtil.getRow(ref) != -1){
                rowRefs.add(node);
            }
        }else if(node instanceof ASTRangeNode){
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                checkForValidRowColReference(node.jjtGetChild(i), rowRefs, colRefs);
            }
        }
    }

    /**
     * Rewrites only when neither list holds exactly one entry, so one column end with one row end
     * is left alone. With columns B and D, the first becomes B$1 and the rest D$65536. With rows 3
     * and 5, the first becomes $A3 and the rest take the column CellUtil gives for index 255. Only
     * ASTVarNode entries ever enter colRefs, and the cast relies on that.
     */
    private static void generateNode(Workbook workbook, List<Node> rowRefs, List<Node> colRefs) {
        int colRefsSize = colRefs.size();
        int rowRefsSize = rowRefs.size();
        if((colRefsSize != 1) && (rowRefsSize != 1)){
            if(colRefsSize > 1){
                for(int i = 0; i < colRefsSize; i++){
                    ASTVarNode node = (ASTVarNode) colRefs.get(i);
                    String colRef = node.getName();
                    // A sheet prefix stays inside the name, so Sheet1.B becomes Sheet1.B$1.
                    replaceNode(workbook,node,(i == 0) ? (colRef + "$1") : colRef + "$65536");
                }
            }
            if(rowRefsSize > 1){
                for(int i = 0; i < rowRefsSize; i++){
                    Node node = rowRefs.get(i);
                    String rowRef,sheetName = null;
                    if(node instanceof ASTVarNode){
                        rowRef = ((ASTVarNode)node).getName();
                        String[] tokens = rowRef.split("\\.");
                        if(tokens.length >1){
                            sheetName = tokens[0];
                            rowRef = tokens[1];
                        }
                    }else {
                        // Constants carry no sheet name and are cut at their first '.', so 3.0
                        // gives 3.
                        String str = ((ASTConstant)node).getValue().toString();
                        rowRef = str.substring(0, str.indexOf("."));
                    }

                    String lastCol = (i == 0) ? "$A" : "$"+CellUtil.getColumnReference(255);
                    String prefix = sheetName == null ? "" : sheetName + ".";
                    replaceNode(workbook,node,prefix+lastCol + rowRef);
                }
            }
        }
    }

    /**
     * Builds a variable node for the new reference, gives it the old node's children at the same
     * indices, and puts it into whichever parent slot holds the old node by identity. The old node
     * must have a parent. If building throws ParseException, the tree stays unchanged.
     */
    private static void replaceNode(Workbook workbook,Node node, String ref) {
        Jep jepRef = Workbook.getJep();
        try {
            Node newNode = jepRef.getNodeFactory().buildVariableNode(ref);
            for (int k = 0; k < node.jjtGetNumChildren(); k++) {
                newNode.jjtAddChild(node.jjtGetChild(k), k);
            }
            Node parent = node.jjtGetParent();
            for (int a = 0; a < parent.jjtGetNumChildren(); a++) {
                if(parent.jjtGetChild(a) == node){
                    parent.jjtAddChild(newNode, a);
                }
            }      
            newNode.jjtSetParent(parent);
            
        } catch (ParseException ex) {
            
        }
    }

    /**
     * All five flags come from a single FormulaUtil pass, and the initialized flag is set only
     * after they are stored.
     */
    private void initialiseMetaData(){
        Set<FormulaUtil.FormulaMetaData> set = FormulaUtil.manipulateFormulaMetaData(this.getNode());
        this.hasDynamicFunction = set.contains(FormulaUtil.FormulaMetaData.DYNAMIC_FORMULA);
        this.hasFilterFunction = set.contains(FormulaUtil.FormulaMetaData.FILTER_FORMULA);
        this.hasRelativeReference = set.contains(FormulaUtil.FormulaMetaData.RELATIVE_FORMULA);
        this.hasStockFunction = set.contains(FormulaUtil.FormulaMetaData.STOCK_FORMULA);
        this.hadDynamicDependentFunction = set.contains(FormulaUtil.FormulaMetaData.DYNAMIC_DEPENDENT_FORMULA);
        this.isMetaDataInitialized = true;
    }
    /**
     * Whichever flag getter is called first triggers the pass that fills every flag.
     */
    @Override
    public boolean hasDynamicFunction(){
        if (!this.isMetaDataInitialized) {
            initialiseMetaData();
        }
        return this.hasDynamicFunction;
    }
    @Override
    public boolean hasStockFunction() {
        if (!this.isMetaDataInitialized) {
            initialiseMetaData();
        }
	    return this.hasStockFunction;
	}
    @Override
    public boolean hasFilterFunction() {
        if (!this.isMetaDataInitialized) {
            initialiseMetaData();
        }
	    return this.hasFilterFunction;
	}
    @Override
    public boolean hasRelativeReferences() {
        if (!this.isMetaDataInitialized) {
            initialiseMetaData();
        }
	    return this.hasRelativeReference;
	}

    @Override
    public boolean hasDynamicDependentFunction() {
        if (!this.isMetaDataInitialized) {
            initialiseMetaData();
        }
        return this.hadDynamicDependentFunction;
    }

    @Override
    public boolean isThroughPool() {
        return isThroughPool;
    }

    @Override
    public void setIsThroughPool(boolean flag){
        isThroughPool = flag;
    }


    /**
     * Returns true when the subtree is invalid. In R1C1 mode the base row and column are not used.
     * A variable is invalid if isVariableValid says so or binding throws EvaluationException, and
     * an ASTConstant returns the initial true. Any other node binds every child and returns the
     * last child's result. That result becomes true when the child's sheet is not, by identity,
     * the first non-relative sheet seen. A childless node returns false.
     */
    private static boolean setBaseCellDetailsForVarNodes(Node node, Workbook wb, int baseRow, int baseCol, boolean isConfFormula,boolean isXml, CellReference.ReferenceMode mode) {
        boolean isInvalid = true;
        if (node instanceof ASTVarNode) {
            try {
                ASTVarNode varNode = (ASTVarNode) node;
                switch(mode){
                    case R1C1:
                        varNode.setBaseCellDetailsForR1C1(wb,isConfFormula);
                        break;
                    case A1:
                        varNode.setBaseCellDetails(wb, baseRow, baseCol, isConfFormula,isXml);
                        break;
                }
                isInvalid = !varNode.isVariableValid();
            } catch (EvaluationException ex) {
            }
        } else if (!(node instanceof ASTConstant)) {
            isInvalid = false;
            Sheet wsDefaultTable = wb.getSheet(0);
            Sheet relatedTable = null;
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                Node child = node.jjtGetChild(i);
                isInvalid = setBaseCellDetailsForVarNodes(child, wb, baseRow, baseCol, isConfFormula, isXml, mode);
                if (!isInvalid) {
                    Sheet varTable = null;
                    try {
                        if (child instanceof ASTVarNode) {
                            ASTVarNode varNode = (ASTVarNode) child;
                            // Sheet-relative children give null and take no part in the same-sheet
                            // check.
                            varTable = varNode.isSheetRelative() ? null : varNode.getVarSheet(wsDefaultTable);
                        } else if (child instanceof ASTRangeNode) {
                            ASTRangeNode rangeNode = (ASTRangeNode) child;
                            varTable = rangeNode.isSheetRelative() ? null : rangeNode.getVarSheet(wsDefaultTable);
                        }
                    } catch (EvaluationException ex) {
                        isInvalid = true;
                    }
                    if (varTable != null) {
                        if (relatedTable == null) {
                            relatedTable = varTable;
                        } else if (relatedTable != varTable) {
                            isInvalid = true;
                        }
                    }
                }
                // This only ever marks a range invalid, never valid again.
                if (isInvalid && node instanceof ASTRangeNode) {
                    ((ASTRangeNode) node).setIsRangeValid(!isInvalid);
                }
            }
        }
        return isInvalid;
    }

    @Override
    public String toString() {
        // The output carries a fixed prefix, so it is not the bare formula text.
        ZSPrintVisitor p = new ZSPrintVisitor(false);
        String contentStr = p.toString(node);
        return "EXPRESSION --> "+contentStr;
    }

    /**
     * Object.clone is shallow, so the copy shares the same parse tree and the cached flags; on
     * failure this logs and returns null.
     */
    @Override
    public Expression clone() {
        Expression clone;
        try {
            clone = (Expression) super.clone();
            
        } catch (CloneNotSupportedException ex) {
            LOGGER.severe("Column can't clone");
            clone = null;
        }
        return clone;
    }

    @Override
    public final Node getNode() {
        return node;
    }

    /**
     * Only the parse trees are compared; the flags are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ExpressionImpl))
            return false;
        ExpressionImpl expn = (ExpressionImpl) obj;
        Node thisNode = this.node;
        Node expNode = expn.node;
        return thisNode == null ? expNode == null : thisNode.equals(expNode);
    }

    /**
     * The hash depends on the node only, matching equals.
     */
    @Override
    public int hashCode() {
        int hashcode = 91;
        hashcode += node.hashCode();
        return hashcode;
    }
}
