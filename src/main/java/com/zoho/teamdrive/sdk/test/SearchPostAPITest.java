/*
 * Runs one search through the client's search store. main builds a client from an access token and
 * hands it to fetchResources, which fills a Search model with the query and an organisation id,
 * then fetches the matching resources and takes the response field of the reply as the result
 * list.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.model.Search;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class SearchPostAPITest {

    static final Logger LOGGER = Logger.getLogger(SearchPostAPITest.class.getName());

    public static void main(String[] args) throws Exception {

        //your access token must be updated
        String accessToken = "Zoho-oauthtoken csez";
        // The client used by every later call is created here from the token and the "us"
        // argument; all stores come from it.
        ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
        fetchResources(client, "");
    }

    public static void fetchResources(ZTeamDriveRestClient client, String searchQuery) throws Exception {
        ZTeamDriveNetworkStore resStore = client.getSearchStore();
        Search search = new Search();
        search.setSearchQuery(searchQuery);
        search.setOrgId("");
        // fetchResources receives the Search model, null and an empty HashMap. The response is
        // cast to a raw List, so a ClassCastException is thrown if the store returns anything
        // other than a list.
        List resourceList = (List) resStore.fetchResources(search, null, new HashMap<>()).response;

    }
}
