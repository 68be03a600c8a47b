/*
 * Injects the post-load web service into an existing PostDocLoadTask, either via injectMembers,
 * which reads the stored provider, or via the static injectPostDocLoadWebService that
 * PostDocLoadTask_Factory calls right after construction.
 */
package com.zoho.sheet.android.reader.task.docload;

import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostDocLoadTask_MembersInjector implements MembersInjector<PostDocLoadTask> {
  private final Provider<PostDocLoadWebService> postDocLoadWebServiceProvider;

  public PostDocLoadTask_MembersInjector(
      Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    this.postDocLoadWebServiceProvider = postDocLoadWebServiceProvider;
  }

  public static MembersInjector<PostDocLoadTask> create(
      Provider<PostDocLoadWebService> postDocLoadWebServiceProvider) {
    return new PostDocLoadTask_MembersInjector(postDocLoadWebServiceProvider);
  }

  @Override
  public void injectMembers(PostDocLoadTask instance) {
    injectPostDocLoadWebService(instance, postDocLoadWebServiceProvider.get());
  }

  public static void injectPostDocLoadWebService(PostDocLoadTask instance,
      PostDocLoadWebService postDocLoadWebService) {
    // Overwrites any value the field already held, so injecting twice leaves the last service; a
    // null argument is stored as is.
    instance.postDocLoadWebService = postDocLoadWebService;
  }
}
