/*
 * Assigns the saveToMyAccountWebService field of an already built SaveToAccountTask. injectMembers
 * draws the service from the provider given to create or the constructor. The static setter holds
 * the single assignment and is also used by SaveToAccountTask_Factory.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveToAccountTask_MembersInjector implements MembersInjector<SaveToAccountTask> {
  private final Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

  public SaveToAccountTask_MembersInjector(
      Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    this.saveToMyAccountWebServiceProvider = saveToMyAccountWebServiceProvider;
  }

  public static MembersInjector<SaveToAccountTask> create(
      Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    return new SaveToAccountTask_MembersInjector(saveToMyAccountWebServiceProvider);
  }

  @Override
  public void injectMembers(SaveToAccountTask instance) {
    // Each call fetches a fresh value from the provider and overwrites whatever the field held
    // before.
    injectSaveToMyAccountWebService(instance, saveToMyAccountWebServiceProvider.get());
  }

  /**
   * Direct write to the task's field, so the field cannot be made private without breaking this
   * class. Null is assigned unchanged.
   */
  public static void injectSaveToMyAccountWebService(SaveToAccountTask instance,
      SaveToMyAccountWebService saveToMyAccountWebService) {
    instance.saveToMyAccountWebService = saveToMyAccountWebService;
  }
}
