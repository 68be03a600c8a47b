/*
 * Wires an offline application component by hand. factory() returns a Factory whose create checks
 * the Context and builds one OfflineAppComponentImpl around a new OfflineAppModule. The
 * constructor stores the module and the context, then initialize builds the providers, so the
 * handler getters work only once construction has finished. The context is returned directly, the
 * two handlers come from cached providers, and request() asks the module for a Request on every
 * call.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetCollaborationHandler_Factory;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerOfflineAppComponent {

	private DaggerOfflineAppComponent() {
		/*no-op*/}



	private static final class Factory implements OfflineAppComponent.Factory {

		@Override
		public OfflineAppComponent create(Context context) {
			// Throws NullPointerException on a null Context before any component state is built.
			Preconditions.checkNotNull(context);
			return new OfflineAppComponentImpl(new OfflineAppModule(), context);
		}
	}

	public static OfflineAppComponent.Factory factory(){
		return new Factory() ;
	}

	private static final class OfflineAppComponentImpl implements OfflineAppComponent {

		private final OfflineAppComponentImpl offlineAppComponentImpl = this ;

		private final OfflineAppModule offlineAppModule;

		private final Context context;

		private Provider<Context> contextProvider;

		private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

		private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

		private OfflineAppComponentImpl(OfflineAppModule offlineAppModuleParam, Context contextParam){

			this.context = contextParam;
			this.offlineAppModule = offlineAppModuleParam;
			initialize(offlineAppModuleParam, contextParam);


		}

		private void initialize(final OfflineAppModule offlineAppModuleParam, final Context contextParam){
			// Wraps the Context that is already known as a Provider, so the handler factories can
			// take it as a dependency.
			this.contextProvider = InstanceFactory.create(contextParam);
			// DoubleCheck memoizes: the first get() creates the handler, and later calls on this
			// component return that same instance, with double-checked locking guarding concurrent
			// first calls.
			this.sheetCollaborationHandlerProvider = DoubleCheck.provider(SheetCollaborationHandler_Factory.create(contextProvider));
			this.sheetMessageHandlerProvider = DoubleCheck.provider(SheetMessageHandler_Factory.create(contextProvider));
		}


		@Override
		public Context context() {
			return context;
		}

		@Override
		public Request<?> request() {
			// Not cached here: each call goes back through the module's provider method with the
			// stored context.
			return OfflineAppModule_ProvideRequestFactory.provideRequest(offlineAppModule, context);
		}

		@Override
		public SheetCollaborationHandler sheetCollaborationHandler() {
			return sheetCollaborationHandlerProvider.get();
		}

		@Override
		public SheetMessageHandler sheetMessageHandler() {
			return sheetMessageHandlerProvider.get();
		}
	}
}
