/*
 * Contract for a queued, cancellable request call; the nested Credentials turns a Request into a
 * SuspendFunction.
 */
package http;

import connection.SuspendFunction;

public interface Call extends Cloneable {

  Request request();

  void enqueue(Callback responseCallback);

  void cancel();

  boolean isExecuted();

  interface Credentials {
    SuspendFunction createCall(Request request);
  }
}
