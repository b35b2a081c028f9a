package app.ble.gatt;

/**
 * Implementation of {@link GattManager.ConnectionOwner}.
 * <p>
 * Passes disconnection requests from {@link GattManager} down to the {@link GattTransport},
 * which handles them as a communication failure.
 */
public final class SessionOwner implements GattManager.ConnectionOwner {

	public final GattTransport reader;

	public SessionOwner(GattTransport reader) {
		this.reader = reader;
	}

	/**
	 * A cleaned-up transport is left alone, so a repeated disconnect does not report failure
	 * again.
	 */
	public final void disconnect() {
		if (!this.reader.isCleanedUp()) {
			this.reader.handleCommunicationFailure();
		}
	}
}
