/*
 * Creates, renames and deletes categories through the category store that a rest client provides,
 * logging the created category's fields. Each method builds a new Category holding only the fields
 * its operation needs. Creation sends it with create, while rename and delete both send it with
 * save against an existing category id. The main method only sets up request configuration, an API
 * request and a connector.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Category;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class for Category methods
 */
public class CategoryTest
{
  static ZTeamDriveSDKConstants con = new ZTeamDriveSDKConstants();
  final static Logger LOGGER = Logger.getLogger(CategoryTest.class.getName());

  public static void main(String[] args) throws Exception
  {
    // Request configuration is initialized first, and the API request and connector are built only
    // after it.
    ZTeamDriveRequestConfig.initialize("", "us");
    ZTeamDriveAPIRequest zTeamDriveAPIRequest = null;
    zTeamDriveAPIRequest = new ZTeamDriveAPIRequest();
    // The request carries an Authorization header and a domain URL placeholder, and the connector
    // is constructed from this request.
    zTeamDriveAPIRequest.setHeaderName("Authorization");
    zTeamDriveAPIRequest.setHeaderValue("");
    zTeamDriveAPIRequest.setDomainUrl("<domain>");
    ZTeamDriveAPIConnector zTeamDriveAPIConnector = new ZTeamDriveAPIConnector(zTeamDriveAPIRequest);

  }

  /**
   * Category Creation
   *
   * @param restClient    instance
   * @param categoryName  category name
   * @param libraryId     libraryId
   */
  public static void createCategory(ZTeamDriveRestClient restClient, String categoryName, String libraryId) throws Exception
  {
    ZTeamDriveNetworkStore<Category> categoryStore = restClient.getCategoryStore();
    Category category = new Category();
    category.setLibraryId(libraryId);
    category.setCategoryName(categoryName);
    // create returns an APIResponse, and only its response field, the category as the server
    // returned it, is kept and printed.
    Category created = categoryStore.create(category).response;
    String cateinfo = PrintVariables.toString(Category.class, created);
    LOGGER.log(Level.INFO, "-----Category Values {0}", new Object[] { cateinfo });

  }

  /**
   * Category Deletion
   *
   * @param restClient  instance
   * @param categoryId  categoryId
   */
  public static void deleteCategory(ZTeamDriveRestClient restClient, String categoryId) throws Exception
  {
    ZTeamDriveNetworkStore<Category> categoryStore = restClient.getCategoryStore();
    Category category = new Category();
    // delete() is called on an otherwise empty Category, and save then sends it for categoryId, so
    // deletion goes through the store's save path rather than a delete call on the store.
    category.delete();
    Category deleted = categoryStore.save(categoryId, category).response;
  }

  /**
   * Category Rename
   *
   * @param restClient    instance
   * @param categoryName  category name
   * @param categoryId    categoryId
   */
  public static void updateCategoryName(ZTeamDriveRestClient restClient, String categoryName, String categoryId) throws Exception
  {
    ZTeamDriveNetworkStore<Category> categoryStore = restClient.getCategoryStore();
    Category category = new Category();
    // Only the name is set, so the save for categoryId carries just the new name.
    category.setCategoryName(categoryName);
    Category deleted = categoryStore.save(categoryId, category).response;
  }

}
