/*
 * Works with tasks and their collaborators through the tasks store. createTask and updateTask fill
 * a Tasks model, send it with create or save, and log the returned object. The three collaborator
 * methods act on the "taskcollaborators" sub-resource of a task id, and deleteTask removes a task
 * by id. Each method obtains its own store from the client, so they share no state beyond the
 * client passed in.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.TaskCollaborators;
import com.zoho.teamdrive.sdk.model.Tasks;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TasksCRUDTest {

	static final Logger LOGGER = Logger.getLogger(TasksCRUDTest.class.getName());

	static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

	public static void main(String[] args) throws Exception {
		String accessToken = "";
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
	}

	/**
	 * status becomes the completion rule and tct the due time, while shout sets whether the task
	 * can be shared personally.
	 */
	public static void createTask(ZTeamDriveRestClient client, String resourceID, String title, String message, Integer status, String tct,
			Integer taskType, Boolean shout) throws Exception {
		ZTeamDriveNetworkStore<Tasks> resStore = client.getTasksStore();
		Tasks tasks = new Tasks();
		tasks.setResourceId(resourceID);
		tasks.setTitle(title);
		tasks.setAssignerMessage(message);
		tasks.setCompletionRule(status);
		tasks.setDueAt(tct);
		tasks.setTaskType(taskType);
		tasks.setCanSharePersonally(shout);
		// create is called on the store obtained without an id. The response is the created Tasks,
		// which replaces the local object before logging.
		tasks = resStore.create(tasks).response;
		String attr2v = PrintVariables.toString(Tasks.class, tasks);
		LOGGER.log(Level.INFO, "-----Tasks Values\t {0}", new Object[] { attr2v });
	}

	public static void createTaskCollaborators(ZTeamDriveRestClient client, String id, List<TaskCollaborators> tasksList)
			throws Exception {
		// The store is opened without an id, and the task id is passed to createAll along with the
		// sub-resource name. The returned list replaces tasksList, so the loop logs the response's
		// entries, not the caller's.
		ZTeamDriveNetworkStore<TaskCollaborators> resStore = client.getTasksStore();
		tasksList = resStore.createAll(tasksList, id, "taskcollaborators").response;
		for (TaskCollaborators tasks : tasksList) {
			LOGGER.log(Level.INFO, "-----assigned_to_username {0}", new Object[] { tasks.getAssignedToUsername() });
		}
	}

	public static void getTaskCollaborators(ZTeamDriveRestClient client, String taskid) throws Exception {
		// The task id selects the store, and findAll("taskcollaborators") lists that sub-resource.
		// The unchecked cast assumes the response is a List.
		ZTeamDriveNetworkStore<TaskCollaborators> instance = client.<TaskCollaborators>getTasksStore(taskid);
		List<TaskCollaborators> modulesResponse = (List<TaskCollaborators>) instance.findAll("taskcollaborators").response;
		for (TaskCollaborators obj : modulesResponse) {
			LOGGER.log(Level.INFO, "-----task_collaborator_id {0}", new Object[] { obj.getTaskCollaboratorId() });
		}
	}

	public static void deleteTaskCollaborators(ZTeamDriveRestClient client, String id, List<TaskCollaborators> tasksList)
			throws Exception {
		ZTeamDriveNetworkStore<Tasks> instance = client.<Tasks>getTasksStore();
		// The explicit type argument lets a Tasks store delete TaskCollaborators entries. The task
		// id and sub-resource name match those used by createAll, and the response is not read.
		instance.<TaskCollaborators>deleteAll(tasksList, id, "taskcollaborators");
	}

	public static void updateTask(ZTeamDriveRestClient client, String taskId, String title, String message, Integer status, String tct,
			Boolean shout) throws Exception {
		// Unlike createTask, the store is built from taskId and no resource id or task type is
		// set. Only title, message, completion rule, due time and sharing flag are given.
		ZTeamDriveNetworkStore<Tasks> resStore = client.getTasksStore(taskId);
		Tasks tasks = new Tasks();
		tasks.setTitle(title);
		tasks.setAssignerMessage(message);
		tasks.setCompletionRule(status);
		tasks.setDueAt(tct);
		tasks.setCanSharePersonally(shout);
		tasks = resStore.save(tasks).response;
		String attr2v = PrintVariables.toString(Tasks.class, tasks);
		LOGGER.log(Level.INFO, "-----Tasks Values\t {0}", new Object[] { attr2v });
	}

	public static void deleteTask(ZTeamDriveRestClient client, String taskId) throws Exception {
		ZTeamDriveNetworkStore<Tasks> resStore = client.getTasksStore(taskId);
		// taskId both selects the store and is passed to delete.
		resStore.delete(taskId);

	}

}
