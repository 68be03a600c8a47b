/*
 * Registers, reads, updates and logs out a device record through the devices store of a rest
 * client, logging the returned device each time. Registration takes the store from
 * getDevicesStore() and calls create. The other three methods take the store from
 * getDevicesStore(deviceId) and address the device by that same id in find or save. Updates send a
 * new Devices object holding only the fields being changed. The main method runs only the
 * registration, with fixed sample values.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.response.APIResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DevicesCRUDTest
{
  final static Logger LOGGER = Logger.getLogger(DevicesCRUDTest.class.getName());

  static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();

  public static void main(String[] args) throws Exception
  {
    ZTeamDriveRestClient restClient = ZTeamDriveRequestConfig.initialize("", "us");
    String deviceId = "12345678901";
    String userId = "";
    // These two integers are passed unchanged as the app type and the OS type of the new device.
    Integer androidDevice = 3;
    Integer osType = 4;
    String appVersionInfo = "ver 2.0";
    String deviceName = "";
    linkDevice(restClient, deviceId, userId, androidDevice, osType, appVersionInfo, deviceName);
  }

  /**
   * All six arguments are copied onto a new Devices object before create, and the device the
   * server returns, not the local one, is printed.
   */
  public static void linkDevice(ZTeamDriveRestClient restClient, String deviceId, String userId, Integer appType, Integer osType, String appVersionInfo, String deviceName) throws Exception
  {
    ZTeamDriveNetworkStore<Devices> devicesStore = restClient.getDevicesStore();
    Devices newDevice = new Devices();
    newDevice.setAppDeviceId(deviceId);
    newDevice.setUserId(userId);
    newDevice.setAppType(appType);
    newDevice.setOsType(osType);
    newDevice.setAppVersionInfo(appVersionInfo);
    newDevice.setDeviceName(deviceName);
    APIResponse<Devices> deviceCreated = devicesStore.create(newDevice);
    Devices created = deviceCreated.response;
    String devInfo = PrintVariables.toString(Devices.class, created);
    LOGGER.log(Level.INFO, "-----Devices Values\t{0}", devInfo);
  }

  public static void logoutDevice(ZTeamDriveRestClient restClient, String deviceId, Integer status) throws Exception
  {
    // The store is scoped to deviceId and the same id is passed to save, so the status change
    // applies to that one device.
    ZTeamDriveNetworkStore<Devices> devicesStore = restClient.getDevicesStore(deviceId);
    Devices newDevice = new Devices();
    newDevice.setStatus(status);
    APIResponse<Devices> deviceCreated = devicesStore.save(deviceId, newDevice);
    Devices updated = deviceCreated.response;
    String devInfo = PrintVariables.toString(Devices.class, updated);
    LOGGER.log(Level.INFO, "-----Devices Values\t{0}", devInfo);
  }

  public static void getDevice(ZTeamDriveRestClient restClient, String deviceId) throws Exception
  {
    ZTeamDriveNetworkStore<Devices> devicesStore = restClient.getDevicesStore(deviceId);
    Devices newDevice = new Devices();
    // find fetches the device by id through the id-scoped store, and the fields it returns are
    // what gets printed.
    APIResponse<Devices> deviceFetched = devicesStore.find(deviceId);
    Devices fetched = deviceFetched.response;
    String devInfo = PrintVariables.toString(Devices.class, fetched);
    LOGGER.log(Level.INFO, "-----Devices Values\t{0}", devInfo);

  }

  public static void updateDeviceInfo(ZTeamDriveRestClient restClient, String deviceId, String appVersionInfo, String deviceName, long lastAccessedMilliSeconds) throws Exception
  {
    ZTeamDriveNetworkStore<Devices> devicesStore = restClient.getDevicesStore(deviceId);
    Devices newDevice = new Devices();
    newDevice.setAppVersionInfo(appVersionInfo);
    newDevice.setDeviceName(deviceName);
    // The last-accessed time is passed to the setter as a long count of milliseconds, and the same
    // save also carries the version info and device name.
    newDevice.setlastAccessedTimeInMillis(lastAccessedMilliSeconds);
    APIResponse<Devices> deviceUpdated = devicesStore.save(deviceId, newDevice);
    Devices updated = deviceUpdated.response;
    String devInfo = PrintVariables.toString(Devices.class, updated);
    LOGGER.log(Level.INFO, "-----Devices Values\t{0}", devInfo);
  }

}
