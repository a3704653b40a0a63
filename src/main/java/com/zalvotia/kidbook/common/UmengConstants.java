/*
 * String event identifiers, kept as decimal text. The named ones run from "1" to "17"; the others
 * are numbered from "100" to "130", and 107 and 118 to 129 are not defined.
 */
package com.zalvotia.kidbook.common;

public interface UmengConstants {

    /**
     * Callers compare these as strings, so "1" and "01" would not match.
     */
    String LOGIN_IN = "1";
    String LOGIN_OUT = "2";
    String BOOK_TAB = "3";
    String LISTEN_TAB = "4";
    String MY_TAB = "5";
    String SPEARK_INPUT = "6";
    String SLIDEMENU = "7";
    String PERSONAL_INFORMATION = "8";
    String BABY_INFO = "9";
    String DEVICEMANAGE = "10";
    String FEEDBACK = "11";
    String ABOUT = "12";
    String BABYBOOK_SHELF = "13";
    String STORY_COLLECT = "14";
    String K_BOOK = "15";
    String HISTORY_PLAYER = "16";
    String NEW_USER_REGISTER = "17";

    String Umeng_100 = "100";

    String Umeng_101 = "101";
    String Umeng_102 = "102";
    String Umeng_103 = "103";
    String Umeng_104 = "104";
    String Umeng_105 = "105";

    String Umeng_106 = "106";

    String Umeng_108 = "108";

    String Umeng_109 = "109";
    String Umeng_110 = "110";
    String Umeng_111 = "111";
    String Umeng_112 = "112";
    String Umeng_113 = "113";
    String Umeng_114 = "114";
    String Umeng_115 = "115";
    String Umeng_116 = "116";
    String Umeng_117 = "117";

    String Umeng_130 = "130";
}
