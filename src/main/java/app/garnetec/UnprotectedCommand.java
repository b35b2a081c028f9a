/*
 * Value object for a command sent to the card reader: a command type, Base64-encoded message bytes
 * and a timeout. equals and hashCode compare all three fields, so commands with equal type, data
 * and timeout act as the same map key. toString decodes the data to show the bytes.
 */
package app.garnetec;

import android.util.Base64;

import app.printer.result.ByteUtils;

/**
 * Command data enclosed for sending it to the card reader.
 */
public final class UnprotectedCommand {
	/**
	 * Each constant carries a lowercase command name that is separate from the constant's own
	 * name.
	 */
	public enum CommandType {
		CardStatus("card_status"),
		CardWait("card_wait"),
		DisplayInsertCard("display_text_insert_card"),
		DisplayPleaseWait("display_text_please_wait"),
		DisplayTxAborted("display_text_tx_aborted"),
		EnterProtectedSession("enter_protected_session"),
		InitTransaction("init");

		/**
		 * The command name.
		 */
		public final String command;

		CommandType(final String command) {
			this.command = command;
		}
	}

	public final CommandType type;

	/**
	 * Base64-encoded card-reader message
	 */
	public final String commandData;

	/**
	 * Command timeout.
	 */
	public final int appTimeout;

	/**
	 * Constructor
	 *
	 * @param type        {@link CommandType} of the sent data
	 * @param commandData base64 encoded command
	 * @param appTimeout  command timeout
	 */
	public UnprotectedCommand(final CommandType type, final String commandData, int appTimeout) {
		this.type = type;
		this.commandData = commandData;
		this.appTimeout = appTimeout;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || UnprotectedCommand.class != o.getClass()) {
			return false;
		}

		final UnprotectedCommand that = (UnprotectedCommand) o;

		return appTimeout == that.appTimeout
				&& commandData.equals(that.commandData)
				&& type == that.type;
	}


	@Override
	public final int hashCode() {
		// Combines the same three fields as equals, using the usual multiplier of 31. The enum's
		// hashCode is an identity hash, so results can differ between runs.
		int result = type.hashCode();
		result = 31 * result + commandData.hashCode();
		result = 31 * result + appTimeout;
		return result;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("UnprotectedCommand{");
		sb.append("mType='");
		sb.append(type);
		sb.append('\'');
		sb.append(", mCommandData='");
		// Flag 0 is Base64.DEFAULT. Invalid Base64 in commandData makes decode throw
		// IllegalArgumentException, which propagates out of toString.
		final byte[] command = Base64.decode(commandData, 0);
		sb.append(ByteUtils.bytesToString(command));
		sb.append('\'');
		sb.append(", mAppTimeout='");
		sb.append(appTimeout);
		sb.append('\'');
		sb.append('}');
		return sb.toString();
	}
}
