/*
 * One callback receiving an untyped argument when an item is clicked.
 */
package com.zalvotia.kidbook.discern;

public interface IClick {

    void onClicked(Object arg);
}
