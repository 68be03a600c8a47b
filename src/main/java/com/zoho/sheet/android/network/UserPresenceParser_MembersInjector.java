/*
 * Sets the rid and workbook fields of a UserPresenceParser, either from stored providers in
 * injectMembers or from values the caller passes to the static inject methods.
 */
package com.zoho.sheet.android.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class UserPresenceParser_MembersInjector implements MembersInjector<UserPresenceParser> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  public UserPresenceParser_MembersInjector(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<UserPresenceParser> create(Provider<StringBuffer> ridProvider,
      Provider<Workbook> workbookProvider) {
    return new UserPresenceParser_MembersInjector(ridProvider, workbookProvider);
  }

  /**
   * rid is resolved and assigned before workbook, so a failure in the workbook provider leaves rid
   * already set.
   */
  @Override
  public void injectMembers(UserPresenceParser instance) {
    injectRid(instance, ridProvider.get());
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * The rid qualifier ties this field to the StringBuffer binding named rid rather than to any
   * other StringBuffer binding.
   */
  @Named("rid")
  public static void injectRid(UserPresenceParser instance, StringBuffer rid) {
    instance.rid = rid;
  }

  /**
   * Plain field assignment with no null check; later calls replace the stored workbook.
   */
  public static void injectWorkbook(UserPresenceParser instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
