/*
 * Resolves a host name to a list of addresses; resolver is a shared NetworkUtils2 instance.
 */
package http;

import java.net.InetAddress;
import java.util.List;

import app.dialog.NetworkUtils2;

public interface TypeSupplier {
  NetworkUtils2 resolver = new NetworkUtils2();

  List<InetAddress> lookup(String hostname);

}
