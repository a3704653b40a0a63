/*
 * Backend stand-in (test class path only): the endpoints of purchases: orders and WeChat pay (orders stay unpaid unless a test marks them paid).
 */
package backend;

final class PayRoutes {
    private PayRoutes() {
    }

    static void install(Backend b) {
    }
}
