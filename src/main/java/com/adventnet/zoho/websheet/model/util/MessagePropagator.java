/*
 * Sends the result of one spreadsheet operation to the users who have the document open.
 * getConstraintsMap groups each user profile's entries (user id, tab id, resource id, permission
 * type) under the constraints of their cached tabs. dispatchMessage walks that map in insertion
 * order, asks a ResponseObjectFixer for each entry's response, and passes a response to the
 * listener only for the tab or resource that sent the operation. sendMessageToAll instead builds
 * one merged document, constraint and user-specific message for a single sender. The class keeps
 * no mutable state, and all its methods are static.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.ContainerListener;
import com.adventnet.zoho.websheet.model.TabInfo;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.analyzer.ResponseAnalyzer;
import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.data.DummyConstraintsImpl;
import com.adventnet.zoho.websheet.model.response.data.UserInfo;
import com.adventnet.zoho.websheet.model.response.generators.heritor.ConstraintResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.DocumentResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.UserSpecificResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.ConstraintResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.DocumentResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.UserSpecificResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

public class MessagePropagator {
	
	private static final Logger LOGGER = Logger.getLogger(MessagePropagator.class.getName());
	/**
	 * Throws if operation is not valid JSON. Returns the response string of the first entry that
	 * gets through without an exception. Returns null when the map is empty or every constraint
	 * fails.
	 */
	public static String dispatchMessage(WorkbookContainer workbook_container, ResponseObjectFixer responseObjectFixed, String opearation, ContainerListener listener) throws Exception
	{
		JSONObject opsObj;
		
		opsObj = new JSONObject(opearation);
		workbook_container.getCollabId();
		
		// The map is built fresh on each call from the container's current profile list, so a user
		// who joins or leaves is seen on the next dispatch.
		Map<Constraints, List<Object[]>> constrainedActionIDs = getConstraintsMap(workbook_container);
		// The sender is recognised either by its tab id (utid) or by its resource id (rsid).
		// Either may be absent, which gives null.
		String sender_rsid  = opsObj.optString("rsid", null);
		String utid = opsObj.optString("utid",null);
		opsObj.optString("zuid", null);
		String resourceKey = workbook_container.getResourceKey();
		int index = 0;
		String result = null;
		// A failure anywhere among one constraint's entries is caught below. It ends that
		// constraint's remaining entries, and the loop moves on to the next key, so one failing
		// constraint does not stop the others.
		for (Constraints constrainedAction : constrainedActionIDs.keySet()) {
			JSONObject response;

			try {
				List<Object[]> actionSet = constrainedActionIDs.get(constrainedAction);
				// every entry of each constraint is processed
				for (Object[] action : actionSet) {
					// Entries are the four-element arrays built by getConstraintsMap: user id, tab
					// id, resource id and permission type, in that order. The casts depend on that
					// layout.
					String zuid = (String) action[0];
					String tutid = (String) action[1];
					String wms_resource_id = action[2]==null?null:(String) action[2];
					UserProfile.PermissionType userType = (UserProfile.PermissionType) action[3];
					UserInfo userInfo = new UserInfo(zuid, null, userType, tutid);
					// The fixer reuses its one document response and adds only this constraint's
					// part and this user's part.
					response = (JSONObject) responseObjectFixed.getResponse(workbook_container,constrainedAction, userInfo, resourceKey);
					// Only operation code 181 gets its action id written into the response. An
					// operation with "a" equal to 181 but no "aid" throws here and ends this
					// constraint's loop.
					if(opsObj.has("a") && opsObj.getInt("a") == 181){
						response = appendActionIdToResponse(opsObj.getInt("aid"),resourceKey, response);
					}
					// Only the sender's own tab, matched by tab id or by resource id, is pushed to
					// the listener; other entries only feed the return value. The null check stops
					// a sender without rsid from matching tabs that have no resource id. The
					// placeholder entry carries "01" in both id slots, so it matches only an
					// operation whose utid or rsid is "01".
					if (tutid.equals(utid) || (sender_rsid!=null && sender_rsid.equals(wms_resource_id))) {
						try {
							 JSONObject multiStatus = new JSONObject();
							 multiStatus.put(Integer.toString(230), response);
							if (listener!=null)
							{
								listener.notifyMessage(multiStatus);
							}
							
						} catch (Exception e) {
							// The listener is still called on failure, once, with null in place of
							// the message.
							if (listener!=null)
							{
								listener.notifyMessage(null);
							}
							LOGGER.log(Level.WARNING, "[NEW CLIENT] "+"ERROR RESOURCE_ID: "+resourceKey+" :: utid : " +tutid+ " Error in sending SYNC_RESPONSE." , e);
						}
					}
					
					index = index + 1;
					if (index == 10) {
						index = 0;
					}
					// The first response built becomes the return value, whether or not it went to
					// the listener. For example, with keys A then B, A's first entry's response is
					// returned even when the sender sits under B.
					if (result == null) {
						result = response.toString();
					}
					
				}
				
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "ERROR RESOURCE_ID: "+workbook_container.getResourceKey()+"Exception in ActionExecutorFixer , while sending response to client" , e);
			}
			
			
		}
		return result;
	}
	
	/**
	 * Writes actionId under key "95" in response["23"][resourceKey]["3"], changes the given object
	 * in place and returns it. Each level must exist; a missing one fails with an exception, which
	 * dispatchMessage catches per constraint.
	 */
	private static JSONObject appendActionIdToResponse(int actionId, String resourceKey, JSONObject response){
		JSONObject sheetDataJson = (JSONObject) response.get(Integer.toString(23));
		JSONObject resourceJson = (JSONObject) sheetDataJson.get(resourceKey);
		JSONObject chartsJson = (JSONObject) resourceJson.get(Integer.toString(3));
		chartsJson.put(Integer.toString(95), actionId);
		resourceJson.put(Integer.toString(3), chartsJson);
		sheetDataJson.put(resourceKey, resourceJson);
		response.put(Integer.toString(23),sheetDataJson);
		return response;
	}


	/**
	 * Keys are the constraints of each profile's cached tabs, or DummyConstraintsImpl(0xff) for
	 * profiles without tabs and for tabs without constraints. Values are the entries to render
	 * under that key. A LinkedHashMap keeps keys in first-insertion order, and a later put on an
	 * existing key keeps its place, so dispatchMessage meets constraints in the order they first
	 * appeared.
	 */
	public static Map<Constraints, List<Object[]>> getConstraintsMap(WorkbookContainer workbook_container) {
		Map<Constraints, List<Object[]>> constrainedActionIds = new LinkedHashMap<Constraints, List<Object[]>>();
		// Copying to an array gives the loop a fixed snapshot of the profile list.
		UserProfile[] userProfiles  = workbook_container.getUserProfileList().toArray(new UserProfile[0]);
		// check operational profiles for the document
		for (int index = 0; index < userProfiles.length; index++) {
			UserProfile workbook_container_user_profile = userProfiles[index];
			if (workbook_container_user_profile != null) {
				String zuid = workbook_container_user_profile.getZUserId();
				UserProfile.PermissionType userType = workbook_container_user_profile.getPermissionType();
				Map<String, TabInfo> tabInfoMap = workbook_container_user_profile.getTabInfoMap();
				List<Object[]> actionList = new ArrayList<>();
				// This is the placeholder entry for the profile itself, with "01" in the tab and
				// resource id slots. It reaches the map only through one of the puts below. A
				// profile whose tabs are all non-cached therefore adds nothing.
				Object[] obj = new Object[4];
				obj[0] = zuid;
				obj[1] = "01";
				obj[2] = "01";
				obj[3] = userType;
				actionList.add(obj);
				// A profile with no tabs goes under a DummyConstraintsImpl(0xff) key, merged with
				// any list already held under an equal key. The loop then moves on to the next
				// profile.
				if (tabInfoMap.size() == 0 || tabInfoMap.isEmpty()) {
					DummyConstraintsImpl constraintList = new DummyConstraintsImpl(0xff);
					List<Object[]> value = constrainedActionIds.get(constraintList);
					if (value != null) {
						actionList.addAll(value);
					}
					constrainedActionIds.put(constraintList, actionList);
					continue;
				}
				
				// Only CACHED tabs get entries. Each entry is appended to this profile's one
				// actionList, and that same list object is what gets put under every key this
				// profile's tabs reach. Each such key therefore ends up holding the placeholder
				// and all of this profile's cached-tab entries.
				tabInfoMap.entrySet().stream().filter(i-> i.getValue().getTabType().equals(TabInfo.TabType.CACHED)).forEach(i->{
					String utid = i.getKey();
					TabInfo tabInfo = i.getValue();
					Object[] objects = new Object[4];
					objects[0] = zuid;
					objects[1] = utid;
					objects[2] = tabInfo.getWmsRSID();
					objects[3] = userType;
					actionList.add(objects);
					// A failure reading one tab's constraints is logged at INFO, and the stream
					// goes on with the next tab. The entry added above stays in actionList.
					try {
						Constraints constraints = tabInfo.getConstraints();
						// Tabs without constraints share the DummyConstraintsImpl(0xff) key with
						// tab-less profiles. After this put, the block below finds actionList
						// itself under that key and adds nothing.
						if (constraints == null) {
							constraints = new DummyConstraintsImpl(0xff);
							List<Object[]> value = constrainedActionIds.get(constraints);
							if (value != null && value != actionList) {
								actionList.addAll(value);
							}
							constrainedActionIds.put(constraints, actionList);
						}
						if (constraints != null) {
							List<Object[]> merged = constrainedActionIds.get(constraints);
							// Entries left under this key by earlier profiles are copied into
							// actionList, which then replaces the old list. The identity check
							// skips the copy when a second tab of this profile has the same
							// constraints. contains compares arrays by identity, so it skips only
							// the very same array objects.
							if (merged != null && merged != actionList) {
								merged.stream().filter(e -> !actionList.contains(e)).forEach(actionList::add);
							}
							constrainedActionIds.put(constraints, actionList);
						} 
						} catch (Exception exp) {
							LOGGER.log(Level.INFO, "Exception in ActionExecutorFixer , while getting constraint Map" , exp);
						}
					});
					
					
				}
			}
			return constrainedActionIds;
		}
	
	/**
	 * Runs three generators, each through its own executor from the analyzer: document, then
	 * constraints, then user-specific for senderInfo. The three results are merged for the
	 * resource key and wrapped under key "223", giving one message for a single sender's view
	 * instead of one per user. The message is handed to sendMessage with the container's collab
	 * id.
	 */
	public static void sendMessageToAll(WorkbookContainer workbook_container, ResponseAnalyzer analyzer, Constraints workbook_constraints,UserInfo senderInfo) throws Exception
	{
		CommandExecutor executor = analyzer.getCommandExecutor();
		String resourceKey = workbook_container.getResourceKey();
		Workbook wb = workbook_container.getWorkbook(null);
		DocumentResponseGenerator doc_response_generator = new DocumentResponseGeneratorImpl(wb);
		executor.execute(doc_response_generator);
		JSONObject doc_response = (JSONObject) doc_response_generator.generateResponse();
		ConstraintResponseGenerator constrainedResionGenerator = new ConstraintResponseGeneratorImpl(workbook_container, wb, workbook_constraints);
		analyzer.getConstraintCommandExecutor().execute(constrainedResionGenerator);
		JSONObject constrained_response = (JSONObject) constrainedResionGenerator.generateResponse();
		CommandExecutor usec = analyzer.getUserSpecificCommandExecutor();
		UserSpecificResponseGenerator usr = new UserSpecificResponseGeneratorImpl(wb, senderInfo);
		usec.execute(usr);
		JSONObject normal_user_response = (JSONObject) usr.generateResponse();
		JSONObject responseData = ResponseUtils.mergeResponseData(doc_response, constrained_response, normal_user_response, resourceKey);
		JSONObject multi_status = new JSONObject();
		multi_status.put(Integer.toString(223), responseData);	
		sendMessage(multi_status,workbook_container.getCollabId());
	}
	
	private static void generateAndSendErrorMessage(WorkbookContainer workbook_container, JSONObject operation, JSONObject userInfo) throws Exception {
	}
	
	private static void sendErrorMsg(WorkbookContainer workbook_container, ResponseAnalyzer analyzer, JSONObject multi_status)  throws Exception{
	}
	
	private static void sendMessage(JSONObject multi_status, String msg_id)  throws Exception{
	}
	
	public static void sendErrorMessage(WorkbookContainer workbook_container, JSONObject operation, JSONObject userInfo) {
	}


}
