package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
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
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Timeline;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sample read calls on the organization store. Each method scopes the store to the id it is given,
 * and reads one object or a list by a key such as "workspaces" or "teams". Every element is logged
 * with the same "Organization Info" prefix, whatever its type.
 */
public class OrganizationListingTest {

    public static final Logger LOGGER = Logger.getLogger(OrganizationListingTest.class.getName());
    static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

    public static void main(String[] args) throws Exception {

        /*Token parsing Based Initialization */
        ZTeamDriveRequestConfig.initialize("", "us");
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setHeaderName("Authorization");
        request.setHeaderValue("");
        request.setDomainUrl("<domain>");
        new ZTeamDriveAPIConnector(request);

    }

    /**
     * findOne("currentuser") goes through the organization store. The response is cast to User, so
     * a response of another type fails here with ClassCastException.
     */
    public static void getCurrentUser(ZTeamDriveRestClient connector, String orgId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore userNetworkStore = connector.getOrganizationStore(orgId);
        /*The invokation of the findOne method*/
        User user = (User) userNetworkStore.findOne("currentuser").response;
        /*Returns the details of the current user.*/
        String userValues = PrintVariables.toString(User.class, user);
        LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", userValues);

    }

    /**
     * orgSettingId is used as the organization id that scopes the store. The settings object is
     * read under the "settings" key.
     */
    public static void getOrganizationSetting(ZTeamDriveRestClient connector, String orgSettingId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore userSettingsNetworkStore = connector.getOrganizationStore(orgSettingId);
        /*The invokation of the findOne method*/
        Settings userSettings = (Settings) userSettingsNetworkStore.findOne("settings").response;
        /*Returns the details of the organization settings.*/
        String userSettingsValues = PrintVariables.toString(Settings.class, userSettings);
        LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", userSettingsValues);

    }

