/*
 * Backend stand-in (test class path only): the endpoints of the mine tab services, feedback, version, statistics and logs.
 */
package backend;

final class MineRoutes {
    private MineRoutes() {
    }

    static void install(Backend b) {
    }
}
