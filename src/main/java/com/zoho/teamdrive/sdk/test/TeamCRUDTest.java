/*
 * Lists, creates and edits teams. getTeamList reads the "teams" sub-resource from the user store
 * for a user id, and createTeam sends a new Team through the team store opened without an id. The
 * rename, description and preferred-team methods each send a fresh Team with one changed value via
 * save on the store for that team id. Every method logs the resulting Team objects as rendered by
 * PrintVariables.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Team;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TeamCRUDTest {
	static final Logger logger = Logger.getLogger(TeamCRUDTest.class.getName());
	static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

	public static void main(String args[]) throws Exception {

		String accessToken = "";
		String domain = "<domain>";
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
		// The request gets the Authorization header name, the token as its value and the domain
		// URL before being passed to the connector. This setup is separate from the REST client
		// above.
		ZTeamDriveAPIRequest sdkRequest = new ZTeamDriveAPIRequest();
		sdkRequest.setHeaderName("Authorization");
		sdkRequest.setHeaderValue(accessToken);
		sdkRequest.setDomainUrl(domain);
		ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(sdkRequest);

	}

	public static void getTeamList(ZTeamDriveRestClient client, String zuid) throws Exception {

		ZTeamDriveNetworkStore<Team> resStore = client.getUserStore(zuid);

		// The unchecked cast assumes the "teams" response is a List. With an empty list the loop
		// logs nothing.
		List<Team> responseList = (List<Team>) resStore.findAll("teams").response;
		for (Team team : responseList) {
			String s = PrintVariables.toString(Team.class, team);
			logger.log(Level.INFO, "-----Team Info ::: {0}", new Object[] { s });

		}

	}

	public static void createTeam(ZTeamDriveRestClient client, String teamName, String teamDescription) throws Exception {

		ZTeamDriveNetworkStore<Team> resStore = client.getTeamStore();
		Team team = new Team();
		// Name and description are assigned straight to public fields. The edit methods below use
		// changeName, changeDescription and markAsPreferred instead.
		team.name = teamName;
		team.description = teamDescription;
		team = resStore.create(team).response;
		String s = PrintVariables.toString(Team.class, team);
		// Plain concatenation puts the rendered fields right after the prefix with no separator or
		// placeholder.
		logger.log(Level.INFO, "-----Team Values" + s);
	}

	public static void renameTeam(ZTeamDriveRestClient client, String taid, String teamName) throws Exception {

		ZTeamDriveNetworkStore<Team> resStore = client.getTeamStore(taid);
		Team team = new Team();
		team.changeName(teamName);
		// save receives the same taid used to open the store. The response Team replaces the local
		// one before it is printed.
		team = resStore.save(taid, team).response;
		String s = PrintVariables.toString(Team.class, team);
		logger.log(Level.INFO, "-----Team Values" + s);
	}

	public static void changeTeamDescription(ZTeamDriveRestClient client, String taid, String teamDesc) throws Exception {

		ZTeamDriveNetworkStore<Team> resStore = client.getTeamStore(taid);
		Team team = new Team();
		team.changeDescription(teamDesc);
		team = resStore.save(taid, team).response;
		String s = PrintVariables.toString(Team.class, team);
		logger.log(Level.INFO, "-----Team Values" + s);
	}

	public static void changePreferredTeam(ZTeamDriveRestClient client, String taid, boolean isPreff) throws Exception {

		ZTeamDriveNetworkStore<Team> resStore = client.getTeamStore(taid);
		Team team = new Team();
		// isPreff is a primitive boolean, so unlike the Boolean choices in the settings calls it
		// cannot be null.
		team.markAsPreferred(isPreff);
		team = resStore.save(taid, team).response;
		String s = PrintVariables.toString(Team.class, team);
		logger.log(Level.INFO, "-----Team Values" + s);
	}

}
