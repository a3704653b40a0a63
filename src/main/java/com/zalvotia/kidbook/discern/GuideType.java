/*
 * Kinds of guide passed to GuideManager and the guide dialogs; GAME_BUY makes showGameGuide show
 * nothing.
 */
package com.zalvotia.kidbook.discern;

public enum GuideType {
    NORMAL,
    EXPLAIN,
    GAME_ON,
    GAME_BUY,
    SIGN_IN,
    BOOK_CUT,
    JSCALL,
    BACK_HINT,
    NOTICE,
}
