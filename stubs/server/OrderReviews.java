/*
 * Stand-in server (part): the endpoints of issue I (my orders and reviews: J20-J21).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class OrderReviews {

	static void register(Map<String, Handler> h) {
	}
}
