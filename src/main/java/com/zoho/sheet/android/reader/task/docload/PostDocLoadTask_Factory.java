/*
 * Supplies PostDocLoadTask objects for Dagger: get() creates the task with its no-argument
 * constructor and then hands it the post-load web service taken from the stored provider, via the
 * static setter on PostDocLoadTask_MembersInjector.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostDocLoadTask_Factory implements Factory<PostDocLoadTask> {
  private final Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

  public PostDocLoadTask_Factory(
      Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    this.postDocLoadWebServiceProvider = postDocLoadWebServiceProvider;
  }

  @Override
  public PostDocLoadTask get() {
    PostDocLoadTask instance = newInstance();
    PostDocLoadTask_MembersInjector.injectPostDocLoadWebService(instance, postDocLoadWebServiceProvider.get());
    return instance;
  }

  public static PostDocLoadTask_Factory create(
      Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    return new PostDocLoadTask_Factory(postDocLoadWebServiceProvider);
  }

  /**
   * Returns the task with no service set; callers other than get() must inject it themselves.
   */
  public static PostDocLoadTask newInstance() {
    return new PostDocLoadTask();
  }
}
