/*
 * Fetches one page of team timeline events. generateReport opens the team store and asks for the
 * "timeline" sub-resource with a QueryCriteria of limit 50 and offset 0. It then logs the list
 * size and who triggered each event. main only sets up a client, a request and a connector.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Timeline;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;

import java.util.List;
import java.util.logging.Logger;

public class TimelineTest {

    static final Logger logger = Logger.getLogger(TimelineTest.class.getName());

    static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

    public static void main(String args[]) throws Exception {
        String accessToken = "";
        String domain = "<domain>";

        ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
        ZTeamDriveAPIRequest sdkRequest = new ZTeamDriveAPIRequest();
        sdkRequest.setHeaderName("Authorization");
        sdkRequest.setHeaderValue(accessToken);
        sdkRequest.setDomainUrl(domain);

        ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(sdkRequest);
    }

    public static void generateReport(ZTeamDriveRestClient client, String teamArrayId) throws Exception {

        ZTeamDriveNetworkStore<Timeline> resStore = client.getTeamStore(teamArrayId);
        QueryCriteria qc = new QueryCriteria();
        // Limit 50 with offset 0 asks for the first 50 entries. A following page would keep limit
        // 50 and use offset 50.
        qc.setLimit(50);
        qc.setOffset(0);
        List<Timeline> timelineList = (List<Timeline>) resStore.findAll("timeline", qc).response;
        // size() is called directly on the cast response, so a null response throws a
        // NullPointerException here before the loop runs.
        logger.info(":::::::::::: Size of timelineList   ::   " + timelineList.size());
        for (Timeline timline : timelineList) {
            logger.info(":::::::::::: " + timline.getEventBy());
        }
    }

}
