/*
 * Fills five fields of a ReaderActivity that already exists: the network controller, the document
 * state handler, the "rid"-qualified resource id buffer, the workbook and the load view.
 * injectMembers pulls one value from each provider, in that order, and passes it to the matching
 * static setter. Each setter is a plain field assignment, so the fields must be visible from this
 * package. The setters are public and static, so code that needs only one field filled can call
 * them one at a time.
 */
package com.zoho.sheet.android.reader;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ReaderActivity_MembersInjector implements MembersInjector<ReaderActivity> {
  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<ReaderDocumentStateHandler> documentStateHandlerProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ReaderLoadView> docLoadViewProvider;

  /**
   * The providers are only stored here, and no value is fetched until injectMembers runs.
   */
  public ReaderActivity_MembersInjector(
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ReaderDocumentStateHandler> documentStateHandlerProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider,
      Provider<ReaderLoadView> docLoadViewProvider) {
    this.networkControllerProvider = networkControllerProvider;
    this.documentStateHandlerProvider = documentStateHandlerProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.workbookProvider = workbookProvider;
    this.docLoadViewProvider = docLoadViewProvider;
  }

  public static MembersInjector<ReaderActivity> create(
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<ReaderDocumentStateHandler> documentStateHandlerProvider,
      Provider<StringBuffer> resourceIdProvider, Provider<Workbook> workbookProvider,
      Provider<ReaderLoadView> docLoadViewProvider) {
    return new ReaderActivity_MembersInjector(networkControllerProvider, documentStateHandlerProvider, resourceIdProvider, workbookProvider, docLoadViewProvider);
  }

  /**
   * Every injection calls get on each provider once. Whether the activity receives shared objects
   * or new ones is therefore decided by the providers, not by this class.
   */
  @Override
  public void injectMembers(ReaderActivity instance) {
    injectNetworkController(instance, networkControllerProvider.get());
    injectDocumentStateHandler(instance, documentStateHandlerProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectDocLoadView(instance, docLoadViewProvider.get());
  }

  public static void injectNetworkController(ReaderActivity instance,
      ReaderNetworkController networkController) {
    instance.networkController = networkController;
  }

  public static void injectDocumentStateHandler(ReaderActivity instance,
      ReaderDocumentStateHandler documentStateHandler) {
    instance.documentStateHandler = documentStateHandler;
  }

  /**
   * The qualifier ties this StringBuffer to the "rid" binding and keeps it apart from any other
   * StringBuffer in the graph. ReaderPanel and ReaderViewModelContainer request the same
   * qualifier.
   */
  @Named("rid")
  public static void injectResourceId(ReaderActivity instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectWorkbook(ReaderActivity instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectDocLoadView(ReaderActivity instance, ReaderLoadView docLoadView) {
    instance.docLoadView = docLoadView;
  }
}
