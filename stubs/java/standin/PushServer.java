/*
 * Stand-in for the push servers (address lookup (LDS), account server (pid, service ticket), push server (tickets, poll), data and app-list reports): the part of StandInServer that answers its paths.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

final class PushServer {
    private PushServer() {
    }

    static void register(HttpServer server) {
    }
}
