/*
 * String keys that name actions passed to and from web pages: navigation, payments, sharing, image
 * and clipboard tasks, and title or status bar control. Most values are words, while a few are
 * numeric strings such as "2000", "1012" and the "20000" to "20004" range.
 */
package com.zalvotia.kidbook.common;

/**
 * Interface fields are implicitly public static final, so any class can read them as H5ID.NAME or
 * inherit them by implementing H5ID.
 */
public interface H5ID {
    String TO_BKMALL = "toBkMall";//跳转到商城

    String VIP_PAY = "vipPay";//购买会员

    String COURSE_PAY = "pay";//购买课程

    String COURSE_DETAIL_VIEW = "toCourseDetailPage";//课程详情

    String CREATE_DIALOG = "createDialog";//创建请假窗口

    String TO_ACTIVE_CODE = "activationReadClockIn";//签到激活码界面

    String TO_USER_DYNAMIC = "toUserDynamic";//跳转到个人中心

    String TO_XBK_SEND = "toXbkCommunity";//跳转到小班课发布界面

    String TO_XBK_SHEQU = "toXbkCommunityList";//跳转到小班课界面

    String NETWORK_STATUS = "returnNetWorkStatus";//当前网络连接状态

    /**
     * Numeric in form but typed as String, so matches must compare text.
     */
    String CHECK_OUT_BOOK = "2000";//退出阅读

    String GO_2_DETAILS = "1012";//跳转指定详情页

    /**
     * Has the same value, "share", as Constants.SHARE.
     */
    String GO_2_SHARED = "share";//跳转分享页

    /**
     * 保存图片
     */
    String SAVE_IMG = "saveImg";

    /**
     * 退出
     */
    String JS_CONTROL_FINISH = "finish";

    /**
     * 跳转
     */
    String JS_CONTROL_JUMP = "tobkCircleInner";

    /**
     * 跳转阅读界面
     */
    String JS_CONTROL_PAGE_SKIP_2READ = "toBandu";

    /**
     * 拨打电话
     */
    String JS_CONTROL_CALL_PHONE = "callPhone";

    /**
     * 获取地址
     */
    String JS_CONTROL_CITY_PICKER = "userCityName";

    /**
     * 上传图片
     */
    String JS_CONTROL_UPLOAD_IMG = "uploadImg";

    /**
     * 获取当前用户表情列表
     */
    String JS_CONTROL_TO_EXPRESSION = "toExpression";

    /**
     * 改变标题栏可见性
     */
    String JS_CONTROL_TITLE_BAR = "update_title_bar_visible";

    /**
     * 跳转游戏详情
     */
    String TO_GAME_DETAIL = "toGameDetail";

    /**
     * 复制文字
     */
    String COPY_CONTENT = "copyText";

    /**
     * 获取shareText内容
     */
    String COMPONENT_DATA = "returnShareData";

    /**
     * 通知APP显示分享组件
     */
    String COMPONENT_TYPE = "showShareComponent";

    /**
     * 控制状态栏模式
     */
    String JS_CONTROL_STATUS_BAR_MODE = "20000";

    /**
     * 退出
     */
    String JS_CONTROL_TITLE_BAR_BACK = "20001";

    /**
     * 分享
     */
    String JS_CONTROL_TITLE_BAR_SHARE = "20002";

    /**
     * 跳转游戏详情
     */
    String JS_CONTROL_TO_GAME_DETAILS = "20003";

    /**
     * 跳转游戏详情 2
     */
    String JS_CONTROL_TO_GAME_DETAILS_2 = "20004";

}
