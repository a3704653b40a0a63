/*
 * Callbacks that receive a book's completion and its read-page ratio.
 */
package com.zalvotia.kidbook.statistics;

public interface IRead {

    void readRadioFinish(String bookId, boolean offLine);

    void readProgress(String bookId, float readRadio);
}
