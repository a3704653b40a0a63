/*
 * Holds the app's request and page addresses as string constants in one interface, so any class
 * reads them as Urls.NAME. Most are complete addresses on one shared host. A few are relative
 * paths with no scheme or host, and several are built by joining a base such as H5_HOST, SERVER,
 * DEVICE_APP_URL or CLOUD_USER to a path. Some end in an open query parameter, a slash or a
 * question mark, so a value can be appended directly.
 */
package com.zalvotia.kidbook.okgo;

/**
 * 常量类
 */

public interface Urls {

    /**
     * Interface fields are implicitly public static final, and these are compile-time constants,
     * so their values are copied into each class that uses them; after changing one, those classes
     * must be rebuilt too.
     */
    String TEAM_H5_URL="http://203.0.113.10/template/html/LegionsOfthinking/LegionsOfthinking.html";
    String GET_FEED_TODAY="http://203.0.113.10/borrow/feed/today";
    String POST_FEED_PET="http://203.0.113.10/borrow/feed";

    //故事手机内部接口
    String GET_CALL_DICT="http://203.0.113.10/device/app/fetchCallRecords";
    /**
     * The call-record, contacts and unbind endpoints sit under the same device/app path as
     * DEVICE_APP_URL but are written out in full, so a change to that base does not reach them.
     */
    String UPDATE_CALL_DICT="http://203.0.113.10/device/app/updateCallRecords";
    String UPLOAD_CALL_DICT="http://203.0.113.10/device/app/addCallRecords";
    String PULL_CONTACTS_LIST="http://203.0.113.10/device/app/fetchContactsList";
    String GET_SMASH_AWARDS="http://203.0.113.10/user/smash/eggs";
    String POST_SMASH_AWARDS="http://203.0.113.10/user/receive/awards";
    String UNBIND_DEVICE_URL="http://203.0.113.10/device/app/unlashRobot";


    /**
     * Ends in a slash, so GET_CONFIGURATION is this base plus config with no extra separator.
     */
    String DEVICE_APP_URL = "http://203.0.113.10/device/app/";
    /**
     * Same host as H5_HOST but with an explicit port; GETVERIFICATIONCODE is the only entry built
     * on it.
     */
    String SERVER = "http://203.0.113.10:8080/";
    /**
     * Base for many user, login and template addresses below; because it ends in a slash, the
     * paths joined to it start without one.
     */
    String H5_HOST = "http://203.0.113.10/";
    /**
     * Expands to SERVER followed by user/v2/getVerificationCode, so unlike LOGINBYTEL and the
     * other H5_HOST user calls, it goes through SERVER's explicit port.
     */
    String GETVERIFICATIONCODE = SERVER + "user/v2/getVerificationCode";
    String ES_SEARCH = "http://203.0.113.10/external/es/search";
    String ES_RECORD = "http://203.0.113.10/external/es/search/record";

    String VIDEO_LIST="http://203.0.113.10/cms/forum/video/list";
    //用户搜索列表
    String USER_SEARCH="http://203.0.113.10/cms/forum/user/list";
    //用户添加关注
    String ATTENTION="http://203.0.113.10/cms/forum/attention";
    //用户取消关注
    String CANCEL_ATTENTION="http://203.0.113.10/cms/forum/cancel/attention";

    //圈子关注列表
    String ATTENTION_LIST="http://203.0.113.10/cms/forum/attention/list";
    //作品详情
    String WORKS_INFO="http://203.0.113.10/cms/forum/details";
    //浏览+1
    String BROWSE="http://203.0.113.10/cms/forum/browse";
    //点赞
    String PRAISE="http://203.0.113.10/cms/forum/praise";
    //取消点赞
    String CANCEL_PRAISE="http://203.0.113.10/cms/forum/cancel/praise";
    //所有评论
    String COMMENT_LIST="http://203.0.113.10/cms/forum/one/comment/list";
    //关注数量
    String ATTENTION_NUM="http://203.0.113.10/cms/forum/user/attention/num";
    //拒绝原因
    String REASON="http://203.0.113.10/cms/forum/publish/fail/reason";

    String USER_WORKS_LIST="http://203.0.113.10/cms/forum/works/one/list";//单个用户所有作品

    String SEND_COMMENT="http://203.0.113.10/cms/forum/comment";//发表评论

    String WORKS_LIST="http://203.0.113.10/cms/forum/works/list";//所有作品

