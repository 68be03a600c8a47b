/*
 * Static helpers that work on parsed formula trees. Each one walks a Node and its children
 * recursively to print the tree back as text, to test whether it holds references, names, ASN
 * values or functions, to collect those items, to tag the formula with FormulaMetaData flags, or
 * to rewrite variable nodes. The name-rewriting entry points test the tree first and make a deep
 * copy through the given ZSDeepCopyVisitor only when a change is needed, so the caller's tree is
 * never edited and an unchanged tree comes back as the same object. circularTranspose, by
 * contrast, edits the passed tree directly.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Column;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSDeepCopyVisitor;
import com.adventnet.zoho.websheet.model.ext.standard.ZSPrintVisitor;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Cannot be instantiated; every member is static.
 */
public final class FormulaUtil {

    public static final Logger LOGGER = Logger.getLogger(FormulaUtil.class.getName());
    
    private FormulaUtil() {
        // not allowed
    }

    public static String getLocalizedFormula(Node child, Workbook book) {
        return getLocalizedFormula(child, book, false);
    }

    public static String getLocalizedFormula(Node child, Workbook book, boolean withArgsName) {
        return getLocalizedFormula(child, book, 0, 0, withArgsName);
    }

    public static String getLocalizedFormula(Node child, Workbook book, int row, int col) {
        return getLocalizedFormula(child, book, row, col, false);
    }

    /**
     * Builds a throwaway cell at row and col on a new Sheet of the workbook, so the print visitor
     * can render relative references against that position. The overloads without row and col use
     * 0,0. It uses the reference Jep's print visitor and passes the workbook's function locale.
     */
    public static String getLocalizedFormula(Node child, Workbook book, int row, int col, boolean withArgsName) {
        CellImpl c = new CellImpl(new Row(new Sheet(book), row), new Column(new Sheet(book), col));
        ZSPrintVisitor visitor = (ZSPrintVisitor) Workbook.getRefJep().getPrintVisitor();
        return visitor.toString(child, c, book.getFunctionLocale(), withArgsName);
    }

    public static String getFormula(Node child, Workbook book) {
        return getFormula(child, book, false);
    }

    public static String getFormula(Node child, Workbook book, boolean withArgsName) {
        return getFormula(child, book, 0, 0, withArgsName);
    }

    public static String getFormula(Node child, Workbook book, int row, int col) {
        return getFormula(child, book, row, col, false);
    }

    /**
     * Works like the localized variant but takes the print visitor from the Jep for other actions
     * and passes no locale.
     */
    public static String getFormula(Node child, Workbook book, int row, int col,boolean withArgsName) {
        CellImpl c = new CellImpl(new Row(new Sheet(book), row), new Column(new Sheet(book), col));
        ZSPrintVisitor visitor = (ZSPrintVisitor) Workbook.getJepForOtherActions().getPrintVisitor();
        return visitor.toString(child, c, withArgsName);
    }

