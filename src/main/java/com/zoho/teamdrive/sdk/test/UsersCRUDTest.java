/*
 * Runs user-level Team Drive operations against a live client: adding a member, reading a user's
 * workspaces, labeled files, labels and tasks, changing status, toggling the mobile and desktop
 * app permissions, re-inviting and deleting. Each method gets a user network store from the client
 * it is passed. It builds a fresh User model that carries only the fields the operation changes,
 * sends it with create, save, findAll or delete, and logs the result at INFO. The client is the
 * only state the methods share, and getUserWorkspaces also sets headers on it.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Labels;
import com.zoho.teamdrive.sdk.model.Tasks;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.util.HeaderParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsersCRUDTest {

  static ZTeamDriveSDKConstants constants = new ZTeamDriveSDKConstants();

  static final Logger logger = Logger.getLogger(UsersCRUDTest.class.getName());

  public static void main(String[] args) throws Exception {

    // Builds a client for the "us" region; every other method here takes a client made this way as
    // its first argument.
    ZTeamDriveRestClient client = ZTeamDriveRequestConfig.initialize("", "us");
  }

  public static void addMemberToTeam(ZTeamDriveRestClient client, String emailId,
      ZTeamDriveRoles roleId, String parentId) throws Exception {

    // The store is fetched without a user id because this call creates a new member; the parentId
    // set on the model says where the member goes.
    ZTeamDriveNetworkStore<User> networkStore = client.getUserStore();
    User model = new User();
    model.setEmailId(emailId);
    model.setRoleId(roleId);
    model.setParentId(parentId);
    // Member type and expiry are sent as the fixed values 1 and -1L rather than taken from the
    // parameters.
    model.setMemberType(1);
    model.setExpiryDateInMillis(-1L);
    User user = networkStore.create(model).response;
    // PrintVariables renders the returned User by its class, and the text is concatenated into the
    // message, so no {0} placeholder is used here.
    String users = PrintVariables.toString(User.class, user);
    String log = "-----User Values\t" + users;
    logger.log(Level.INFO, log);
  }

  public static void getUserWorkspaces(ZTeamDriveRestClient client, String id) throws Exception {
    List<HeaderParam> headerParam = new ArrayList<>();
    // The header is stored on the client rather than passed with the request, so it has to be set
    // before the store is fetched and findAll runs.
    HeaderParam param = new HeaderParam("isAccessedFromAdmin", "1");
    headerParam.add(param);
    client.setHeaders(headerParam);
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    // The store is raw, so the response is cast through a raw List; the cast is unchecked, and a
    // wrong element type only shows up as a ClassCastException when the loop reads an element.
    List<Workspace> workspaces = (List<Workspace>) (List) networkStore.findAll("workspaces").response;

    for (Iterator<Workspace> iterator = workspaces.iterator(); iterator.hasNext();) {
      Workspace workspace = iterator.next();
      String log = "-----User workspace Values\t {0}";
      // java.util.logging fills {0} with the workspace object itself, so its toString decides what
      // is printed.
      logger.log(Level.INFO, log, workspace);
    }
  }

  public static void getUserLabeledFiles(ZTeamDriveRestClient client, String id) throws Exception {
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    List<Files> files = (List<Files>) (List) networkStore.findAll("labeledfiles").response;

    for (Iterator<Files> iterator = files.iterator(); iterator.hasNext();) {
      Files file = iterator.next();
      String log = "-----Labeledfiles Values\t {0}";
      logger.log(Level.INFO, log, file);
    }


  }

  public static void getUserLabels(ZTeamDriveRestClient client, String id) throws Exception {
    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    // This follows the same raw-store and unchecked-cast path as the workspace listing, but reads
    // the "labels" collection; an empty list logs nothing.
    List<Labels> getLabels = (List<Labels>) (List) networkStore.findAll("labels").response;
    for (Iterator<Labels> iterator = getLabels.iterator(); iterator.hasNext();) {
      Labels labels2 = iterator.next();
      String log = "-----Labels \t {0}";
      logger.log(Level.INFO, log, labels2);
    }
  }

  public static void changeMemberStatus(ZTeamDriveRestClient client, String id,
      ZTeamDriveSDKConstants.UserStatus memberStatus) throws Exception {
    ZTeamDriveNetworkStore<User> networkStore = client.getUserStore(id);
    User model = new User();
    // The model starts blank, so the status set by changeStatus is its only populated field. The
    // same id picks the store and names the record to save.
    model.changeStatus(memberStatus);

    User response = networkStore.save(id, model).response;
    String users = PrintVariables.toString(User.class, response);
    String log = "-----User Values\t" + users;
    logger.log(Level.INFO, log);
  }

  public static void deleteMember(ZTeamDriveRestClient client, String id) throws Exception {
    ZTeamDriveNetworkStore<User> networkStore = client.getUserStore();
    // delete returns a boolean, which is appended straight after the text with no separator.
    boolean response = networkStore.delete(id);
    String log = "-----User Values" + response;
    logger.log(Level.INFO, log);

  }

  public static void reinviteUser(ZTeamDriveRestClient client, String id) throws Exception {
    // Logger.getLogger returns the same instance for the same name, so this local logger is the
    // one held in the static field.
    Logger logger = Logger.getLogger(UsersCRUDTest.class.getName());
    ZTeamDriveNetworkStore<User> networkStore = client.getUserStore();
    User model = new User();
    model.reInvite(true);

    User response = networkStore.save(id, model).response;
    // The logged value is the reinvite flag read back from the saved user.
    logger.info("::::::::::::::::" + response.getReinvite());
  }

  public static void allowMobileDevices(ZTeamDriveRestClient client, String id, Boolean isAllowed) {
    // Every failure is caught and logged at INFO with the exception, so callers never see an
    // exception. A null isAllowed throws NullPointerException when the if unboxes it after the
    // save, and the catch logs that too.
    try {
      ZTeamDriveNetworkStore<User> networkStore = client.getUserStore(id);
      User model = new User();
      model.setIsMobileEnabled(isAllowed);

      User response = networkStore.save(id, model).response;

      if (isAllowed) {
        String msg = ":::::::::::::: Installation of mobile app is enabled for user";
        logger.info(msg);
      } else {
        String msg = ":::::::::::::: Installation of mobile app is disabled for user";
        logger.info(msg);
      }
    } catch (Exception e) {
      String log = "::::::::::::::  ";
      logger.log(Level.INFO, log, e);
    }
  }

  public static void allowSyncDevices(ZTeamDriveRestClient client, String id, Boolean isAllowed) {
    try {
      ZTeamDriveNetworkStore<User> networkStore = client.getUserStore(id);

      User model = new User();
      // This mirrors allowMobileDevices but sets the sync flag, with the same catch-all handling
      // and the same behaviour for a null isAllowed.
      model.setIsSyncEnabled(isAllowed);

      User response = networkStore.save(id, model).response;

      if (isAllowed) {
        String msg = ":::::::::::::: Installation of desktop app is enabled for user";
        logger.info(msg);
      } else {
        String msg = ":::::::::::::: Installation of desktop app is disabled for user";
        logger.info(msg);
      }
    } catch (Exception e) {
      String log = "::::::::::::::  ";
      logger.log(Level.INFO, log, e);
    }
  }

  public static void getUserTasks(ZTeamDriveRestClient client, String id, String taskType,
      String taskStatus) throws Exception {

    ZTeamDriveNetworkStore networkStore = client.getUserStore(id);
    QueryCriteria criteria = new QueryCriteria();
    // Filter names and values are matched by position: index 0 pairs "type" with taskType and
    // index 1 pairs "status" with taskStatus. The two lists must therefore keep the same order and
    // length.
    List<String> filterType = Arrays.asList("type", "status");

    criteria.setFilterType(filterType);
    List<String> filterValue = Arrays.asList(taskType, taskStatus);
    criteria.setFilterValue(filterValue);

    List<Tasks> responses = (List<Tasks>) networkStore.findAll("tasks", criteria).response;

    String log = "-----taskInfo {0}";
    for (Iterator<Tasks> iterator = responses.iterator(); iterator.hasNext();) {
      Tasks tasks = iterator.next();
      // Each task is rendered field by field through PrintVariables before it fills the {0}
      // placeholder.
      String taskToString = PrintVariables.toString(Tasks.class, tasks);
      logger.log(Level.INFO, log, taskToString);
    }
  }



}
