/*
 * Builds a UserPresenceParser by constructing it with no arguments and then setting its rid buffer
 * and workbook through UserPresenceParser_MembersInjector. Both are fetched from providers on each
 * get() call.
 */
package com.zoho.sheet.android.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPresenceParser_Factory implements Factory<UserPresenceParser> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  public UserPresenceParser_Factory(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
  }

  /**
   * rid is set before workbook. The StringBuffer is stored by reference, so if the provider hands
   * out a shared buffer, later changes made elsewhere are visible to the parser.
   */
  @Override
  public UserPresenceParser get() {
    UserPresenceParser instance = newInstance();
    UserPresenceParser_MembersInjector.injectRid(instance, ridProvider.get());
    UserPresenceParser_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static UserPresenceParser_Factory create(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider) {
    return new UserPresenceParser_Factory(ridProvider, workbookProvider);
  }

  public static UserPresenceParser newInstance() {
    return new UserPresenceParser();
  }
}
