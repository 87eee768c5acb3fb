/*
 * Stand-in server (part): the endpoints of issue N (merchant and agent tools: J34-J38).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Merchants {

	static void register(Map<String, Handler> h) {
	}
}
