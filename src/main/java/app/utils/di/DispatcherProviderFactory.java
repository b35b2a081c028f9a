/*
 * javax.inject Provider that returns a new DispatcherProvider on each get call; the nested Holder
 * keeps one shared factory instance, created when Holder is first used.
 */
package app.utils.di;

import at.ready2order.utils.coroutines.DispatcherProvider;

public final class DispatcherProviderFactory implements javax.inject.Provider {

	public DispatcherProviderFactory() {
	}

	public static final class Holder {

		public static final DispatcherProviderFactory INSTANCE = new DispatcherProviderFactory();
	}

	@Override
	public final Object get() {
		return new DispatcherProvider();
	}
}
