/*
 * Injection provider that builds a new, argument-free printing-experience store on every get; the
 * nested holder keeps one shared instance of this factory.
 */
package printing;

import at.ready2order.printing.PrintingExperienceStore;

public final class PrintingExperienceStoreFactory implements javax.inject.Provider<PrintingExperienceStore> {

	public PrintingExperienceStoreFactory() {
	}

	public static final class SingletonHolder {

		public static final PrintingExperienceStoreFactory INSTANCE = new PrintingExperienceStoreFactory();
	}

	@Override
	public final PrintingExperienceStore get() {
		return new PrintingExperienceStore();
	}
}
