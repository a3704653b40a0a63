/*
 * Backend stand-in (test class path only): the endpoints of community and messages: works, comments, likes, follows, message centre.
 */
package backend;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void install(Backend b) {
    }
}
