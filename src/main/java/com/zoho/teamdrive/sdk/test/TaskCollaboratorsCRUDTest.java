/*
 * Updates one task collaborator's state. updateTaskCollaboratorStatus gets the collaborator store
 * for an assigned-task id, fills a TaskCollaborators with the assignee message, resolve status and
 * snooze time, saves it, and logs the collaborator id and status taken from the reply. main only
 * builds a client.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.TaskCollaborators;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskCollaboratorsCRUDTest {

	static final Logger LOGGER = Logger.getLogger(TaskCollaboratorsCRUDTest.class.getName());

	static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

	public static void main(String[] args) throws Exception {
		String accessToken = "";
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
	}


    public static void updateTaskCollaboratorStatus(ZTeamDriveRestClient client, String TeamDriveAsignedTaskId, String message, Integer status, String snoozeTime) throws Exception {
		ZTeamDriveNetworkStore<TaskCollaborators> resStore = client.getTaskCollaboratorsStore(TeamDriveAsignedTaskId);
		TaskCollaborators tasks = new TaskCollaborators();
		tasks.setAssigneeMessage(message);
		tasks.setResolveStatus(status);
		tasks.setSnoozeAfter(snoozeTime);
		// save takes only the model here, because the assigned-task id reaches the request through
		// the store obtained above. The response replaces tasks, so the logged values are those
		// returned rather than those set.
		tasks = resStore.save(tasks).response;
		// The {0} and {1} placeholders are filled in order from the array: first the collaborator
		// id, then the resolve status.
		LOGGER.log(Level.INFO, "-----task_collaborator_id {0} and status {1}", new Object[] { tasks.getTaskCollaboratorId(), tasks.getResolveStatus() });

	}

}
