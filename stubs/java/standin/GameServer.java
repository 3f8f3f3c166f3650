/*
 * Stand-in for the game server (game-platform configuration, handshake, sign-in, orders, order status, logout, activation): the part of StandInServer that answers its paths.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

final class GameServer {
    private GameServer() {
    }

    static void register(HttpServer server) {
    }
}
