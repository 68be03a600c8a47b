package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Password;
import com.zoho.teamdrive.sdk.response.APIResponse;
import com.zoho.teamdrive.sdk.util.HeaderParam;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sample password validation. The link id and password are posted as form data with the caller's
 * cookie, and the response code and first header are logged.
 */
public class PasswordValidationTest {

    final static Logger LOGGER = Logger.getLogger(PasswordValidationTest.class.getName());
    static com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants con = new com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants();

    public static void main(String[] args) throws Exception {

        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setHeaderName("Authorization");
        request.setHeaderValue("");
        request.setDomainUrl("");

        /** Token parsing Based Intializatin
         */
        ZTeamDriveAPIConnector connector = new ZTeamDriveAPIConnector(request);
        // The connector variable is declared as ZTeamDriveAPIConnector, so this call binds to the
        // overload with that exact parameter type, not the ZTeamDriveRestClient one.
        validatePassword(connector, "", "123", "");
    }

    /**
     * The request is sent through create with FORM_DATA content type, not through the default
     * create. The full APIResponse is kept so that its code and headers can be read.
     */
    public static void validatePassword(ZTeamDriveAPIConnector connector, String validatePasswordId, String password, String cookie) throws Exception {
        /*A reference for handling the networking operations in the module Password*/
        ZTeamDriveNetworkStore<Password> passwordNetworkStore = connector.getPasswordStore();
        /*Creating a hearparam instance to hold the headervalues*/
        List<HeaderParam> params = new ArrayList<>();
        // The cookie goes out as a request header named "Cookie". Its value is passed through as
        // given.
        params.add(new HeaderParam("Cookie", cookie));
        /*Creating a request instance for the interface*/
        Password password1 = new Password();
        /*Setting the required unique identifier*/
        password1.linkId = validatePasswordId;
        /*Setting the required password keyword for validation*/
        password1.password = password;

        /*The invokation of the create method,the response is handled with the class APIResponse*/
        APIResponse apiResponse = passwordNetworkStore.create(password1, params, ZTeamDriveSDKConstants.ContentType.FORM_DATA);

        /*Returns the cookies of the validated password.*/
        List<HeaderParam> headerParams = apiResponse.headers;
        // get(0) throws IndexOutOfBoundsException when the response has no headers, and
        // NullPointerException when headers is null.
        LOGGER.log(Level.INFO, "-----Response Code : {0}, Headers {1}", new Object[]{apiResponse.code, headerParams.get(0).toString()});
    }
    
    /**
     * This body matches the overload above and accepts any ZTeamDriveRestClient.
     */
    public static void validatePassword(ZTeamDriveRestClient connector, String validatePasswordId, String password, String cookie) throws Exception {
        /*A reference for handling the networking operations in the module Password*/
        ZTeamDriveNetworkStore<Password> passwordNetworkStore = connector.getPasswordStore();
        /*Creating a hearparam instance to hold the headervalues*/
        List<HeaderParam> params = new ArrayList<>();
        params.add(new HeaderParam("Cookie", cookie));
        /*Creating a request instance for the interface*/
        Password password1 = new Password();
        /*Setting the required unique identifier*/
        password1.linkId = validatePasswordId;
        /*Setting the required password keyword for validation*/
        password1.password = password;

        /*The invokation of the create method,the response is handled with the class APIResponse*/
        APIResponse apiResponse = passwordNetworkStore.create(password1, params, ZTeamDriveSDKConstants.ContentType.FORM_DATA);

        /*Returns the cookies of the validated password.*/
        List<HeaderParam> headerParams = apiResponse.headers;
        // get(0) throws IndexOutOfBoundsException when the response has no headers, and
        // NullPointerException when headers is null.
        LOGGER.log(Level.INFO, "-----Response Code : {0}, Headers {1}", new Object[]{apiResponse.code, headerParams.get(0).toString()});
    }

}
