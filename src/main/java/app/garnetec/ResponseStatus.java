/*
 * Outcome of a reader request, each with a fixed code from 0 to 3.
 */
package app.garnetec;

public enum ResponseStatus {

	OK(0),
	FAIL(1),
	OFFLINE(2),
	UNKNOWN(3);

	public final int code;

	ResponseStatus(final int code) {
		this.code = code;

	}
}