    String SEND_WORKS = "http://203.0.113.10/cms/forum/publish"; //发表作品
    String BORROW_MSG_LIST = "http://203.0.113.10/cms/forum/msg/list"; //消息列表
    String READ_MSG = "http://203.0.113.10/cms/forum/read/msg"; //消息已读
    String UNREAD_MSG_NUM = "http://203.0.113.10/cms/forum/unread/msg/num"; //获取未读消息
    String ADD_SHARE="http://203.0.113.10/cms/forum/share"; //分享 +1

    String GET_DAY_STUDY = "http://203.0.113.10/cms/day/study";//今日学习内容


    String DELETE_WORKS = "http://203.0.113.10/cms/forum/delete"; //删除作品

    /**
     * Relative prefix with no scheme or host, so it and every entry built from it must be joined
     * to a base address before a request can use it.
     */
    String CLOUD_USER = "user/";
    /**
     * Expands to user/unbind/wx and is still relative.
     */
    String WX = CLOUD_USER + "unbind/wx";


    String AVATAR = "http://203.0.113.10/cms/forum/user/avatar";//修改头像
    /**
     * Relative path ending in a slash; GOODS and ORDER below are also relative and need a base
     * address.
     */
    String ADDRESS = "pay/address/";
    /**
     * ADDRESSH5 and ORDERH5 both end in token=, so the caller's token is appended directly as that
     * query value.
     */
    String ADDRESSH5 = "http://203.0.113.10/template/html/yyh5/purchase/editor.html?token=";
    String ORDERH5 = "http://203.0.113.10/template/html/myOrdersPage/myOrdersPage.html?token=";
    String GOODS = "pay/goods/";
    String ORDER = "pay/wx/order";
    /**
     * The two agreement pages use a host of their own rather than the shared one.
     */
    String AGREEMENT = "http://docs.example/agreement.html";
    String AGREEMENT_CHILD = "http://docs.example/privacyAgreement.html";

    String LOGOUTACCOUNT = H5_HOST + "user//logoutAccount";
    /**
     * The login, password-setting and reset calls are built on H5_HOST, so changing that base
     * moves all of them together.
     */
    String LOGINPASSWORD = H5_HOST + "user/login/password";
    String SETPASSWORD = H5_HOST + "user/set/password";
    String RESETPASSWORD = H5_HOST + "user/notLogin/reset/password";
    /**
     * Expands to user/bind/appWx; like WX it has no host.
     */
    String APPWX = CLOUD_USER + "bind/appWx";


    /**
     * These three login addresses differ only in the path after H5_HOST; OkGoRequest.LoginByTel
     * posts to LOGINBYTEL.
     */
    String TOKENLOGIN = H5_HOST + "user/login/token";
    String LOGINBYWECHAT = H5_HOST + "user/login/wxApp";
    String LOGINBYTEL = H5_HOST + "user/login";


    String SET_BABY_ABILITY = "http://203.0.113.10/user/member/baby/ability";
    String SET_BABY_ATTAINMENTS = "http://203.0.113.10/user/member/baby/attainments";
    String SET_ROLE = "http://203.0.113.10/user/member/baby/role";
    String SET_BABY_EJECT = "http://203.0.113.10/user/member/info/popup/eject";
    String GET_INFO_POPUP = "http://203.0.113.10/user/member/info/popup";
    //获取书籍列表标签
    String GET_LIST_TAPSS = "http://203.0.113.10/borrow/audio/all";

    //获取签到列表接口所有tag
    String GET_SIGN_IN_LIST="http://203.0.113.10/borrow/clock/book";

    //发表音频接口
    String POST_QUESTION_AUDIO="http://203.0.113.10/borrow/audio/upload";

    String POST_SIGN_IN="http://203.0.113.10/borrow/clock/in";

    String GET_GAME_SURVEY = "http://203.0.113.10/borrow/magic/info";

    /**
     * Ends in bookId=, so the book id is appended directly.
     */
    String GET_QUESTION_BY_BOOKID="http://203.0.113.10/borrow/game/question?bookId=";

    String POST_UPLOAD_LOG = "http://203.0.113.10/tj/event/report/err/logs";
    String STATISTICS_REPORT = "http://203.0.113.10/tj/event/report/book";
    String STATISTICS_DATA = "http://203.0.113.10/template/html/readReport/readReport.html";

    String H5_GRATIS_STORE="http://203.0.113.10/template/html/zeroToReceive/zeroToReceive.html";

    /**
     * The corps=1 parameter comes after the # and so belongs to the fragment, which the browser
     * keeps on the client and does not send to the server.
     */
    String H5_TANKING_ABOUT_READ="http://203.0.113.10/template/html/bkRing/index.html#/readRankingList?corps=1";

