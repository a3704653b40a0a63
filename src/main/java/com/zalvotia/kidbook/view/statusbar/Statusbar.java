/*
 * Contract for a status bar that lays out its contents from a StatusbarAttrs set.
 */
package com.zalvotia.kidbook.view.statusbar;

public interface Statusbar {
    void applay(StatusbarAttrs attrs);
}
