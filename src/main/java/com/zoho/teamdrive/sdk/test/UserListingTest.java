/*
 * Counts the members of a team in a single main method. It builds a client plus a separately
 * configured request and connector, reads the "users" sub-resource from the team store, and logs
 * how many users came back.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.User;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserListingTest {
	
	static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();
	
	public static void main(String args[]) throws Exception {

		Logger logger;
		// The logger is local to main because the class declares no static logger.
		logger = Logger.getLogger(UserListingTest.class.getName());

		String accessToken = "";
		String domain = "<domain>";
		
		ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
		ZTeamDriveAPIRequest sdkRequest = new ZTeamDriveAPIRequest();
		sdkRequest.setHeaderName("Authorization");
		sdkRequest.setHeaderValue(accessToken);
		sdkRequest.setDomainUrl(domain);

		ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(sdkRequest);

		// The id given to getTeamStore picks whose users findAll("users") returns. Only the size
		// of the cast list is logged.
		ZTeamDriveNetworkStore<User> store = client.getTeamStore("");
		List<User> users = (List<User>) store.findAll("users").response;
		logger.log(Level.INFO, "-----Users count\t" + users.size());

		
	}
}
