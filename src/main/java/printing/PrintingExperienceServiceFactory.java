/*
 * Injection provider for the printing-experience service. It holds one provider per constructor
 * argument, and on each get it asks all seven for a value and passes the results, in constructor
 * order, to a new service.
 */
package printing;

import android.content.Context;

import app.inject.core.AppStore;

import at.ready2order.printing.DirectPrintingService;
import at.ready2order.printing.PrintingExperienceService;
import at.ready2order.printing.PrintingExperienceStore;
import at.ready2order.printing.trigger.PrintingTriggerService;
import at.ready2order.printing.v1.PrintingServiceV1;
import at.ready2order.printing.v2.PrintingServiceV2;

import javax.inject.Provider;

public final class PrintingExperienceServiceFactory implements Provider<PrintingExperienceService> {

	/**
	 * Providers are kept rather than values, so each get resolves its dependencies when the
	 * service is built, not when the factory is created.
	 */
	private final Provider<Context> contextProvider;
	private final Provider<AppStore> appStoreProvider;
	private final Provider<PrintingTriggerService> printingTriggerServiceProvider;
	private final Provider<PrintingExperienceStore> printingExperienceStoreProvider;
	private final Provider<PrintingServiceV1> printingServiceV1Provider;
	private final Provider<PrintingServiceV2> printingServiceV2Provider;
	private final Provider<DirectPrintingService> directPrintingServiceProvider;

	public PrintingExperienceServiceFactory(Provider<Context> contextProvider, Provider<AppStore> appStoreProvider,
			Provider<PrintingTriggerService> printingTriggerServiceProvider,
			Provider<PrintingExperienceStore> printingExperienceStoreProvider,
			Provider<PrintingServiceV1> printingServiceV1Provider, Provider<PrintingServiceV2> printingServiceV2Provider,
			Provider<DirectPrintingService> directPrintingServiceProvider) {
		this.contextProvider = contextProvider;
		this.appStoreProvider = appStoreProvider;
		this.printingTriggerServiceProvider = printingTriggerServiceProvider;
		this.printingExperienceStoreProvider = printingExperienceStoreProvider;
		this.printingServiceV1Provider = printingServiceV1Provider;
		this.printingServiceV2Provider = printingServiceV2Provider;
		this.directPrintingServiceProvider = directPrintingServiceProvider;
	}

	@Override
	public final PrintingExperienceService get() {
		// Each call builds a new service. Whether its dependencies are shared depends on the
		// providers passed in. The argument order must follow the service constructor's parameter
		// order.
		return new PrintingExperienceService(contextProvider.get(), appStoreProvider.get(),
				printingTriggerServiceProvider.get(), printingExperienceStoreProvider.get(),
				printingServiceV1Provider.get(), printingServiceV2Provider.get(), directPrintingServiceProvider.get());
	}
}