    /**
     * Ends in phone=, so the number is appended directly.
     */
    String WEB_REBIND_PHONE = "http://203.0.113.10/template/html/teacherSelect/teacherSelect.html?phone=";

    String WEB_BUKECOIN_CIRCLE = "http://203.0.113.10/template/html/bkRingIndex/bkRingIndex.html";
    /**
     * These three share one page and differ only in the fragment route after #, so text appended
     * to them ends up in the fragment, not in a server query.
     */
    String WEB_BUKECOIN_GOOGS = "http://203.0.113.10/template/html/bkMall/index.html#/bkGoodsD";
    String WEB_BUKECOIN_ORDER = "http://203.0.113.10/template/html/bkMall/index.html#/orderD";
    String WEB_BUKECOIN_PAY = "http://203.0.113.10/template/html/bkMall/index.html#/bkCoinRecharge";

    /**
     * The query already holds a parameter and ends in &, so further key=value pairs are appended
     * directly; the single quotes around app are part of the value as written.
     */
    String CUSTOMER_URL = "https://chat-support.example/chatim/YOUR_CHAT_ID?source='app'&";

    String AUDIO_BANNER_INFO="http://203.0.113.10/cms/member/choice/audio/banner/info";

    String AUDIO_BANNER_ALL="http://203.0.113.10/cms/member/choice/audio/banner/all";

    String BANNER_ALL="http://203.0.113.10/cms/forum/activity/all";

    /**
     * Holds the same address as ADD_AMOUNT_PLAY_AUDIO; they are separate constants, so editing one
     * leaves the other unchanged.
     */
    String VIP_PLAY_TIMES="http://203.0.113.10/cms/member/choice/play/audio";

    String VIP_LISTEN_INFO="http://203.0.113.10/cms/member/choice/hear/info";

    String VIP_COURSE_PLAY="http://203.0.113.10/cms/member/choice/plan/content/play";

    String VIP_AUDIO_DETAILS="http://203.0.113.10/cms/member/choice/album/audio/all";

    String VIP_AUDIO_PLAY="http://203.0.113.10/cms/member/choice/audio/banner/play";

    String VIP_AUDIO_ALL="http://203.0.113.10/cms/member/choice/album/all/v2";

    String VIP_ALBUM_THREE="http://203.0.113.10/cms/member/choice/album/three";

    String VIP_BOOK_THREE="http://203.0.113.10/cms/member/choice/vip/book/three";

    String GAME_ANSWER_SUBMIT="http://203.0.113.10/borrow/submit/answer";

    String BABY_PLAN_DETAILS="http://203.0.113.10/cms/member/choice/plan/details";

    String BABY_PLAN_ALL="http://203.0.113.10/cms/member/choice/plan/all";

    String BABY_PLAN_THREE="http://203.0.113.10/cms/member/choice/plan/three";

    String FREE_BOOK_SIX = "http://203.0.113.10/cms/book/six";
    String FREE_LISTEN_SIX = "http://203.0.113.10/cms/hear/six/v2";

    /**
     * The WEB_ entries here are H5_HOST plus a template path, so they follow any change to
     * H5_HOST, unlike the template addresses written out in full elsewhere.
     */
    String WEB_PLAN_DETAILS_URL = H5_HOST + "template/html/vipCourseDetail/vipCourseDetail.html";
    String WEB_AUDIO_DETAILS_URL = H5_HOST + "template/html/exclusiveAudioIntro/exclusiveAudioIntro.html";
    String WEB_GOOD_DETAILS_URL = H5_HOST + "template/html/zeroGoodsDetails/zeroGoodsDetails.html";
    /**
     * Ends in memberId=, so the member id is appended directly.
     */
    String WEB_SHARE_PERSONAL_URL = H5_HOST + "template/html/othersHomePage/othersHomePage.html?memberId=";
    String WEB_BKRING_SEARCH = H5_HOST + "template/html/bkRing/index.html#/searchPage";
    String WEB_DOUBLE11 = H5_HOST + "template/html/double11/index.html?token=@#/posterPage";
    String WEB_BADGE=H5_HOST+"template/html/myBadge/myBadge.html";

    String PWD_UPDATE_PASSWORD = H5_HOST + "user/old/edit/password";
    String CODE_UPDATE_PASSWORD = H5_HOST + "user/phone/edit/password";
    /**
     * Uses https and a host of its own, unlike the shared-host entries.
     */
    String URL_AUDIT_SWITCH = "https://audit.example/usee/v1/other/version_tag";


