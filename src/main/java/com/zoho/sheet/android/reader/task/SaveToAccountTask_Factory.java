/*
 * Builds SaveToAccountTask objects for Dagger. get makes a bare task with newInstance, then
 * assigns its saveToMyAccountWebService field through SaveToAccountTask_MembersInjector's static
 * setter, so constructing and injecting stay separate steps.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveToAccountTask_Factory implements Factory<SaveToAccountTask> {
  private final Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

  public SaveToAccountTask_Factory(
      Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    this.saveToMyAccountWebServiceProvider = saveToMyAccountWebServiceProvider;
  }

  @Override
  public SaveToAccountTask get() {
    SaveToAccountTask instance = newInstance();
    // One provider lookup per task. The field is set before the task is returned, so callers of
    // get never receive a task without its service.
    SaveToAccountTask_MembersInjector.injectSaveToMyAccountWebService(instance, saveToMyAccountWebServiceProvider.get());
    return instance;
  }

  public static SaveToAccountTask_Factory create(
      Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    return new SaveToAccountTask_Factory(saveToMyAccountWebServiceProvider);
  }

  public static SaveToAccountTask newInstance() {
    return new SaveToAccountTask();
  }
}
