package com;

/**
 * Told when the user has been logged out.
 */
public interface ILogout {
    void onUserLogout();
}