    /**
     * The AR bases end in a slash, so the next path segment can be appended directly.
     */
    String AR_LOCAL_COVER_URL = "http://203.0.113.10/book/v2/ar/page/";
    String AR_LOCAL_BASE_URL = "http://203.0.113.10/book/v2/ar/";
    String AR_LOCAL_AUDIO_URL = "http://203.0.113.10/book/v2/ar/audios/";
    String AR_LOAD_SOURCE_BYUID64 = "http://203.0.113.10/book/v2/ar/phone64/";
 //============================故事手机
    String FIRST_CATEGORY="http://203.0.113.10/device/story/firstCategory";
    String CATEGORY_LIST="http://203.0.113.10/device/story/categoryList";
    /**
     * SECOND_CATEGORY_LIST and STORY_LIST end in a slash for a trailing path segment, while
     * FIRST_CATEGORY and CATEGORY_LIST do not.
     */
    String SECOND_CATEGORY_LIST="http://203.0.113.10/device/story/secondCategory/";
    String STORY_LIST="http://203.0.113.10/device/story/list/";

    String SET_BABY_INFO = "http://203.0.113.10/user/member/baby/info";
    String GET_BABY_INFO = "http://203.0.113.10/user/member/baby/detail";

    String GET_MEMBER_INFO = "http://203.0.113.10/user/member/info";
    String EDIT_BABY_INFO = "http://203.0.113.10/user/member/edit/baby/info";
    String EDIT_MEMBER_INFO = "http://203.0.113.10/user/member/edit/info";
    /**
     * MEMBER_QUERY_URL and CREATE_CODE_URL are relative paths with no host, so they need a base
     * address before a request.
     */
    String MEMBER_QUERY_URL = "user/member/fetchUserInfo";
    String CREATE_CODE_URL = "user/member/activateMember";

    String COURSE_LIST_URL = "http://203.0.113.10/template/html/courseListPage/courseListPage.html";

    /**
     * COURSE_SUCCESS and COURSE_ONLINE end in a question mark, so the first appended pair needs no
     * leading & and each later pair does.
     */
    String COURSE_SUCCESS = "http://203.0.113.10/template/html/paySuccessQrcode/paySuccessQrcode.html?";

    String COURSE_ONLINE = "http://203.0.113.10/template/html/onlineCoursePage/onlineCoursePage.html?";

    String GAME_PAY_URL = "http://203.0.113.10/template/html/gameVipPage/gameVipPage.html";

    String SECOND_GAME_PAY_URL = "http://203.0.113.10/template/html/readingSpace/readingSpace.html";

    /**
     * Already carries figureMore=1, so any added parameter needs a leading &.
     */
    String GAME_QIANTU_URL = "http://203.0.113.10/template/html/vipPage/vipPage.html?figureMore=1";

    String PAY_TRANSACTION_APPLY_PROGRESS = "http://203.0.113.10/pay/transaction/apply/progress";
    String PAY_TRANSACTION_APPLY = "http://203.0.113.10/pay/transaction/apply";
    String PAY_WALLET_DETAILS= "http://203.0.113.10/pay/wallet/details";
    String PAY_WALLET= "http://203.0.113.10/pay/wallet";

    //查询是否标注绑定设备的URL
    String GETBINDINGDEVICEINFO="device/sn/getBindingDeviceInfo";
    /**
     * Ends in a slash, so the next path segment is appended directly.
     */
    String PLAY_TIMES = "http://203.0.113.10/device/story/playTimes/";
    String EXCHANGE_RULE = "http://203.0.113.10/cms/bk/egg/exchange/rule";
    String EXCHANGE_COIN = "http://203.0.113.10/cms/bk/egg/exchange/coin";
    /**
     * A directory path ending in a slash; a page name appended to it completes the address.
     */
    String BANNER = "http://203.0.113.10/template/html/yyh5/banner2/";
    String USER_AGREEMENT = "http://203.0.113.10/template/html/yyh5/agreement/index.html";
    String ACTIVITY_100 = "http://203.0.113.10/template/html/yyh5/yyDetails/index.html";
    String BUYING_AGREEMENT = "http://203.0.113.10/template/html/yyh5/needToKnow/index.html";
    String WEB_ACTIONPLAN="http://203.0.113.10/template/html/bkRing/index.html#/hundredActionPlan";
    String WEB_ACTION_DYNAMIC="http://203.0.113.10/template/html/actionDynamic/actionDynamic.html";
    /**
     * Like the call-record entries, it sits under device/app but is written out rather than built
     * from DEVICE_APP_URL.
     */
    String POST_FEED_BACK="http://203.0.113.10/device/app/feedback";

