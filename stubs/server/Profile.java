/*
 * Stand-in server (part): the endpoints of issue F (my tab and delivery addresses: J11-J12).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Profile {

	static void register(Map<String, Handler> h) {
	}
}
