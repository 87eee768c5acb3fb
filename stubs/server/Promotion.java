/*
 * Stand-in server (part): the endpoints of issue M (members, rankings, invitations: J31-J33).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Promotion {

	static void register(Map<String, Handler> h) {
	}
}
