/*
 * Abstract base with a shared anonymous DEFAULT instance and an empty Marker interface.
 */
package http;

public abstract class Platform {
	public static final Platform DEFAULT = new Platform() {
	};

	public interface Marker {
	}
}
