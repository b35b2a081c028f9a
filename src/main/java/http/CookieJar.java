/*
 * Cookie hooks keyed by ServerUrl: save cookies from a response, load them for a request.
 */
package http;

import java.util.List;

import app.printer.result.ByteUtils;

public interface CookieJar {
  ByteUtils NO_COOKIES = new ByteUtils();

  void saveFromResponse(ServerUrl url, List<Cookie> cookies);

  void loadForRequest(ServerUrl url);
}
