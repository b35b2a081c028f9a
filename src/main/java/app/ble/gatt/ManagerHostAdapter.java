package app.ble.gatt;

/**
 * Listener for {@link GattMessageHandler} that passes disconnection requests
 * to the connection owner of a {@link GattManager}.
 */
public final class ManagerHostAdapter implements GattMessageHandler.MessageListener {
	/**
	 * Shares the manager's owner, so the worker handler's disconnect requests end in a
	 * communication failure.
	 */
	public final GattManager manager;

	public ManagerHostAdapter(GattManager manager) {
		this.manager = manager;
	}

	@Override
	public final void disconnect() {
		((SessionOwner) this.manager.owner).disconnect();
	}
}
