/*
 * Receives the outcome of a call: either an IOException failure or a Response.
 */
package http;

import connection.SuspendFunction;

import java.io.IOException;

public interface Callback {
  void onFailure(SuspendFunction call, IOException e);

  void onResponse(SuspendFunction call, Response response);
}