    String GET_PULL_STORE="http://203.0.113.10/borrow/store/city";
    String GET_PULL_USER_CITY="http://203.0.113.10/borrow/store/city/user";
    String WEB_CITY_PICKER="http://203.0.113.10/template/html/selectCity/selectCity.html";
    /**
     * Store list and store detail share one page and differ only in the fragment after #.
     */
    String WEB_CITY_STORE_LIST="http://203.0.113.10/template/html/merchants/index.html#/storeList";
    String WEB_CITY_STORE_DETAIL="http://203.0.113.10/template/html/merchants/index.html#/storeDetails";
    String WEB_MYWALLET="http://203.0.113.10/template/html/yyh5/purse/index.html";
    String WEB_RECEIVER_ADDRESS="http://203.0.113.10/template/html/settlementAndAddress/#/addressListPage";
    String WEB_STORE_URL="http://203.0.113.10/template/html/bkMallIndex/bkMallIndex.html";
    String BOUGHT_COURSE_LIST = "http://203.0.113.10/template/html/boughtCourse/boughtCourse.html";

    String MEMBER = "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage";
    /**
     * COMMUNITY and COMMUNITY_SEARCH share one page and differ only in the fragment route.
     */
    String COMMUNITY = "http://203.0.113.10/template/html/xbkCommunity/index.html#/clockCommunity";
    String COMMUNITY_SEARCH = "http://203.0.113.10/template/html/xbkCommunity/index.html#/comSearch";

    /**
     * Expands to DEVICE_APP_URL plus config. GET_CONFIGRATION on the next line is a different
     * address under device/not/login, and its key value is appended after key=.
     */
    String GET_CONFIGURATION= DEVICE_APP_URL+"config";
    String GET_CONFIGRATION = "http://203.0.113.10/device/not/login/app/config?key=";
    /**
     * Ends in a slash for a trailing path segment.
     */
    String GET_BORROW_GAME_THEME="http://203.0.113.10/borrow/game/banner/";

    String GET_ACTION_ID="http://203.0.113.10/cms/user/operation/one";
    String XMLY_PUSH_URL="http://203.0.113.10/external/robot/sendAudioIdToRobot";
    String XMLY_COLLECT_URL="http://203.0.113.10/user/story/collectStory";
    String XMLY_LISTEN_COLLECT="http://203.0.113.10/user/story/collectList";
    String XMLY_CHECK_CLOOECT_URL="http://203.0.113.10/user/story/getStorybyAlbumId";
    /**
     * The only story entry built from H5_HOST; the other story addresses are written in full.
     */
    String XMLY_ALL_COLLECT=H5_HOST+"user/story/collectStory/list";
    /**
     * Both game pages share one page and differ only in the fragment route after #.
     */
    String GAME_TYPE_SELECT="http://203.0.113.10/template/html/bandu/index.html#/LibrarysPage";
    String GAME_TYPE_CALENDAR="http://203.0.113.10/template/html/bandu/index.html#/CalendarPage";
    String BADGE_EJECT = "http://203.0.113.10/borrow/user/badge/eject";
    String EDIT_BADGE_WEAR = "http://203.0.113.10/borrow/user/badge/wear";
    String GET_BADGE_LIST = "http://203.0.113.10/borrow/user/badge";
    /**
     * Same address as VIP_PLAY_TIMES, kept as a separate constant.
     */
    String ADD_AMOUNT_PLAY_AUDIO = "http://203.0.113.10/cms/member/choice/play/audio";
    String ADD_AGG_GAIN = "http://203.0.113.10/borrow/egg/gain/v2";
    String POST_PRIZE_CONVERT = "http://203.0.113.10/borrow/egg/convert";
    /**
     * Same address as ADD_AGG_GAIN; editing one does not change the other.
     */
    String POST_PRIZE_SUBMIT = "http://203.0.113.10/borrow/egg/gain/v2";
    String GET_FEED_DAYS= "http://203.0.113.10/borrow/feed/num";
    /**
     * Ends in token=, like ADDRESSH5, so the token is appended directly.
     */
    String BADGE_URL="http://203.0.113.10/template/html/badge/badge.html?token=";
    String CREDENTIAL = "http://203.0.113.10/borrow/certificate/list";

    String POPUP_MSG = "http://203.0.113.10/cms/popup/msg";
    String POPUP_MSG_READ = "http://203.0.113.10/cms/popup/msg/read";

    String INVITATION_SHARE = "http://203.0.113.10/user/invitation/share_dark";
}
