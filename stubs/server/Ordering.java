/*
 * Stand-in server (part): the endpoints of issue H (restaurant ordering, paying, draw, prizes, gift, payment code, recommended dishes: J17-J19).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Ordering {

	static void register(Map<String, Handler> h) {
	}
}
