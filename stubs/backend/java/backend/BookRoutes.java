/*
 * Backend stand-in (test class path only): the endpoints of picture books: lists, categories, details, pages and audio, search, bookshelf, recordings.
 */
package backend;

final class BookRoutes {
    private BookRoutes() {
    }

    static void install(Backend b) {
    }
}
