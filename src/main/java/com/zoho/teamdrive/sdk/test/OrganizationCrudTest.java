package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.model.Organization;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sample calls that create and update an organization through the organization network store. Each
 * method sends a request object and logs the Organization read from the response field.
 */
public class OrganizationCrudTest {

    final static Logger LOGGER = Logger.getLogger(OrganizationCrudTest.class.getName());
    static com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants con = new com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants();

    public static void main(String[] args) throws Exception {

        /*Token parsing Based Initialization */
        ZTeamDriveRequestConfig.initialize("", "us");
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setHeaderName("Authorization");
        request.setHeaderValue("");
        request.setDomainUrl("<domain>");
        // The connector is built and then dropped, and main makes no organization call, so the
        // static methods below run only when a caller passes in a client.
        new ZTeamDriveAPIConnector(request);

    }


    /**
     * The store is taken without an organization id because the organization is being created
     * here. The id of the new organization comes back in the returned object.
     */
    public static void createOrganization(ZTeamDriveRestClient connector, String organizationName, String description) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore<Organization> organizationNetworkStore = connector.getOrganizationStore();
        /*Creating a request instance for the interface*/
        Organization organization = new Organization();
        /*Setting the required organization name*/
        organization.name = organizationName;
        /*Setting the optional organization description*/
        organization.description = description;
        /*The invokation of the create method*/
        Organization createdOrganization = organizationNetworkStore.create(organization).response;
        /*Returns the details of the organization created. */
        String organizationValues = PrintVariables.toString(Organization.class, createdOrganization);
        // The {0} placeholder is filled from the single parameter, so the values string is logged
        // unchanged.
        LOGGER.log(Level.INFO, "-----Organization Values {0}", organizationValues);

    }

    /**
     * The store is scoped to orgId, and save is given the same orgId. The request starts from a
     * new Organization, not a fetched one, so only what changeName applies is sent.
     */
    public static void renameOrganization(ZTeamDriveRestClient connector, String orgId, String organizationName) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore<Organization> organizationNetworkStore = connector.getOrganizationStore(orgId);
        /*Creating a request instance for the interface*/
        Organization organization = new Organization();
        /*Setting the required rename name of the organization.*/
        organization.changeName(organizationName);
        /*The invokation of the save method*/
        Organization createdOrganization = organizationNetworkStore.save(orgId, organization).response;
        /*Returns the details of the renamed organization.*/
        String organizationValues = PrintVariables.toString(Organization.class, createdOrganization);
        LOGGER.log(Level.INFO, "-----Organization Values {0}", organizationValues);

    }

    /**
     * This follows the same pattern as renameOrganization. Only the changeDescription call is
     * applied to a new Organization before it is saved under orgId.
     */
    public static void changeOrganizationDescription(ZTeamDriveRestClient connector, String orgId, String organizationDesc) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore<Organization> organizationNetworkStore = connector.getOrganizationStore(orgId);
        /*Creating a request instance for the interface*/
        Organization organization = new Organization();
        /*Setting the required description value to the organization.*/
        organization.changeDescription(organizationDesc);
        /*The invokation of the save method*/
        Organization createdOrganization = organizationNetworkStore.save(orgId, organization).response;
        /*Returns the details of the organization's description changed. */
        String organizationValues = PrintVariables.toString(Organization.class, createdOrganization);
        LOGGER.log(Level.INFO, "-----Organization Values {0}", organizationValues);

    }

    /**
     * The preferred flag is passed straight through. A false value is sent as given, so one method
     * covers both setting and clearing the flag.
     */
    public static void changePreferredOrganization(ZTeamDriveRestClient connector, String orgId, boolean preferred) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore<Organization> organizationNetworkStore = connector.getOrganizationStore(orgId);
        /*Creating a request instance for the interface*/
        Organization organization = new Organization();
        /*Setting the flag value to preferred organization.*/
        organization.markAsPreferred(preferred);
        /*The invokation of the save method*/
        Organization createdOrganization = organizationNetworkStore.save(orgId, organization).response;
        /*Returns the details of organization's preferred flag changed.*/
        String organizationValues = PrintVariables.toString(Organization.class, createdOrganization);
        LOGGER.log(Level.INFO, "-----Organization Values {0}", organizationValues);

    }

    /**
     * This mirrors changePreferredOrganization for the last-viewed flag. Both true and false are
     * sent through save under orgId.
     */
    public static void changeLastViewedOrganization(ZTeamDriveRestClient connector, String orgId, boolean lastViewed) throws Exception {

        /*A reference for handling the networking operations in the module Organization*/
        ZTeamDriveNetworkStore<Organization> organizationNetworkStore = connector.getOrganizationStore(orgId);
        /*Creating a request instance for the interface*/
        Organization organization = new Organization();
        /*Setting the flag value to the last viewed organization.*/
        organization.markAsLastViewed(lastViewed);
        /*The invokation of the save method*/
        Organization createdOrganization = organizationNetworkStore.save(orgId, organization).response;
        /*Returns the details of organization's last viewed flag changed. */
        String organizationValues = PrintVariables.toString(Organization.class, createdOrganization);
        LOGGER.log(Level.INFO, "-----Organization Values {0}", organizationValues);

    }

}
