/*
 * Turns an executed action into commands queued on three executors. The action identifier goes to
 * the document and user-specific executors, and the cell styles go to the document executor when
 * the helper asks for them. Every touched area becomes a RangeWrapper, and all of them go into a
 * single cell-response command on the constraint executor. All commands are queued in the
 * constructor, and the getters only hand the executors out.
 */
package com.adventnet.zoho.websheet.model.response.analyzer.impl;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.response.analyzer.ResponseAnalyzer;
import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;
import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.generators.heritor.ConstraintResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.DocumentResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.UserSpecificResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseHelper;
import com.adventnet.zoho.websheet.model.util.MacroResponse;
import com.zoho.sheet.util.FilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

/**
 * The response to an executed action: its identifier ("aid", "rsid", "utid" of the operation)
 * for everyone and for the user who acted, the cell styles when the helper asks, and the cells
 * the action changed (its executed and changed ranges, the tile and the single changed cells).
 */
public class ResponseAnalyzerActionImpl implements ResponseAnalyzer {

    private final CommandExecutor commandExecutor = new CommandExecutor();
    private final CommandExecutor constraintCommandExecutor = new CommandExecutor();
    private final CommandExecutor userSpecificCommandExecutor = new CommandExecutor();

    public ResponseAnalyzerActionImpl(JSONObject operation, FilterBean filterBean, Range tileRange, List<Cell> uniqueCells, MacroResponse macroResponse,
            HashSet<Cell> pivotCellsSet, HashMap<String, Set<String>> pivotSourceColumnSet, ResponseHelper responseHelper, List<Range> executedRangeList,
            JSONObject importMessageJSON, Map<String, List<Range>> changedRangeMap, List<SparklinesGroup> sparklinesList, JSONObject acl) {
        // Falls back to -1 when the operation has no aid.
        int aid = operation.optInt("aid", -1);
        // The aid fills two positions of the bean; utid and rsid become null when the operation
        // lacks them.
        ActionIdentifierBean bean = new ActionIdentifierBean(aid, aid, -1, 0, operation.optString("utid", null), operation.optString("rsid", null), false);
        // Both lambdas capture the same bean and run only when the executor supplies a generator
        // of the named class.
        commandExecutor.addCommand(DocumentResponseGenerator.class, generator -> generator.generateActionIdentifier(bean));
        userSpecificCommandExecutor.addCommand(UserSpecificResponseGenerator.class, generator -> generator.generateActionIdentifier(bean));
        if (responseHelper.includeCellStyles) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::generateCellStyles);
        }
        // Areas are gathered in a fixed order: executed ranges, then each changed-range list in
        // the map's iteration order, then the tile, then single cells. Repeated or overlapping
        // areas stay separate entries.
        List<RangeWrapper> ranges = new ArrayList<>();
        if (executedRangeList != null) {
            for (Range range : executedRangeList) {
                ranges.add(toWrapper(range));
            }
        }
        if (changedRangeMap != null) {
            for (List<Range> changed : changedRangeMap.values()) {
                for (Range range : changed) {
                    ranges.add(toWrapper(range));
                }
            }
        }
        if (tileRange != null) {
            ranges.add(toWrapper(tileRange));
        }
        if (uniqueCells != null) {
            for (Cell cell : uniqueCells) {
                // Each unique cell becomes a one-cell wrapper whose start equals its end, e.g. a
                // cell at row 4, column 2 gives rows 4 to 4 and columns 2 to 2.
                ranges.add(new RangeWrapper(cell.getRow().getSheet().getAssociatedName(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex()));
            }
        }
        // When nothing was touched, no cell command is queued, so the constraint executor gets
        // nothing rather than an empty list.
        if (!ranges.isEmpty()) {
            constraintCommandExecutor.addCommand(ConstraintResponseGenerator.class, generator -> generator.generateCellResponse(ranges));
        }
    }

    private static RangeWrapper toWrapper(Range range) {
        // The wrapper names the sheet by its associated name and keeps only the four indices of
        // the range.
        return new RangeWrapper(range.getSheet().getAssociatedName(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    @Override
    public CommandExecutor getConstraintCommandExecutor() {
        return constraintCommandExecutor;
    }

    @Override
    public CommandExecutor getUserSpecificCommandExecutor() {
        return userSpecificCommandExecutor;
    }
}
