/*
 * Process-wide mutable static state shared across screens: device info, sign-in and reading
 * status, navigation targets, membership and game status, the daytime hour range and the loaded
 * configuration. The fields are plain statics with no synchronization, and their values last only
 * as long as the process.
 */
package com.zalvotia.kidbook.common;

import com.zalvotia.kidbook.bean.Configuration;

public class Common {
    public static int DEVICE_TYPE = -1;      //识别设备类型

    public static String DEVICE_INFO;  //设备信息

    public static String LATEST_SIGN_IN_BOOKID;  //上次签到时阅读的第一本书

    public static boolean is_first_sign_in; //每日是否首次签到

    public static int filterID;

    public static boolean isReading;//阅读页面被压入前台

    public static boolean intercept;//是否拦截，默认false

    public static String jumpType;//跳转页

    public static boolean toImageAI;

    public static boolean toActionPlan;

    public static boolean status;//回流到阅读页的消息是否已经处理

    public static String libId;//回流到阅读页的书籍id

    /**
     * Starts at 2, the same value as Constants.UNPAID.
     */
    public static int game_status = 2;//游戏进行状态

    public static boolean ismember;//用户开通会员状态

    /**
     * Together with DAYTIME_E_TIME this gives a daytime window of hours 6 to 18.
     */
    public static int DAYTIME_B_TIME = 6;               //白天开始时间

    public static int DAYTIME_E_TIME = 18;              //白天结束时间

    public static String INTEGRAL_WITH_BOOKID;//查询积分时使用的书籍id

    public static Configuration configuration; //配置数据

    public static String LATEST_SIGN_IN_DATE; //上次签到日期

    public static String BACKUP_SIGN_IN_DATE; //备份的签到日期，用来判断是否签到
}
