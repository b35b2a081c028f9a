/*
 * Web socket handle that can send text, close with a code and reason, or cancel.
 */
package http;

public interface WebSocket {

	boolean sendText(String text);

	boolean close(int code, String reason);

	void cancel();
}
