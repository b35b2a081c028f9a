/*
 * Injection provider that builds a new cash-drawer service on every get call; the nested holder
 * keeps one shared instance of this factory.
 */
package printing;

import at.ready2order.printing.AIOCashDrawerService;

public final class AioCashDrawerServiceFactory implements javax.inject.Provider<AIOCashDrawerService> {

	public AioCashDrawerServiceFactory() {
	}

	public static final class SingletonHolder {

		public static final AioCashDrawerServiceFactory INSTANCE = new AioCashDrawerServiceFactory();
	}

	@Override
	public final AIOCashDrawerService get() {
		return new AIOCashDrawerService();
	}
}
