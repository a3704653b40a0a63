/*
 * Backend stand-in (test class path only): the endpoints of listening and member picks: story albums, tracks, VIP courses.
 */
package backend;

final class ListenRoutes {
    private ListenRoutes() {
    }

    static void install(Backend b) {
    }
}
