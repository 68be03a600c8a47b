/*
 * Walks from a team to the signed-in user's private space and logs what it holds. Both listing
 * methods follow the same chain: fetch the team by id, open a store on that team to read
 * "currentuser", open a store on that user to list "privatespace" entries, then open a store on
 * the first entry and list its contents. Each store is built from the object the previous call
 * returned, so the steps must run in this order. Exceptions anywhere in the chain are caught and
 * logged, so callers receive neither a result nor an exception.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PrivateSpaceListing {

    static com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants con
            = new com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants();

    public static void main(String[] args) throws Exception {


        /*Token parsing Based Initialization */
        ZTeamDriveRestClient connector = ZTeamDriveRequestConfig.initialize("", "us");
        // main only builds the client and runs the full file listing; getPrivateSpace is not
        // called from here.
        getAllPrivateSpaceFiles(connector, "<teamId>");

    }

    public static void getPrivateSpace(ZTeamDriveRestClient connector, String teamId) {

        Logger logger = java.util.logging.Logger.getLogger(PrivateSpaceListing.class.getName());
        try {
            // The cast expects the team store's find to yield a Team; any other type raises
            // ClassCastException, which the catch below logs.
            Team myTeam = (Team) connector.getTeamStore().find(teamId).response;
            /*A reference for handling the networking operations of the team*/
            ZTeamDriveNetworkStore networkTeamStore = connector.getStore(myTeam);
            User user = (User) networkTeamStore.findOne("currentuser").response;
            logger.log(Level.INFO, "-----Check getTeamPrivateSpaceObject Size:" + user.getId());

            /*The invokation of the findAll method*/
            ZTeamDriveNetworkStore networkStore = connector.getStore(user);
            // Only the first private space returned is used; an empty list makes get(0) throw
            // IndexOutOfBoundsException, which lands in the catch block.
            List<PrivateSpace> customPropertiesGroupsList = (List<PrivateSpace>) networkStore.findAll("privatespace").response;
            PrivateSpace privateSpace = customPropertiesGroupsList.get(0);
            ZTeamDriveNetworkStore privateSpacetore = connector.getPrivateSpaceStore(privateSpace);
            // This variant reads the "incomingfiles" collection and logs only how many entries
            // came back.
            List<Files> filesList = (List<Files>) privateSpacetore.findAll("incomingfiles").response;

            logger.log(Level.INFO, "-----Check getTeamPrivateSpaceObject ID:" + filesList.size());
        } catch (Exception e) {
            // Exceptions are logged at INFO level and not rethrown, so the caller cannot tell
            // success from failure.
            logger.log(Level.INFO, "-----Check getTeamPrivateSpaceObject Exception:" + e.toString());

        }

    }

    /**
     * Get all file in private space folder.
     */
    public static void getAllPrivateSpaceFiles(ZTeamDriveRestClient connector, String teamId) {

        Logger logger = java.util.logging.Logger.getLogger(PrivateSpaceListing.class.getName());

        try {
            Team myTeam = (Team) connector.getTeamStore().find(teamId).response;
            /*A reference for handling the networking operations of the team*/
            ZTeamDriveNetworkStore networkTeamStore = connector.getStore(myTeam);
            User user = (User) networkTeamStore.findOne("currentuser").response;
            logger.log(Level.INFO, "-----Check getTeamPrivateSpaceObject Size:" + user.getId());

            /*The invokation of the findAll method*/
            ZTeamDriveNetworkStore networkStore = connector.getStore(user);
            List<PrivateSpace> customPropertiesGroupsList = (List<PrivateSpace>) networkStore.findAll("privatespace").response;
            PrivateSpace privateSpace = customPropertiesGroupsList.get(0);
            ZTeamDriveNetworkStore privateSpacetore = connector.getPrivateSpaceStore(privateSpace);

            // Here the "files" collection is listed instead, and the count is logged before each
            // file's name is logged in list order.
            List<Files> fileList = (List<Files>) privateSpacetore.findAll("files").response;
            logger.log(Level.INFO, "-----Check getTeamPrivateSpaceObject ID:" + fileList.size());
            for (Files files : fileList) {

                logger.log(Level.INFO, "-----Files Name: " + files.name);
            }

        } catch (Exception e) {
            logger.log(Level.INFO, "-----Check getTeamPrivateSpaceObject Exception:" + e.toString());

        }

    }

}
