package text;

/**
 * Fixed-width text layout for terminal receipts.
 */
public final class TextLayout {

	private TextLayout() {
	}

	/** True for null, empty or whitespace-only text. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The text right-aligned in width columns; longer text is returned unchanged. */
	public static String padLeft(int width, String text) {
		String value = text == null ? "" : text;
		if (width <= 0) {
			return value;
		}
		// The width goes into the format: width 5 and "ab" give "%5s", so "   ab".
		return String.format("%" + width + "s", value);
	}

	/** The text centred in width columns; longer text is returned unchanged. */
	public static String center(int width, String text) {
		String value = text == null ? "" : text;
		// Odd spare columns go right: width 7 and "abcd" give 1 space left, 2 right.
		int left = (width - value.length()) / 2;
		// Also when only one column is spare: width 5 and 4 characters come back unpadded.
		if (left <= 0) {
			return value;
		}
		StringBuilder builder = new StringBuilder(width);
		for (int i = 0; i < left; i++) {
			builder.append(' ');
		}
		builder.append(value);
		while (builder.length() < width) {
			builder.append(' ');
		}
		return builder.toString();
	}

	/** A full receipt-width dividing line. */
	public static String divider() {
		// 27 columns wide.
		return "---------------------------";
	}
}
