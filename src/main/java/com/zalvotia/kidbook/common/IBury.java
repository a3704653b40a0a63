/*
 * Event ID strings for analytics tracking, grouped by prefix: page entry, clicks, guide steps,
 * image identification, tasks and page duration. Each value repeats its constant name with a
 * lower-case prefix, for example CLICK_10000A is "click_10000A", so the same IDs appear in code
 * and reports.
 */
package com.zalvotia.kidbook.common;

public interface IBury{

    /**
     * 页面进入埋点 （page_id'格式，数字部分使用十进制，六位表示页面类型，剩余补0）
     */
    String ENTER_000001 = "enter_000001";//HomeFragment
    String ENTER_000002 = "enter_000002";//收藏页
    String ENTER_000003 = "enter_000003";//二维码扫描页
    String ENTER_000004 = "enter_000004";//书籍列表页
    String ENTER_000005 = "enter_000005";//会员升级页

    /**
     * 点击埋点 （page_id'格式，数字部分使用十进制，六位表示页面类型，剩余补0）
     */
    //学习任务
    String CLICK_100001 = "click_100001";
    //书籍/游戏选择tag
    String CLICK_100002 = "click_100002";
    //回看按钮
    String CLICK_100003 = "click_100003";
    //提问按钮-已participate_type分类
    String CLICK_100004 = "click_100004";
    //点击学科类型
    String CLICK_100005 = "click_100005";
    //储备
    String CLICK_100006 = "click_100006";
    //点击查看全部
    String CLICK_100007 = "click_100007";
    /**
     * After 100009 the click suffix continues in hexadecimal, from 10000A through 10000E.
     */
    String CLICK_100008 = "click_100008";
    //查看更多-已participate_type分类
    String CLICK_100009 = "click_100009";
    //'点击进入书城页'点击switchtabBook_id
    String CLICK_10000A = "click_10000A";
    //点击任务"未完成/全部任务"按钮
    String CLICK_10000B = "click_10000B";
    //'点击全部动态点赞'点击switchJump_source
    String CLICK_10000C = "click_10000C";
    //点击选测tag——闪图次数页
    String CLICK_10000D = "click_10000D";
    //分类图片
    String CLICK_10000E = "click_10000E";
    //引导授权初次弹窗确认
    String GUIDE_500001 = "guide_500001";
    //引导授权系统次弹窗确认
    String GUIDE_500002 = "guide_500002";
    //引导注册提示
    String GUIDE_500003 = "guide_500003";
    //引导注册成功
    String GUIDE_500004 = "guide_500004";
    //闪图识别入口点击
    String IDENTIFY_300001 = "identify_300001";
    //选题按钮点击
    String IDENTIFY_300002 = "identify_300002";
    //识别闪图按钮点击
    String IDENTIFY_300003 = "identify_300003";
   //做任务-"开始学习页"定位任务IDswitchBook_id
    String TASK_400001 = "task_400001";
    //答对/答错
    String TASK_400002 = "task_400002";
    //闪图入口点击 goodsType（会员/课程）+goodsId（对应会员ID/课程ID）
    String TASK_400003 = "task_400003";
    //任务完成
    String TASK_400004 = "task_400004";

    /**
     * 页面停留时长事件ID
     */
    String DURATION_200001 = "duration_200001";
    /**
     * Duration IDs start with 2. Entry, click, guide, identify and task IDs start with 0, 1, 5, 3
     * and 4.
     */
    String DURATION_200002 = "duration_200002";
}
