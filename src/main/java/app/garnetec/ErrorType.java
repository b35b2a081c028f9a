/*
 * Reader error kinds with their numeric codes; GENERIC_ERROR carries null.
 */
package app.garnetec;

public enum ErrorType {
	OK(0x00),
	BAD_PARAM(65451), //0xFF AB
	ENDPOINT_NOT_AVAILABLE(64516), // 0xFC 04
	GENERIC_ERROR(null);

	public final Integer code;

	ErrorType(Integer errorCode) {
		this.code = errorCode;
	}
}
