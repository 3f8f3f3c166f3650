/*
 * Stand-in for the pay server (configuration, charges, order queries, records, balance, card charges, pay types, orders): the part of StandInServer that answers its paths.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

final class PayServer {
    private PayServer() {
    }

    static void register(HttpServer server) {
    }
}
