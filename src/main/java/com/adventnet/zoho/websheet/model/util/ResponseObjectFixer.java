/*
 * Builds the per-user responses for one operation in two stages. Construction runs the document
 * generator once through the analyzer's document executor and keeps that result, along with the
 * analyzer's constraint and user-specific executors. getResponse then runs a constraint generator
 * and a user-specific generator for one constraint and user pair, and hands all three results to
 * the subclass's getProcessedResponse. A subclass supplies the generators and the combining step,
 * so it decides the response format. Because the constructor calls getDocumentResponseGenerator, a
 * subclass's override runs before that subclass's own fields are initialised.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.analyzer.impl.ResponseAnalyzerActionImpl;
import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.data.UserInfo;
import com.adventnet.zoho.websheet.model.response.generators.ResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.ResponseHelper;
import com.zoho.sheet.util.FilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

public abstract class ResponseObjectFixer {

	private static final Logger LOGGER = Logger.getLogger(ResponseObjectFixer.class.getName());
		
	/**
	 * This document response is produced once in the constructor and passed to every
	 * getProcessedResponse call. Any change made to it there would reach later users' responses.
	 */
	private Object generatedGridResponse;
	/**
	 * Both executors come from the analyzer built in handleResponse and are reused by every
	 * getResponse call.
	 */
	private CommandExecutor userSpecifcCommanaExecutor;
	private CommandExecutor constrainedCommandExecutor;
	private Workbook workbook;

	/**
	 * All the work happens here. A failure while analysing the operation or generating the
	 * document response surfaces as an exception from the constructor, and no object is made.
	 */
	public ResponseObjectFixer(Workbook workbook, JSONObject operation, List<Cell> uniqueCells, Range tileRange, MacroResponse macroResponse, FilterBean filterBean,  boolean copyRow, boolean isEvaluate, boolean includeFormRange, HashSet<Cell> pivotCellsSet, HashMap<String, Set<String>> pivotSourceColumnSet, List<Range> executedRangeList, JSONObject importMessageJSON, Map<String, List<Range>> changedRangeMap, List<SparklinesGroup> sparklinesList, JSONObject acl) throws Exception {
			handleResponse(workbook, operation, uniqueCells, tileRange, macroResponse, filterBean, copyRow, isEvaluate, includeFormRange, pivotCellsSet, pivotSourceColumnSet , executedRangeList, importMessageJSON, changedRangeMap, sparklinesList, acl);
	}
	
	private void handleResponse(Workbook workbook, JSONObject operation, List<Cell> uniqueCells, Range tileRange, MacroResponse macroResponse, FilterBean filterBean, boolean copyRow, boolean isEvaluate, boolean includeFormRange, HashSet<Cell> pivotCellsSet, HashMap<String, Set<String>> pivotSourceColumnSet, List<Range> executedRangeList, JSONObject importMessageJSON, Map<String, List<Range>> changedRangeMap, List<SparklinesGroup> sparklinesList, JSONObject acl) throws Exception {
		this.workbook = workbook;
		ResponseHelper responseHelper =new ResponseHelper();
		// The flags are set before the helper is handed to the analyzer below.
		updateResponseHelper(copyRow, isEvaluate, includeFormRange, responseHelper);
		// Only the analyzer's executors are used after this point; the analyzer itself is not
		// stored.
		ResponseAnalyzerActionImpl analyzer = new ResponseAnalyzerActionImpl(operation, filterBean, tileRange, uniqueCells,macroResponse, pivotCellsSet, pivotSourceColumnSet, responseHelper, executedRangeList, importMessageJSON, changedRangeMap, sparklinesList, acl);
		CommandExecutor docExecutor = analyzer.getCommandExecutor();
		ResponseGenerator rp = getDocumentResponseGenerator(workbook);
		List <ResponseGenerator> els = new ArrayList<>();
		els.add(rp);
		// Each generator is run by its executor before generateResponse is called, here and in
		// getResponse.
		for (ResponseGenerator doc_generator : els) {
			docExecutor.execute(doc_generator);
		}
		JSONObject doc_response = (JSONObject) rp.generateResponse();
		generatedGridResponse = doc_response;
		constrainedCommandExecutor = analyzer.getConstraintCommandExecutor();
		userSpecifcCommanaExecutor = analyzer.getUserSpecificCommandExecutor();

	}

	/**
	 * If generation throws, the failure is logged and rethrown, and getProcessedResponse is
	 * not called.
	 */
	public Object getResponse(WorkbookContainer container, Constraints constraints, UserInfo userInfo,String resourceKey) throws Exception {
		Object constraintResponse = null;
		Object normalUserResponse = null;
		try {
			// The constraint part comes first, then the user part. Each generator is new for this
			// call, while the executors are shared across calls.
			ResponseGenerator constraint_response_generator = getConstrainedResponseGenerator(container, workbook, constraints);
			constrainedCommandExecutor.execute(constraint_response_generator);
			constraintResponse = constraint_response_generator.generateResponse();
			ResponseGenerator usr = getUserSpecificResponseGenerator(workbook, userInfo);
			userSpecifcCommanaExecutor.execute(usr);
			normalUserResponse = usr.generateResponse();
		
		} catch (StackOverflowError soe) {
			LOGGER.log(Level.INFO, "[NEWCLIENT] response exception ", soe);
			throw soe;
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "[NEWCLIENT] response exception ", e);
			throw e;
		}
		return getProcessedResponse(generatedGridResponse, constraintResponse, normalUserResponse, resourceKey);
	}

	/**
	 * Called from handleResponse during construction, before the helper reaches the analyzer.
	 */
	public void updateResponseHelper(boolean copyRow, boolean isEvaluate,boolean includeFormRange, ResponseHelper responseHelper) {
		responseHelper.isEvaluate =isEvaluate;
		responseHelper.includeFormRange = includeFormRange;
	}

	/**
	 * Called once per getResponse with that call's constraint set.
	 */
	protected abstract ResponseGenerator getConstrainedResponseGenerator(WorkbookContainer workbook_container, Workbook wb,
			Constraints workbook_constraints);

	protected abstract ResponseGenerator getDocumentResponseGenerator(Workbook workbook);

	/**
	 * Combines the shared document response with one constraint response and one user response.
	 * Its return value is what getResponse returns.
	 */
	protected abstract Object getProcessedResponse(Object generatedGridResponse,Object constraintResponse, Object normalUserResponse,String resourceKey);

	/**
	 * Called once per getResponse with that call's user.
	 */
	protected abstract ResponseGenerator getUserSpecificResponseGenerator(Workbook workbook, UserInfo info);

}
