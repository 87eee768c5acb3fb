/*
 * Stand-in server (part): the endpoints of issue K (exchange centre, products, catalogues, favourites: J24-J27).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Products {

	static void register(Map<String, Handler> h) {
	}
}
