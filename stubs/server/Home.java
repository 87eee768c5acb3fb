/*
 * Stand-in server (part): the endpoints of issue E (main screen, home and stores: J8-J10).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Home {

	static void register(Map<String, Handler> h) {
	}
}
