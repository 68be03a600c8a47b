/*
 * Supplies the JSON form of ResponseObjectFixer. The three generator factories return the
 * document, constraint and user-specific generator implementations, and getProcessedResponse
 * merges their JSONObject results. On each call, the shared grid response is copied, the
 * constraint response's sheet fault list is moved into that copy, and
 * ResponseUtils.mergeResponseData builds the final object for the resource key. A failure during
 * the merge is printed, and null is returned.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.data.UserInfo;
import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.ConstraintResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.DocumentResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.UserSpecificResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.zoho.sheet.util.FilterBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

public class ResponseObjectFixerJSONImpl extends ResponseObjectFixer {

	public ResponseObjectFixerJSONImpl(Workbook workbook, JSONObject operation,	List<Cell> uniqueCells, Range tileRange,
			MacroResponse macroResponse, FilterBean filterBean, boolean copyRow, boolean isEvaluate, 
			boolean includeFormRange, HashSet<Cell> pivotCellsSet, HashMap<String, Set<String>> pivotSourceColumnSet,
			List<Range> executedRangeList, JSONObject importMessageJSON,
			Map<String, List<Range>> changedRangeMap,List<SparklinesGroup> sparklinesList, JSONObject acl) throws Exception {
		super(workbook, operation, uniqueCells, tileRange, macroResponse, filterBean, copyRow, isEvaluate, includeFormRange, pivotCellsSet, pivotSourceColumnSet, executedRangeList, importMessageJSON, changedRangeMap, sparklinesList, acl);
	}

	@Override
	protected ResponseGenerator getDocumentResponseGenerator(Workbook workbook) {
		// A new generator is made on each call. The base constructor calls this once, before this
		// class's constructor body runs.
		return new DocumentResponseGeneratorImpl(workbook);
	}

	@Override
	protected ResponseGenerator getConstrainedResponseGenerator(WorkbookContainer workbook_container, Workbook workbook, Constraints workbook_constraints) {
		// A new generator is made per getResponse call, so no constraint state carries over
		// between users.
		return new ConstraintResponseGeneratorImpl(workbook_container, workbook, workbook_constraints);
	}

	@Override
	protected ResponseGenerator getUserSpecificResponseGenerator(Workbook workbook,UserInfo info) {
		return new UserSpecificResponseGeneratorImpl(workbook, info);
	}

	@Override
	protected Object getProcessedResponse(Object generatedGridResponse,
			Object constraintResponse, 
			Object normalUserResponse, String resourceKey) {
		
		// All three inputs must be JSONObject instances; a different type fails at these casts.
		JSONObject cr = (JSONObject) constraintResponse;
		// Each call merges into its own deep copy, so no user's parts reach the shared grid response.
		JSONObject ggr = JSONObject.fromObject(String.valueOf(generatedGridResponse));
		JSONObject normalUserResponseInfo = (JSONObject) normalUserResponse;
		// move the faulty list from the constraint response into the grid response
		if (cr.has("sheetfaultylist")) {
			JSONObject jsobfaulty = cr.getJSONObject("sheetfaultylist");
			// The list is stored under key "84" in the copy. Removing it from cr changes the
			// caller's constraint response object and keeps the list out of what mergeResponseData
			// receives in cr.
			ggr.put(Integer.toString(84), jsobfaulty);
			cr.remove("sheetfaultylist");
		}
		
		// Errors from the merge, StackOverflowError included, are printed rather than logged or
		// rethrown, and the caller then receives null.
		try {
			return ResponseUtils.mergeResponseData(ggr,cr, normalUserResponseInfo, resourceKey);
		} catch (StackOverflowError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
