/*
 * Builds a connector from an Authorization header and a domain URL, lists the "folder" collection
 * of one workspace, and logs the entry count followed by each entry's name.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.model.Files;

import java.util.List;
import java.util.logging.Logger;

public class SampleTest {

    final static Logger logger = Logger.getLogger(SampleTest.class.getName());
    static com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants cons
            = new com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants();

    public static void main(String[] args) throws Exception {

        /** Token parsing Based Intializatin
         */
        ZTeamDriveRequestConfig.initialize("", "us");
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setHeaderName("Authorization");
        request.setHeaderValue("");
        request.setDomainUrl("<domain>");

        ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(request);
        getFolders(connector, "<rid>");
    }

    public static void getFolders(ZTeamDriveAPIConnector connector, String workspaceId) throws Exception {

        /*A reference for handling the networking operations in the module WorkSpace*/
        ZTeamDriveNetworkStore workspaceNetworkStore = connector.getWorkspaceStore(workspaceId);
        /*The invokation of the findAll method*/
        List<Files> filesList = (List<Files>) workspaceNetworkStore.findAll("folder").response;
        // An empty workspace logs a size of 0 and the loop then logs nothing; size is called
        // without a null check, so a null response throws here.
        logger.info("::::::::::::::::"+filesList.size());
        for (Files files : filesList) {
            
            logger.info("::::::::::::::::"+files.name);
        }

    }

}
