/*
 * A non-OK error type yields ProviderListener with 4. An OK status yields Success. Anything else
 * yields ProviderListener with 3 and the status name, or UNKNOWN for null.
 */
package app.garnetec;

import java.util.Objects;

public final class ResultFactory {
	public static Result toResult(final ErrorType errorType, final ResponseStatus rs) {

		errorType.toString();
		Objects.toString(rs);

		if (errorType != ErrorType.OK) {
			return new Result.ProviderListener(errorType.name(), 4);
		}

		if (rs == ResponseStatus.OK) {
			return new Result.Success(rs.name());
		}

		String errorName;
		if (rs == null) {
			errorName = "UNKNOWN";
		} else {
			errorName = rs.name();
		}

		return new Result.ProviderListener(errorName, 3);
	}
}
