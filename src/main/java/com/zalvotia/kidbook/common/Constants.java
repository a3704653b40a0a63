/*
 * Central store of app-wide keys and values: third-party app identifiers, preference and extra
 * keys, relative storage paths, device type codes, handler message codes, and game or guide status
 * numbers. Every member is static final except goodsType, which is a mutable shared field that
 * starts at GoodsType.UNKNOWN.
 */
package com.zalvotia.kidbook.common;

import java.io.File;

public class Constants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";

    public static final String PASSWORD = "YOUR_PASSWORD";

    public static final int NULL_VALUE = -1;
    public static final String SP_NAME = "app_config";
    public static final String SP_KEY_BRIGHTNESS_SWITCH = "SP_KEY_BRIGHTNESS_SWITCH";
    public static final String SP_KEY_BRIGHTNESS_DATE = "SP_KEY_BRIGHTNESS_DATE";
    public static final String COURSEID = "courseId";
    public static final String URI_SCHEME = "android.resource://";
    public static final int GAME_TYPE_120 = 1;
    public static final int GAME_TYPE_SECOND = 2;
    public static final int GAME_TYPE_QIANTU = 0;

    public static final String URL = "url";

    public static final String TOKEN = "token";

    public static final String BOOK_SOURCE = "bookSource";
    /**
     * Resolves to bookSource/mata/ where the separator is "/"; AUDIO_PATH follows the same pattern
     * with audio.
     */
    public static final String MATA_PATH = BOOK_SOURCE + File.separator + "mata" + File.separator;

    public static final String AUDIO_PATH = BOOK_SOURCE + File.separator + "audio" + File.separator;

    public static final String DOWNLOAD = "downloader";
    public static final String BOOKCACHE = "bookCache";

    public static final String TYPE = "type";
    public static final String DARK = "dark";
    public static final String REFRESH = "refresh";

    public static final String FROM = "from";
    public static final String SHARE = "share";
    public static final String TITLE = "title";
    public static final String GRADUATE = "graduate2";

    public static final String BRIDGE = "BRIDGE";
    public static final String SN = "sn";

    /**
     * 200 × 1024 × 1024 = 209,715,200; the L suffix makes the last multiplication use long
     * arithmetic.
     */
    public static final long SPACE_SILL = 200 * 1024 * 1024L;

    public static final String USERID = "userID";

    public static final String VACATION_NOTICE = "vacation_notice";

    public static final String VACATION_NOTICE_DAY = "vacation_notice_day";

    /**
     * Device type codes are the strings "1" to "4", so compare them with equals rather than as
     * numbers.
     */
    public static final String DEVICE_Q1 = "1";//Q1

    public static final String DEVICE_SUPER = "2";

    public static final String DEVICE_CHILL = "3";

    public static final String DEVICE_BABYCARE = "4";

    public static final String SPREADPOSID = "YOUR_SPREAD_POS_ID";

    public static final String APPID = "YOUR_SDK_APP_ID";

    public static final String BIND_SUCCESS = "BIND_SUCCESS";    //绑定Q1成功

    /**
     * File.separator plus xbk, so /xbk on Android; SMALL_VIDEO_PATH appends a literal slash,
     * giving /xbk/video.
     */
    public static final String ROOTPATH = File.separator + "xbk";

    public static final String SMALL_VIDEO_PATH = ROOTPATH + "/video";

    public static final String SPLIT = ",";

    public final static String auditSign = "11";

    /**
     * 0x100 is 256 and 0x101 is 257.
     */
    public static final int RESET_AUDIO_DEMAND = 0x100;   //刷新点播列表
    public static final int SEND_AUDIO_DEMAND = 0x101;

    public static final String USER_NAME = "USER_NAME";

    /**
     * Any code can reassign this field, and every reader sees the same shared value.
     */
    public static GoodsType goodsType = GoodsType.UNKNOWN;

    public static final String IS_LAYER = "IS_LAYER";//从分层点读回调

    public static final String SP_KEY_OPENID = "SP_KEY_OPENID";

    /**
     * The status values are -1 invalid, 0 not started, 1 started, 2 unpaid and 3 game end.
     */
    public static final int INVALID = -1;//无效/未执行(默认值)

    public static final int UNSTART = 0;//未开始

    public static final int STARTED = 1;//已开始

    public static final int GAMEEND = 3;//游戏结束，调取软件退出

    public static final int UNPAID = 2;//未支付

    public static final String GAME_STATUS = "GAME_STATUS";//游戏状态

    public static final int SIGN_IN = 1;//签到

    public static final int MASTER = 1;

    public static final int BACK_UP = 2;

    public static final String GAME_AD_TIME_CUTTAB = "GAME_AD_TIME_CUTTAB";//Tab切换广告时间

    public static final String GAME_AD_TIME_BOOKAI = "GAME_AD_TIME_BOOKAI";//选书识图广告时间

    public static final String GAME_120 = "GAME_120";//120s使用记录

    public static final String GAME_120_AD_COUNT = "GAME_120_AD_COUNT";//120s使用次数

    public static final String GUIDE_START_TIME = "GUIDE_START_TIME";//引导开始时间

    public static final int GUIDE_USER_START = 17;//引导用户-前

    public static final int GUIDE_USER_BUY = 18;//引导用户-后

    /**
     * In decimal these are 258, 256, 257, 255 and 259; STOPP_ANIM is the only one below 256.
     */
    public static final int MAIN_TAB_CUT = 0b100000010;//主页-学习
    public static final int START_ANIM = 0b100000000;//打开动画
    public static final int START_CLOUD_AR = 0b100000001;//闪图识别设置
    public static final int STOPP_ANIM = 0b011111111;//关闭动画
    public static final int UPDATE_LOAD_BOOK = 0b100000011;
    public static final int REMOTE_CALL = 6;//远程录音呼叫
}
