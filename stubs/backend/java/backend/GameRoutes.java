/*
 * Backend stand-in (test class path only): the endpoints of AR reading, quizzes and rewards: book resources, questions, eggs, badges, check-ins.
 */
package backend;

final class GameRoutes {
    private GameRoutes() {
    }

    static void install(Backend b) {
    }
}
