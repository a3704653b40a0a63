/*
 * Backend stand-in (test class path only): the endpoints of home page and profiles: member info, baby profile, pop-ups, messages count.
 */
package backend;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void install(Backend b) {
    }
}
