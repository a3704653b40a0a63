/*
 * Backend stand-in (test class path only): the endpoints of accounts: sign-in, tokens, passwords, WeChat binding, account cancelling.
 */
package backend;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(Backend b) {
    }
}
