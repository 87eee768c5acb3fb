/*
 * Stand-in server (part): the endpoints of issue L (messages, push, scan: J28-J30).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Messages {

	static void register(Map<String, Handler> h) {
	}
}
