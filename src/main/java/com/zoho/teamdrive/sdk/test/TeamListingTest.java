/*
 * Reads list endpoints under a team. Each method opens the team store for the given id and calls
 * findOne or findAll with a sub-resource name such as "users" or "timeline". It casts the response
 * to the matching model type and logs one field or the whole entry for each item.
 * getTeamSearchRecordsByCriteria also passes a QueryCriteria holding the search type. Every method
 * with a parameter named query uses it as the team id for getTeamStore, and main runs only the
 * data-templates listing.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.AccessChartData;
import com.zoho.teamdrive.sdk.model.AutoComplete;
import com.zoho.teamdrive.sdk.model.DataTemplates;
import com.zoho.teamdrive.sdk.model.Event;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Libraries;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Timeline;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TeamListingTest {

	public static final Logger LOGGER = Logger.getLogger(TeamListingTest.class.getName());

	static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

	public static void main(String[] args) throws Exception {

		String accessToken = "";
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
		getTeamDataTemplates(client, "<rid>");
	}

	public static void getCurrentUser(ZTeamDriveRestClient client, String teamArrayId) throws Exception {

		// The store's generic type decides what findOne returns, so "currentuser" is read as a
		// User and its email id is logged.
		ZTeamDriveNetworkStore<User> resStore = client.getTeamStore(teamArrayId);
		User user = resStore.findOne("currentuser").response;
		LOGGER.log(Level.INFO, "-----User Name" + user.getEmailId());
	}

	public static void getTeamSetting(ZTeamDriveRestClient client, String teamArrayId) throws Exception {

		ZTeamDriveNetworkStore<Settings> resStore = client.getTeamStore(teamArrayId);
		// The same team store key serves a different sub-resource here. "settings" is read as a
		// Settings, and getAllowCreateWs is logged.
		Settings settings = resStore.findOne("settings").response;
		LOGGER.log(Level.INFO, "-----User Name" + settings.getAllowCreateWs());
	}

	public static void getTeamSearchRecords(ZTeamDriveRestClient client, String teamArrayId) throws Exception {

		ZTeamDriveNetworkStore<Files> resStore = client.getTeamStore(teamArrayId);
		// The unchecked cast assumes "records" returns a List. An empty list logs nothing, and
		// name is read as a public field of Files.
		List<Files> filesList = (List<Files>) resStore.findAll("records").response;
		for (Files file : filesList) {
			LOGGER.log(Level.INFO, "-----Files Name" + file.name);
		}
	}

	public static void getTeamSearchRecordsByCriteria(ZTeamDriveRestClient client, String query, String searchType) throws Exception {

		ZTeamDriveNetworkStore<Files> resStore = client.getTeamStore(query);
		// Only searchType is set on the criteria. findAll receives it as a second argument next to
		// the "records" sub-resource name.
		QueryCriteria qc = new QueryCriteria();
		qc.searchType = searchType;
		List<Files> filesList = (List<Files>) resStore.findAll("records", qc).response;
		for (Files file : filesList) {
			LOGGER.log(Level.INFO, "-----Files Name" + file.name);
		}
	}

	public static void getTeamAutoCompleteSuggestions(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<AutoComplete> resStore = client.getTeamStore(query);
		// The "recordsuggestions" sub-resource is read as AutoComplete entries, and each entry's
		// file id is logged.
		List<AutoComplete> list = (List<AutoComplete>) resStore.findAll("recordsuggestions").response;
		for (AutoComplete dd : list) {
			LOGGER.log(Level.INFO, "-----File Id" + dd.getFileId());
		}
	}

	public static void getWorkspaces(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<Workspace> resStore = client.getTeamStore(query);
		List<Workspace> list = (List<Workspace>) resStore.findAll("workspaces").response;
		for (Workspace dd : list) {
			LOGGER.log(Level.INFO, "-----File Id" + dd.name);
		}
	}

	public static void getGroups(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<Groups> resStore = client.getTeamStore(query);
		List<Groups> list = (List<Groups>) resStore.findAll("groups").response;

		for (Groups dd : list) {
			LOGGER.log(Level.INFO, "-----File Id" + dd.getName());
		}
	}

	public static void getEvents(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<Event> resStore = client.getTeamStore(query);
		List<Event> list = (List<Event>) resStore.findAll("events").response;

		for (Event dd : list) {
			LOGGER.log(Level.INFO, "-----File Id" + dd.getActionId());
		}
	}

	public static void getAccessChartData(ZTeamDriveRestClient client, String query) throws Exception {
		// This method logs through a logger named after UsersListing rather than the class-wide
		// LOGGER, so its entries appear under that name.
		Logger logger;
		logger = Logger.getLogger(UsersListing.class.getName());

		ZTeamDriveNetworkStore<AccessChartData> resStore = client.getTeamStore(query);
		List<AccessChartData> list = (List<AccessChartData>) resStore.findAll("accesschartdata").response;

		for (AccessChartData dd : list) {
			logger.log(Level.INFO, "-----File Id" + dd.getAccessedDate());
		}
	}

	public static void getTimeLine(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<Timeline> resStore = client.getTeamStore(query);
		// Here "timeline" is read without criteria, unlike TimelineTest, and each entry's access
		// time is logged.
		List<Timeline> list = (List<Timeline>) resStore.findAll("timeline").response;

		for (Timeline dd : list) {
			LOGGER.log(Level.INFO, "-----File Id" + dd.getAccessTime());
		}
	}

	public static void getTeamMembers(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<User> resStore = client.getTeamStore(query);
		List<User> list = (List<User>) resStore.findAll("users").response;

		for (User dd : list) {
			LOGGER.log(Level.INFO, "-----File Id" + dd.getDisplayName());
		}
	}

	public static void getTeamDataTemplates(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<DataTemplates> resStore = client.getTeamStore(query);
		List<DataTemplates> list = (List<DataTemplates>) resStore.findAll("datatemplates").response;

		for (DataTemplates dd : list) {
			// The {0} placeholder is filled with the entry itself, so the logged text comes from
			// that model's toString.
			LOGGER.log(Level.INFO, "-----File Id {0}", new Object[] { dd });
		}
	}

	public static void getTeamLibraries(ZTeamDriveRestClient client, String query) throws Exception {

		ZTeamDriveNetworkStore<Libraries> resStore = client.getTeamStore(query);
		List<Libraries> list = (List<Libraries>) resStore.findAll("libraries").response;

		for (Libraries dd : list) {
			// Libraries entries are logged whole in the same way as the data templates above.
			LOGGER.log(Level.INFO, "-----File Id {0}", new Object[] { dd });
		}
	}

}
