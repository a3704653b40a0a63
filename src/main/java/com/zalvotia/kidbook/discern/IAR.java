/*
 * Contracts for starting and stopping book AR, and callbacks through which AR results arrive: hint
 * types, book audio, the loaded book, recognition progress and a cover filter between the previous
 * and current book.
 */
package com.zalvotia.kidbook.discern;

import com.zalvotia.kidbook.bean.ArBook;

public interface IAR {

    interface IBookAR {

        void doStartBookAR();

        void doStoppBookAR();
    }

    interface IARCallback {

        void doHandleHint(AudioType audioType);

        void doHandleBook(BookAudio bookAudio);

        void doHandleLoadBook(ArBook arBook);

        void doUpdateProgress(float progress);

        boolean doFilterCover(ArBook lastBook, ArBook ongoing);
    }
}
