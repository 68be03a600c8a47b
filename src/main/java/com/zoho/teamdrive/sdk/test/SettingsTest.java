/*
 * Reads and changes team settings through the client's stores. getSettings reads the current
 * settings from the team store and logs them through PrintVariables. Each of the other methods
 * builds a fresh Settings holding one changed value, sends it with save on the settings store for
 * that team id, and logs the outcome. The change methods catch any exception from their try block
 * and log it at INFO, so a failed request does not reach the caller. getSettings instead lets
 * exceptions propagate.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Settings;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SettingsTest {

    static final Logger logger = Logger.getLogger(SettingsTest.class.getName());

    static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

    public static void main(String args[]) throws Exception {
        String accessToken = "";
        String domain = "<domain>";


        ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize(accessToken, "us");
        // The request carries the Authorization header name, the token as its value and the domain
        // URL. It is then handed to ZTeamDriveAPIConnector, a separate path from the REST client
        // built above.
        ZTeamDriveAPIRequest sdkRequest = new ZTeamDriveAPIRequest();
        sdkRequest.setHeaderName("Authorization");
        sdkRequest.setHeaderValue(accessToken);
        sdkRequest.setDomainUrl(domain);


        ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(sdkRequest);

    }

    public static void getSettings(ZTeamDriveRestClient client, String teamArrayId) throws Exception {

        // Reading goes through getTeamStore rather than getSettingsStore. The generic type makes
        // findOne("settings") return a Settings for that team.
        ZTeamDriveNetworkStore<Settings> resStore = client.getTeamStore(teamArrayId);

        Settings settings = resStore.findOne("settings").response;
        // Both the Settings class and the returned object are passed to PrintVariables.toString,
        // and its string result is logged in one message.
        String attr2v = PrintVariables.toString(Settings.class, settings);
        logger.info(":::::::::::::: Settings Values ::::::::::" + attr2v);

    }

    public static void changeContent(ZTeamDriveRestClient client, String teamArrayId) {
        try {

            ZTeamDriveNetworkStore<Settings> resStore = client.getSettingsStore(teamArrayId);
            // A fresh Settings is used, so this setter is the only value the code sets before
            // save(teamArrayId, settings). The returned response replaces the local variable.
            Settings settings = new Settings();
            settings.setIsDocumentConversion(true);
            settings = resStore.save(teamArrayId, settings).response;
            logger.info(":::::::::::::: Converting all files into TeamDrive Format is enabled");
        } catch (Exception e) {
            // Only the exception's string form is concatenated into the message.
            // allowMobileDevices and allowSyncDevices instead pass the exception as the throwable
            // argument.
            logger.log(Level.INFO, "::::::::::::::  " + e);

        }
    }

    public static void changeConversionPermisision(ZTeamDriveRestClient client, String teamArrayId) {
        try {
            ZTeamDriveNetworkStore<Settings> resStore = client.getSettingsStore(teamArrayId);
            Settings settings = new Settings();
            settings.setAllowWsToChangeConversion(true);
            settings = resStore.save(teamArrayId, settings).response;
            logger.info(":::::::::::::: Allow TeamFolder admin to choose this option is enabled");
        } catch (Exception e) {
            logger.log(Level.INFO, "::::::::::::::  " + e);

        }
    }

    public static void createTeamFolder(ZTeamDriveRestClient client, String teamArrayId) {
        try {
            ZTeamDriveNetworkStore<Settings> resStore = client.getSettingsStore(teamArrayId);
            Settings settings = new Settings();
            // After setting 1, the branch below reads getAllowCreateWs from the saved reply. A
            // value of 0 logs that anyone can create a public team folder, and any other value
            // logs that only the team admin can.
            settings.setAllowCreateWs(1);
            settings = resStore.save(teamArrayId, settings).response;
            if (settings.getAllowCreateWs() == 0) {
                logger.info(":::::::::::::: Anyone can create a Public TeamFolder");
            } else {
                logger.info(":::::::::::::: Team Admin only can create a Public Team Folder");
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "::::::::::::::  " + e);

        }
    }

    public static void allowExternalSharing(ZTeamDriveRestClient client, String teamArrayId) {
        try {
            ZTeamDriveNetworkStore<Settings> resStore = client.getSettingsStore(teamArrayId);
            Settings settings = new Settings();
            // External sharing is switched with a change-style method rather than a setter. The
            // request still goes through save with the same team id as the store.
            settings.changeAllowExternalSharing(true);
            settings = resStore.save(teamArrayId, settings).response;
            logger.info(":::::::::::::: External Sharing is enabled");
        } catch (Exception e) {
            logger.log(Level.INFO, "::::::::::::::  " + e);

        }
    }

    public static void allowMobileDevices(ZTeamDriveRestClient client, String teamArrayId, Boolean choice) {
        try {


            ZTeamDriveNetworkStore<Settings> resStore = client.getSettingsStore(teamArrayId);
            Settings settings = new Settings();
            settings.changeIsMobileEnabled(choice);
            settings = resStore.save(teamArrayId, settings).response;
            // choice is a boxed Boolean, so choice == true unboxes it. If choice is null and the
            // calls before succeed, a NullPointerException is thrown here and the catch below logs
            // it.
            if (choice == true) {
                logger.info(":::::::::::::: Installation of mobile app is enabled for Team");
            } else {
                logger.info(":::::::::::::: Installation of mobile app is disabled for Team");
            }
        } catch (Exception e) {
            // Passing e as the throwable argument makes the log record carry the exception itself,
            // including its stack trace, not just its text.
            logger.log(Level.INFO, "::::::::::::::  ", e);

        }
    }

    public static void allowSyncDevices(ZTeamDriveRestClient client, String teamArrayId, Boolean choice) {
        try {


            ZTeamDriveNetworkStore<Settings> resStore = client.getSettingsStore(teamArrayId);
            Settings settings = new Settings();
            settings.changeIsSyncEnabled(choice);
            settings = resStore.save(teamArrayId, settings).response;
            // Same unboxing as in allowMobileDevices: the logged message follows choice, not the
            // value returned by save.
            if (choice == true) {
                logger.info(":::::::::::::: Installation of Desktop app is enabled for Team");
            } else {
                logger.info(":::::::::::::: Installation of Desktop app is disabled for Team");
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "::::::::::::::  ", e);

        }
    }
}