    /**
     * This lists search records under the "records" key with no criteria. Compare
     * getOrganizationSearchRecordsByCriteria, which adds a search type.
     */
    public static void getOrganizationSearchRecords(ZTeamDriveRestClient connector, String orgSearchRecordId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgSearchRecordId);
        /*The invokation of the findAll method*/
        List<Files> allSearchFileList = (List<Files>) organizationNetworkStore.findAll("records").response;
        // A null response list throws NullPointerException here. An empty list logs nothing.
        Iterator allSearchFileIterator = allSearchFileList.iterator();
        /*Returns the search fetched records in the organization.*/
        while (allSearchFileIterator.hasNext()) {
            // The iterator is raw, so each element needs this cast. A non-Files element fails here
            // with ClassCastException.
            Files files = (Files) allSearchFileIterator.next();
            String filesValues = PrintVariables.toString(Files.class, files);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", filesValues);
        }

    }

    /**
     * This is the same listing as getOrganizationSearchRecords, but the criteria object carries
     * searchType into findAll.
     */
    public static void getOrganizationSearchRecordsByCriteria(ZTeamDriveRestClient connector, String orgSearchRecordId, String searchType) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgSearchRecordId);
        /*Creating a criteria instance to set the query parameters*/
        QueryCriteria criteria = new QueryCriteria();
        /*Setting the search type*/
        criteria.searchType = searchType;
        /*The invokation of the findAll method*/
        List<Files> allSearchFileList = (List<Files>) organizationNetworkStore.findAll("records", criteria).response;
        // A null response list throws NullPointerException here. An empty list logs nothing.
        Iterator allSearchFileIterator = allSearchFileList.iterator();
        /*Returns the search fetched records for the specific search parameter.*/
        while (allSearchFileIterator.hasNext()) {
            Files files = (Files) allSearchFileIterator.next();
            String filesValues = PrintVariables.toString(Files.class, files);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", filesValues);
        }
    }

    /**
     * This reads suggestions under the "recordsuggestions" key, and each element is logged as an
     * AutoComplete.
     */
    public static void getOrganizationAutoCompleteSuggestions(ZTeamDriveRestClient connector, String orgAutoCompleteSuggId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgAutoCompleteSuggId);
        /*The invokation of the findAll method*/
        List<AutoComplete> userAutoSuggList = (List<AutoComplete>) organizationNetworkStore.findAll("recordsuggestions").response;
        Iterator userAutoSuggIterator = userAutoSuggList.iterator();
        /*Returns the details of the list of user's autocomplete suggestion on the given search keyword.*/
        while (userAutoSuggIterator.hasNext()) {
            AutoComplete autoComplete = (AutoComplete) userAutoSuggIterator.next();
            String autoCompleteValues = PrintVariables.toString(AutoComplete.class, autoComplete);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", autoCompleteValues);

        }

    }

    /**
     * This lists workspaces under the "workspaces" key of the store scoped to orgZspaceId.
     */
    public static void getWorkspaces(ZTeamDriveRestClient connector, String orgZspaceId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgZspaceId);
        /*The invokation of the findAll method*/
        List<Workspace> workspaceList = (List<Workspace>) organizationNetworkStore.findAll("workspaces").response;
        // An empty list logs nothing. A null list throws NullPointerException.
        Iterator workspaceIterator = workspaceList.iterator();
        /*Returns the list of workspaces in the organization.*/
        while (workspaceIterator.hasNext()) {
            Workspace workspace = (Workspace) workspaceIterator.next();
            String workspaceValues = PrintVariables.toString(Workspace.class, workspace);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", workspaceValues);
        }

    }

    /**
     * This reads groups under the "groups" key, and each element is cast to Groups before it is
     * logged.
     */
    public static void getGroups(ZTeamDriveRestClient connector, String orgGroupId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgGroupId);
        /*The invokation of the findAll method*/
        List<Groups> groupsList = (List<Groups>) organizationNetworkStore.findAll("groups").response;
        Iterator groupsListIterator = groupsList.iterator();
        /*Returns the groups and associated users in the organziation.*/
        while (groupsListIterator.hasNext()) {
            Groups groups = (Groups) groupsListIterator.next();
            String groupSuggValues = PrintVariables.toString(Groups.class, groups);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", groupSuggValues);

        }

    }

    /**
     * This reads events under the "events" key, and each element is cast to Event.
     */
    public static void getEvents(ZTeamDriveRestClient connector, String orgEventId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgEventId);
        /*The invokation of the findAll method*/
        List<Event> eventsList = (List<Event>) organizationNetworkStore.findAll("events").response;
        Iterator eventsListIterator = eventsList.iterator();
        /*Returns the details of the list of events that take place in a TeamDrive.*/
        while (eventsListIterator.hasNext()) {
            Event events = (Event) eventsListIterator.next();
            String eventsSuggValues = PrintVariables.toString(Event.class, events);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", eventsSuggValues);

        }

    }

    /**
     * This lists access chart data under the "accesschartdata" key. Entries go to the class
     * LOGGER.
     */
    public static void getAccessChartData(ZTeamDriveRestClient connector, String orgAccessChartDataId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgAccessChartDataId);
        /*A logger reference for recording the informations*/
        Logger logger = Logger.getLogger(UsersListing.class.getName());
        /*The invokation of the findAll method*/
        List<AccessChartData> accessChartDataList = (List<AccessChartData>) organizationNetworkStore.findAll("accesschartdata").response;
        // A null response list throws NullPointerException here. An empty list logs nothing.
        Iterator accessChartDataListIterator = accessChartDataList.iterator();
        /*Returns the data of the individual team access chart.*/
        while (accessChartDataListIterator.hasNext()) {
            AccessChartData accessChartData = (AccessChartData) accessChartDataListIterator.next();
            String accessChartDataSuggValues = PrintVariables.toString(AccessChartData.class, accessChartData);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", accessChartDataSuggValues);

        }

    }

    /**
     * This reads timeline entries under the "timeline" key, and each element is cast to Timeline.
     */
    public static void getTimeLine(ZTeamDriveRestClient connector, String orgTimesLineId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgTimesLineId);
        /*The invokation of the findAll method*/
        List<Timeline> timeLineDataList = (List<Timeline>) organizationNetworkStore.findAll("timeline").response;
        Iterator timeLineDataListIterator = timeLineDataList.iterator();
        /*Returns the details of the list of events from the timeline.*/
        while (timeLineDataListIterator.hasNext()) {
            Timeline timeline = (Timeline) timeLineDataListIterator.next();
            String timeLineDataSuggValues = PrintVariables.toString(Timeline.class, timeline);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", timeLineDataSuggValues);

        }

    }

    /**
     * This reads organization members under the "users" key, and each element is cast to User.
     */
    public static void getOrganizationMembers(ZTeamDriveRestClient connector, String orgUserId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgUserId);
        /*The invokation of the findAll method*/
        List<User> orgUserList = (List<User>) organizationNetworkStore.findAll("users").response;
        Iterator orgUserListIterator = orgUserList.iterator();
        /*Returns the list of users.*/
        while (orgUserListIterator.hasNext()) {
            User user = (User) orgUserListIterator.next();
            String userSuggValues = PrintVariables.toString(User.class, user);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", userSuggValues);

        }

    }

    /**
     * This lists data templates under the "datatemplates" key, taken from the response field.
     */
    public static void getOrganizationDataTemplates(ZTeamDriveRestClient connector, String orgDateTempId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgDateTempId);
        /*The invokation of the findAll method*/
        List<DataTemplates> dataTemplateList = (List<DataTemplates>) organizationNetworkStore.findAll("datatemplates").response;
        Iterator dataTemplateListIterator = dataTemplateList.iterator();
        /*Returns the list of data templates in the TeamDrives organization.*/
        while (dataTemplateListIterator.hasNext()) {
            DataTemplates dataTemplates = (DataTemplates) dataTemplateListIterator.next();
            String dataTemplatesSuggValues = PrintVariables.toString(DataTemplates.class, dataTemplates);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", dataTemplatesSuggValues);

        }

    }

    /**
     * This lists teams under the "teams" key, taken from the response field.
     */
    public static void getOrganizationTeams(ZTeamDriveRestClient connector, String orgTeamId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgTeamId);
        /*The invokation of the findAll method*/
        List<Team> teamList = (List<Team>) organizationNetworkStore.findAll("teams").response;
        Iterator teamListIterator = teamList.iterator();
        /*Returns the list of teams in the organization.*/
        while (teamListIterator.hasNext()) {
            Team team = (Team) teamListIterator.next();
            String teamValues = PrintVariables.toString(Team.class, team);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", teamValues);

        }

    }

    /**
     * This lists libraries under the "libraries" key, taken from the response field.
     */
    public static void getOrganizationLibraries(ZTeamDriveRestClient connector, String orgLibraryId) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore organizationNetworkStore = connector.getOrganizationStore(orgLibraryId);
        /*The invokation of the findAll method*/
        List<Libraries> librariesList = (List<Libraries>) organizationNetworkStore.findAll("libraries").response;
        Iterator librariesListIterator = librariesList.iterator();
        /*Returns the list of libraries in the organization.*/
        while (librariesListIterator.hasNext()) {
            Libraries libraries = (Libraries) librariesListIterator.next();
            String librariesValues = PrintVariables.toString(Libraries.class, libraries);
            LOGGER.log(Level.INFO, "-----Organization Info ::: {0}", librariesValues);

        }

    }

}
