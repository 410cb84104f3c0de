/*
 * Allows six connections to every HTTP route, whichever route is asked about.
 */
package com.garlanor.net;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class ConnectionsPerRoute implements ConnPerRoute {
	public final int getMaxForRoute(HttpRoute route) {
		return 6;
	}
}
