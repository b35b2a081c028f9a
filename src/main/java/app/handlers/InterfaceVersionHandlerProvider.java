package app.handlers;

import at.ready2order.pos.features.javascript.handler.InterfaceVersionHandler;

public final class InterfaceVersionHandlerProvider implements javax.inject.Provider<InterfaceVersionHandler> {

	public static final class InstanceHolder {

		public static final InterfaceVersionHandlerProvider INSTANCE = new InterfaceVersionHandlerProvider();
	}

	@Override
	public final InterfaceVersionHandler get() {
		return new InterfaceVersionHandler();
	}
}
