package stubserver;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the overseas SDK's account API: its paths are registered here.
 */
public class AccountApi {

    public static void register(HttpServer http, StubServer stub) {
    }
}
