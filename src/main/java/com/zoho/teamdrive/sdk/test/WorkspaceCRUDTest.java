/*
 * Handles workspace operations: listing the workspaces under a team, fetching one, creating one,
 * changing pin state, name, description or type, and deleting. Fetch, create and delete use a
 * store obtained without an id. Updates use getWorkspaceStore(id) and save(id, model), with a
 * blank Workspace that carries only the changed field. Each result is rendered with PrintVariables
 * and logged at INFO.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Workspace;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkspaceCRUDTest {

	static ZTeamDriveSDKConstants constants = new ZTeamDriveSDKConstants();

	static final Logger logger = Logger.getLogger(WorkspaceCRUDTest.class.getName());

	public static void main(String[] args) throws Exception {
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize("", "us");

		ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
		request.setHeaderName("Authorization");
		request.setHeaderValue("");
		request.setDomainUrl("<domain>");
		// main only builds the client and a connector with an Authorization header and domain URL;
		// it calls none of the operations below.
		ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(request);
	}

	public static void getWorkspaces(ZTeamDriveRestClient client, String id) throws Exception {

		// Workspaces are listed through the team store for the given id, not through the workspace
		// store.
		ZTeamDriveNetworkStore networkStore = client.getTeamStore(id);
		Workspace workspace1;
		List<Workspace> workspace = (List<Workspace>) networkStore.findAll("workspaces").response;
		for (Iterator<Workspace> iterator = workspace.iterator(); iterator.hasNext();) {
			workspace1 = iterator.next();
			String workspaceString = PrintVariables.toString(Workspace.class, workspace1);
			// The two checks are independent. A pinned workspace whose capabilities forbid pinning
			// is logged twice: once in full and once by name. A pinned, pinnable one is logged
			// once, and an unpinned, pinnable one not at all.
			if (workspace1.getIsPinned()) {
				String msg = "-----Workspace Info ::: {0}";
				logger.log(Level.INFO,msg ,workspaceString);
			}

			if (!workspace1.getCapabilities().getCanPin()) {
				String msg = "-----Workspace Info ::: {0}";
				logger.log(Level.INFO,msg ,workspace1.name);
			}

		}

	}

	public static void getWorkspace(ZTeamDriveRestClient client, String id) throws Exception {
		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore();
		// Fetching by id goes through the store obtained without an id, with the id passed to
		// find.
		Workspace workspaces = networkStore.find(id).response;
		String workspaceString = PrintVariables.toString(Workspace.class, workspaces);
		String log = "-----Workspace result\t {0}";
		logger.log(Level.INFO, log, workspaceString);

	}

	public static void pinWorkspace(ZTeamDriveRestClient client, String id, boolean isPin)
			throws Exception {

		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore(id);
		Workspace model = new Workspace();
		// isPinned is the only field set, so the save changes pin state alone.
		model.setIsPinned(isPin);
		Workspace workspace = networkStore.save(id, model).response;
		String workspaceString = PrintVariables.toString(Workspace.class, workspace);
		String log = "-----Workspace Values : {0}";
		logger.log(Level.INFO, log, workspaceString);
	}

	public static void createWorkspace(ZTeamDriveRestClient client, String parentId,
			String name, String description, boolean isPublicWithinTeam) throws Exception {

		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore();
		Workspace model = new Workspace();
		// Name, description and visibility are assigned to public fields directly, while the
		// parent id goes through its setter; create then sends the model.
		model.name = name;
		model.description = description;
		model.isPublicWithinTeam = isPublicWithinTeam;
		model.setParentId(parentId);
		Workspace workspace = networkStore.create(model).response;
		String workspaceString = PrintVariables.toString(Workspace.class, workspace);
		String log = "-----Workspace Values\t";
		logger.log(Level.INFO, log + workspaceString);
	}

	public static void renameWorkspace(ZTeamDriveRestClient client, String id, String newName)
			throws Exception {

		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore(id);
		Workspace model = new Workspace();
		// changeName on a blank model makes the new name the only content of the save.
		model.changeName(newName);
		Workspace workspace = networkStore.save(id, model).response;
		String workspaceString = PrintVariables.toString(Workspace.class, workspace);
		String log = "-----Workspace Values\t";
		logger.log(Level.INFO, log + workspaceString);
	}

	public static void changeWorkspaceDescription(ZTeamDriveRestClient client, String id,
			String des) throws Exception {
		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore(id);
		Workspace model = new Workspace();
		// Same pattern as the rename: a blank model holding only the new description is saved
		// under the id.
		model.changeDescription(des);
		Workspace workspace = networkStore.save(id, model).response;
		String workspaceString = PrintVariables.toString(Workspace.class, workspace);
		String log = "-----Workspace Values\t";
		logger.log(Level.INFO, log + workspaceString);

	}

	public static void changeWorkspaceType(ZTeamDriveRestClient client, String id, boolean type)
			throws Exception {
		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore(id);
		Workspace model = new Workspace();
		// changeType takes a boolean, and the blank model carries it as the only change.
		model.changeType(type);
		Workspace workspace = networkStore.save(id, model).response;
		String workspaceString = PrintVariables.toString(Workspace.class, workspace);
		String log = "-----Workspace Values\t";
		logger.log(Level.INFO, log + workspaceString);
	}

	public static void deleteWorkspace(ZTeamDriveRestClient client, String id) throws Exception {

		ZTeamDriveNetworkStore<Workspace> networkStore = client.getWorkspaceStore();
		// The delete result is a boolean appended to the message text rather than passed as a
		// parameter.
		boolean workspaceResponse = networkStore.delete(id);
		String log = "----isDeleted";
		logger.log(Level.INFO, log + workspaceResponse);
	}

}