    /**
     * Check the node has in tree contains any {@link ASTVarNode} Node.
     *
     * @param formulaNode- root node of tree
     * @return true- if contains {@link ASTVarNode} Node else false.
     */
    public static boolean isContainsVarNode(Node formulaNode) {
        if (formulaNode instanceof ASTVarNode) {
            return true;
        }
        // Depth-first search that returns at the first match, so the whole tree is walked only
        // when nothing matches.
        for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
            if (isContainsVarNode(formulaNode.jjtGetChild(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainsCellReferenceOrRangeNode(Node formulaNode) {
        // The node test is delegated to CellUtil; a matching node stops the walk, otherwise each
        // child is checked in turn.
        if (CellUtil.isCellReferenceNode(formulaNode) || CellUtil.isRangeReferenceNode(formulaNode)) {
            return true;
        }
        for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
            if (isContainsCellReferenceOrRangeNode(formulaNode.jjtGetChild(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainsRowRelativeRefs(Node formulaNode) {
        // A variable node that is not row-relative still has its own children searched, so
        // references nested inside ranges are found too.
        if (formulaNode instanceof ASTVarNode) {
            if (((ASTVarNode) formulaNode).isRowRelative()) {
                return true;
            }
        }
        for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
            if (isContainsRowRelativeRefs(formulaNode.jjtGetChild(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainsColRelativeRefs(Node formulaNode) {
        // Column counterpart of isContainsRowRelativeRefs, with the same depth-first early return.
        if (formulaNode instanceof ASTVarNode) {
            if (((ASTVarNode) formulaNode).isColRelative()) {
                return true;
            }
        }
        for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
            if (isContainsColRelativeRefs(formulaNode.jjtGetChild(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enum class for getting function classification information
     */
    public enum FormulaMetaData {
        /**
         * Function type of Dynamic
         */
        DYNAMIC_FORMULA,
        /**
         * Function type of Filter
         */
        FILTER_FORMULA,
        /**
         * Function type of relative
         */
        RELATIVE_FORMULA,
        /**
         * Function type of Stock
         */
        STOCK_FORMULA,
        /**
         * Function type of DynamicDependent
         */
        DYNAMIC_DEPENDENT_FORMULA
    }

    /**
     * returns metadata information of the passed formula in EnumSet<FormulaMetaData>
     *
     * @param formulaNode root node of the formula tree
     * @return metadata information of the passed formula in EnumSet<FormulaMetaData>
     */
    public static Set<FormulaMetaData> manipulateFormulaMetaData(Node formulaNode) {
        // Variable and range nodes can add only RELATIVE_FORMULA, and the walk does not go below
        // them for function flags. Any other node adds its own function flags, if it is a function
        // node, plus the union of its children's sets. Example: a function whose PFMC reports
        // dynamic, with a row-relative variable argument, yields {DYNAMIC_FORMULA,
        // RELATIVE_FORMULA}.
        Set<FormulaMetaData> formulaMetadata = EnumSet.noneOf(FormulaMetaData.class);

        if (formulaNode instanceof ASTVarNode) {
            ASTVarNode var = (ASTVarNode) formulaNode;
            if (var.isSheetRelative() || var.isRowRelative() || var.isColRelative()) {
                formulaMetadata.add(FormulaMetaData.RELATIVE_FORMULA);
            }
        } else if (formulaNode instanceof ASTRangeNode) {
            ASTRangeNode range = (ASTRangeNode) formulaNode;
            // A range counts as relative if the range itself is sheet-relative or any variable
            // inside it is row- or column-relative.
            if (range.isSheetRelative() || FormulaUtil.isContainsRowRelativeRefs(range) || FormulaUtil.isContainsColRelativeRefs(range)) {
                formulaMetadata.add(FormulaMetaData.RELATIVE_FORMULA);
            }
        } else {
            if (formulaNode instanceof ASTFunNode) {
                ASTFunNode fn = (ASTFunNode) formulaNode;
                // Each classification is checked on its own, so one function can add several
                // flags.
                if (fn.getPFMC().isDynamicFunction()) {
                    formulaMetadata.add(FormulaMetaData.DYNAMIC_FORMULA);
                }
                if (fn.getPFMC().isStockFunction()) {
                    formulaMetadata.add(FormulaMetaData.STOCK_FORMULA);
                }
                if (fn.getPFMC().isFilterFunction()) {
                    formulaMetadata.add(FormulaMetaData.FILTER_FORMULA);
                }
                if (fn.getPFMC().isDynamicDependentFunction()) {
                    formulaMetadata.add(FormulaMetaData.DYNAMIC_DEPENDENT_FORMULA);
                }
            }

            for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
                formulaMetadata.addAll(manipulateFormulaMetaData(formulaNode.jjtGetChild(i)));
            }
        }
        return formulaMetadata;
    }

    /**
     * Returns the input node untouched when none of the deleted names occur. Otherwise it returns
     * a deep copy whose matching variables are marked invalid. If the deep copy throws
     * JepException, the original node is returned.
     */
    public static Node getNamesInvalidatedExpression(ZSDeepCopyVisitor visitor, Node node, Collection<String> deletedNames) {
        if (isTreeContainsNamedExpression(node, deletedNames)) {
            try {
                node = visitor.deepCopy(node);
                invalidateNamesInTree(node, deletedNames);
            } catch (JepException ex) {
                // the node is returned as it stands
            }
        }
        return node;
    }

    /**
     * Marks matching variables invalid rather than removing them, so the tree keeps its shape;
     * null names are skipped and variable nodes are treated as leaves.
     */
    private static void invalidateNamesInTree(Node formulaNode, Collection<String> deletedNames) {
        if (formulaNode instanceof ASTVarNode) {
            ASTVarNode var = ((ASTVarNode) formulaNode);
            String name = var.getName();
            if (name != null && deletedNames.contains(name)) {
                var.setIsVariableValid(false);
            }
        } else {
            for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
                invalidateNamesInTree(formulaNode.jjtGetChild(i), deletedNames);
            }
        }
    }

    /**
     * A copy is made only when some variable name is a key of renamedNamesMap or some ASN is a key
     * of asnMap. Both maps are then applied to that one copy in a single pass.
     */
    public static Node getNamesReplacedExpression(ZSDeepCopyVisitor visitor, Jep jep, Node node, Map<String, String> asnMap, Map<String, String> renamedNamesMap) {
        if (isTreeContainsNamedExpression(node, renamedNamesMap.keySet()) || isTreeContainsASN(node, asnMap.keySet())) {
            try {
                node = visitor.deepCopy(node);
                replaceNamesInTree(jep, node, asnMap, renamedNamesMap);
            } catch (JepException ex) {
                // the node is returned as it stands
            }
        }
        return node;
    }

    public static Node getNamesReplacedExpression(ZSDeepCopyVisitor visitor, Jep jep, Node node, Map<String, String> renamedNamesMap) {
        // Passes an empty ASN map, so only names are replaced.
        return FormulaUtil.getNamesReplacedExpression(visitor, jep, node, new HashMap<>(), renamedNamesMap);
    }

    /**
     * For each variable node, a mapped name is swapped for a new variable from the jep's variable
     * factory, and a mapped ASN is set separately, so one node can have both changed. Example:
     * with renamedNamesMap {Old -> New}, a variable named Old receives a new variable named New;
     * names and ASNs with no mapping are left alone.
     */
    private static void replaceNamesInTree(Jep jep, Node node, Map<String, String> asnMap, Map<String, String> renamedNamesMap) {
        if (node instanceof ASTVarNode) {
            ASTVarNode var = ((ASTVarNode) node);
            String name = var.getName();
            String newName = renamedNamesMap.get(name);
            if (newName != null) {
                var.setVar(jep.getVariableFactory().createVariable(newName));
            }
            String asn = var.getASN();
            String new_asn = asnMap.get(asn);
            if(new_asn != null) {
                var.setASN(new_asn);
            }
        } else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                replaceNamesInTree(jep, node.jjtGetChild(i), asnMap, renamedNamesMap);
            }
        }
    }

    public static boolean isTreeContainsASN(Node node, Collection<String> ASNs) {
        // A variable node settles its branch by its own ASN alone, and a null ASN never matches.
        if (node instanceof ASTVarNode) {
            String name = ((ASTVarNode) node).getASN();
            return (name != null && ASNs.contains(name));
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (isTreeContainsASN(node.jjtGetChild(i), ASNs)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTreeContainsNamedExpression(Node node, Collection<String> names) {
        // A variable node settles its branch by its own name, in the same way as isTreeContainsASN
        // does with the ASN.
        if (node instanceof ASTVarNode) {
            String name = ((ASTVarNode) node).getName();
            return names.contains(name);
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (isTreeContainsNamedExpression(node.jjtGetChild(i), names)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTreeContainsFunction(Node node, Collection<String> functions) {
        // A function node whose name does not match still has its arguments searched, so nested
        // calls are found.
        if (node instanceof ASTFunNode) {
            if (functions.contains(((ASTFunNode) node).getName())) {
                return true;
            }
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (isTreeContainsFunction(node.jjtGetChild(i), functions)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getContainingNamedExpressionsInTree(Node node, Collection<String> names) {
        // Names are returned in depth-first order with one entry per occurrence, so a name used
        // twice appears twice.
        List<String> list = new ArrayList<>();
        if (node instanceof ASTVarNode) {
            String name = ((ASTVarNode) node).getName();
            if(names.contains(name)) {
                list.add(name);
            }
        }
        else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                list.addAll(getContainingNamedExpressionsInTree(node.jjtGetChild(i), names));
            }
        }
        return list;
    }
    
    public static Collection<String> getContainingASNs(Node node) {
        // Collects every non-null ASN in depth-first order and keeps duplicates.
        List<String> list = new ArrayList<>();
        if (node instanceof ASTVarNode) {
            String asn = ((ASTVarNode) node).getASN();
            if(asn != null) {
                list.add(asn);
            }
        }
        else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                list.addAll(getContainingASNs(node.jjtGetChild(i)));
            }
        }
        return list;
    }

    public static Multiset<String> getContainingFunctionNames(Node node) {
        // Counts each call by function name, nested calls included: for SUM(A1,SUM(B1)), the outer
        // and inner function nodes each add SUM, giving a count of 2.
        Multiset<String> fnNames = HashMultiset.create();
        if (node instanceof ASTFunNode) {
            fnNames.add(((ASTFunNode) node).getName());
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            fnNames.addAll(getContainingFunctionNames(node.jjtGetChild(i)));
        }
        return fnNames;
    }

    public static boolean equals(ASTVarNode first, ASTVarNode second) {
        // Compares validity, ASN, row and column values and the three relative flags, but not the
        // variable name; a null ASN equals only another null ASN.
        boolean result = first.isVariableValid() == second.isVariableValid();

        result = result && (first.getASN() == null ? second.getASN() == null : first.getASN().equals(second.getASN()));
        result = result && first.getRowValue() == second.getRowValue();
        result = result && first.getColValue() == second.getColValue();
        result = result && first.isSheetRelative() == second.isSheetRelative();
        result = result && first.isRowRelative() == second.isRowRelative();
        result = result && first.isColRelative() == second.isColRelative();
        return result;
    }

    /**
     * Resolves the absolute row as the stored value plus the offset when the variable is
     * row-relative, otherwise the stored value alone. Example: stored 2 with offset 5 gives 7 if
     * relative and 2 if absolute. An invalid variable raises the NAME error instead.
     */
    public static int getVarRowIndex(ASTVarNode var, int tranposeRowCount) throws EvaluationException {
        if (!var.isVariableValid()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

        int ref = var.getRowValue();
        if (var.isRowRelative()) {
            ref += tranposeRowCount;
        }
        return ref;
    }

    /**
     * Column counterpart of getVarRowIndex: with a stored value of 3 and an offset of 4, it gives
     * 7 if column-relative and 3 otherwise.
     */
    public static int getVarColIndex(ASTVarNode var, int transposeColCount) throws EvaluationException {
        if (!var.isVariableValid()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

        int ref = var.getColValue();
        if (var.isColRelative()) {
            ref += transposeColCount;
        }
        return ref;
    }

    /**
     * Rewrites, in place, the row and column of variables flagged for circular transpose. The new
     * absolute position comes from the variable's own getVarRowIndex and getVarColIndex and is
     * stored back in the same relative or absolute form. Ranges that are not valid are skipped as
     * a whole.
     */
    public static void circularTranspose(Node formulaNode, Sheet sheet, int tranposeRowCount, int transposeColCount) throws EvaluationException {
        if (formulaNode instanceof ASTRangeNode) {
            ASTRangeNode range = (ASTRangeNode) formulaNode;
            if (range.isRangeValid()) {
                for (int i = 0; i < range.jjtGetNumChildren(); i++) {
                    circularTranspose(range.jjtGetChild(i), sheet, tranposeRowCount, transposeColCount);
                }
            }
        } else if (formulaNode instanceof ASTVarNode) {
            ASTVarNode var = (ASTVarNode) formulaNode;
            // getVarSheet(sheet) == sheet compares identity, so only references that resolve to
            // this exact Sheet object are changed.
            if (var.isVariableValid() && var.isCircularTranspose() && var.getVarSheet(sheet) == sheet) {
                int oldRowRef = getVarRowIndex(var, tranposeRowCount);
                int newRowRef = var.getVarRowIndex(tranposeRowCount);
                if (oldRowRef != newRowRef) {
                    // A relative value is stored as an offset, so the transpose count is
                    // subtracted back out. Example: with offset 5 and a new absolute row 9, a
                    // relative variable stores 4 and an absolute one stores 9.
                    var.setRowValue(var.isRowRelative() ? newRowRef - tranposeRowCount : newRowRef);
                }
                int oldColRef = getVarColIndex(var, transposeColCount);
                int newColRef = var.getVarColIndex(transposeColCount);
                if (oldColRef != newColRef) {
                    var.setColValue(var.isColRelative() ? newColRef - transposeColCount : newColRef);
                }
            }
        } else {
            for (int i = 0; i < formulaNode.jjtGetNumChildren(); i++) {
                circularTranspose(formulaNode.jjtGetChild(i), sheet, tranposeRowCount, transposeColCount);
            }
        }
    }

    public static boolean isFormulaString(String content) {
        // Requires at least two characters, so a lone "=" does not count as a formula; null
        // returns false.
        if (content != null && content.length() > 1) {
            return content.startsWith("=");
        }
        return false;
    }

    public static void replaceDelugeFunctionNamesWithIds(Node node, Workbook workbook) {
    }

    
}
