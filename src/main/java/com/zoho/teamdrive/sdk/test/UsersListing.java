/*
 * Lists the collections that belong to a user: recent, favorite, unread and searched files,
 * suggestions, collaborators, groups, contacts, teams, notifications, devices, organizations,
 * libraries and the private space. Each method gets a user store for the given id, calls findAll
 * with a collection name, casts the response to a list of the matching model type, and logs one
 * line per element. The element type comes only from that cast, not from the store's type
 * parameter. main builds a client and a connector, then lists devices with the client.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.AutoComplete;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Libraries;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsersListing {

	static final Logger logger = Logger.getLogger(UsersListing.class.getName());

	static ZTeamDriveSDKConstants constants = new ZTeamDriveSDKConstants();

	public static void main(String[] args) throws Exception {

      ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize("", "us");
      // The request carries an Authorization header and a domain URL, and it is wrapped in a
      // connector; the listing call below uses the client, not this connector.
      ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
      request.setHeaderName("Authorization");
      request.setHeaderValue("");
      request.setDomainUrl("<domain>");
      ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(request);
      getDevices(client, "");
    }

	public static void getPersonalRecentFilesListing(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Files> networkStore = client.getUserStore(id);
    // Casting through a raw List lets the compiler accept the conversion whatever type findAll's
    // response declares; the cast is unchecked.
    List<Files> teams = (List<Files>) (List) networkStore.findAll("recentfiles").response;

    for (Files files : teams) {
      String log = "-----File Name" + files.name;
      logger.log(Level.INFO, log);
    }
  }

  public static void getPersonalFavoritesFilesListing(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Files> networkStore = client.getUserStore(id);
    // Same path as the recent files listing, reading the "favoritedfiles" collection; only the
    // name field of each file is logged.
    List<Files> teams = (List<Files>) (List) networkStore.findAll("favoritedfiles").response;

    for (Files files : teams) {
      String log = "-----File Name" + files.name;
      logger.log(Level.INFO, log);
    }
  }

  public static void getUserPrivateSpace(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Files> networkStore = client.getUserStore(id);
    // The store is typed for Files while the elements are cast to PrivateSpace. The raw List cast
    // is what allows this, and a mismatch would surface as a ClassCastException inside the loop.
    List<PrivateSpace> teams = (List<PrivateSpace>) (List) networkStore.findAll("privatespace").response;

    for (PrivateSpace files : teams) {
      String log = "-----Private Space Id" + files.getPrivatespaceId();
      logger.log(Level.INFO, log);
    }
  }

  public static void getSearchRecords(ZTeamDriveRestClient client, String id) throws Exception{
    // A raw store returns a raw response, so a single cast to the list type is enough here.
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<Files> teams = (List<Files>) networkStore.findAll("records").response;

    for (Files files : teams) {
      String log = "-----Files Name\t" + files.name;
      logger.log(Level.INFO, log);
    }
  }

  public static void getAutoCompleteSuggestions(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<AutoComplete> teams = (List<AutoComplete>) networkStore.findAll("recordsuggestions").response;

    // Suggestions are read as AutoComplete and only their file id is logged.
    for (AutoComplete files : teams) {
      String log = "-----File Id\t" + files.getFileId();
      logger.log(Level.INFO, log);
    }
  }

  public static void getCollaborators(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<Collaborators> teams = (List<Collaborators>) networkStore.findAll("collaborators").response;

    for (Collaborators files : teams) {
      String log = "-----Collaborator Name" + files.getName();
      logger.log(Level.INFO, log);
    }
  }

  public static void getPersonalGroups(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<Groups> teams = (List<Groups>) networkStore.findAll("groups").response;

    for (Groups files : teams) {
      String log = "-----Group Name" + files.getName();
      logger.log(Level.INFO, log);
    }
  }

  public static void getPersonalContacts(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Contacts> networkStore = client.getUserStore(id);
    List<Contacts> teams = (List<Contacts>) (List) networkStore.findAll("personalcontacts").response;

    for (Contacts files : teams) {
      // Each contact is logged by its email address.
      String log = "-----Contacts Id" + files.getEmailId();
      logger.log(Level.INFO, log);
    }
  }

  public static void getTeams(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Team> networkStore = client.getUserStore(id);
    List<Team> teams = (List<Team>) (List) networkStore.findAll("teams").response;

    // Team names are read from the public name field rather than through a getter.
    for (Team files : teams) {
      String log = "-----Contacts Id" + files.name;
      logger.log(Level.INFO, log);
    }
  }

  public static void getNotifications(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Notification> networkStore = client.getUserStore(id);
    List<Notification> teams = (List<Notification>) (List) networkStore.findAll("notifications").response;

    for (Notification files : teams) {
      // Only the user behind each notification event is logged.
      String log = "-----Contacts Id\t" + files.getEventByUser();
      logger.log(Level.INFO, log);
    }
  }

  public static void getUnreadFiles(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore<Files> networkStore = client.getUserStore(id);
    List<Files> teams = (List<Files>) (List) networkStore.findAll("unreadfiles").response;

    for (Files files : teams) {
      String log = "-----File name\t" + files.name;
      logger.log(Level.INFO, log);
    }
  }

  public static void getDevices(ZTeamDriveRestClient client, String id) throws Exception{
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<Devices> teams = (List<Devices>) networkStore.findAll("devices").response;

    for (Devices files : teams) {
      String log = "-----Device name\t{0}";
      // The device name is passed as the {0} parameter, so the formatter merges it into the
      // message only when the record is published.
      logger.log(Level.INFO, log, files.getDeviceName());
    }
  }

  public static void getOrganizationListing(ZTeamDriveRestClient client, String id) throws Exception {
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<Organization> response = (List<Organization>) networkStore.findAll("organization").response;
    for (Iterator<Organization> iterator = response.iterator(); iterator.hasNext(); ) {
      Organization organization = iterator.next();
      // Organizations, unlike the simpler listings, are logged in full through PrintVariables
      // rather than by one field.
      String orgToString = PrintVariables.toString(Organization.class, organization);
      String log = "-----OrgInfo Info ::: {0}";
      logger.log(Level.INFO, log, orgToString);
    }
  }

  public static void getLibraries(ZTeamDriveRestClient client, String userId) throws Exception {
    ZTeamDriveNetworkStore networkStore = client.getUserStore(userId);
    // The libraries listing is keyed by the user id given; each library is then rendered in full
    // before logging.
    List<Libraries> libraries = (List<Libraries>) networkStore.findAll("libraries").response;

    for (Iterator<Libraries> iterator = libraries.iterator(); iterator.hasNext(); ) {
      Libraries library = iterator.next();
      String libraryInfo = PrintVariables.toString(Libraries.class, library);
      String msg = "-----Library info ::: {0}";
      logger.log(Level.INFO, msg, libraryInfo);
    }
  }

}
