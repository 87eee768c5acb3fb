/*
 * Stand-in server (part): the endpoints of issue J (shop photos, beauty and fitness shops: J22-J23).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class ShopPages {

	static void register(Map<String, Handler> h) {
	}
}
