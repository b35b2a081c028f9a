package app.garnetec;

/**
 * Holds the raw status value exactly as received, without checking or mapping it.
 */
public final class StatusCode {
	public final int mValue;

	/**
	 * Constructs a status code object
	 *
	 * @param value raw value received
	 */
	public StatusCode(int value) {
		this.mValue = value;
	}
}
