/*
 * Stand-in server (part): the endpoints of issue G (recharge, withdraw, transfer, trades: J13-J16).
 */
package server;

import java.util.Map;

import server.StandInServer.Handler;

public class Money {

	static void register(Map<String, Handler> h) {
	}
}
