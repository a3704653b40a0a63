/*
 * Central table of key strings used in JSON bodies and parameter maps, grouped by the Chinese
 * headings into common, user, verification-code, picture-book, paging, WeChat and registration
 * fields. Interface fields are implicitly public static final, so implementers such as BaseData
 * read them without a prefix. Several names share one string, so writing both into one JSON object
 * or map keeps only the later value.
 */
package com.zalvotia.kidbook.registe;

public interface Parm {
    /**
     * 通用信息
     */
    String MESSAGE_LABEL = "message";
    String ERRCODE_LABEL = "errcode";
    String ERRMSG_LABEL = "errmsg";
    String OBJ_LABEL = "obj";

    /**
     * 用户信息
     */
    String CODE_LABEL = "code";
    String USER_NAME_LABEL = "userName";
    /**
     * The key is spelled passWord with a capital W; JSON keys are case-sensitive, so the value
     * must match character for character.
     */
    String PASSWORD_LABEL = "passWord";
    String PHONE_LABEL = "phone";
    String STATE_LABEL = "state";
    String DATA_LABEL = "data";
    String SUCCESS_LABEL = "success";
    /**
     * PERSONAL_TYPE_LABEL and ID_LABEL both resolve to "id".
     */
    String PERSONAL_TYPE_LABEL = "id";
    String VERIFICATION_CODE_LABEL = "verificationCode";
    String ACCOUNT_TYPE_LABEL = "accountType";
    String OS_VERSION_LABEL = "osVer";
    String DEVICE_ID_LABEL = "deviceId";
    String DEVICE_TYPE_LABEL = "deviceType";
    /**
     * Shares the string "phone" with PHONE_LABEL, which is why Data's device model lands under the
     * phone key.
     */
    String DEVICE_MODULE_LABEL = "phone";
    String CONTACT_LABEL = "contact";

    /**
     * 验证码
     */
    String IMAGE_URL_LABEL = "imageUlr";
    String IMAGE_CHECK_CODE_LABEL = "imageCode";
    String SMS_CHECK_CODE_LABEL = "smsCode";

    /**
     * 绘本信息
     */
    String COUNT_LABEL = "count";
    String COVER_URL_LABEL = "coverPic";
    String AUTHOR_LABEL = "author";
    String PUBLISHER_LABEL = "publisher";
    String ISBN_LABEL = "isbn";
    String SERIES_LABEL = "series";
    String BOOK_LABEL = "book";
    String BOOKID = "bookId";
    String PRICE_LABEL = "price";
    String FOR_AGE_LABEL = "forAge";
    String INTRODUCE_LABEL = "intro";
    String URL_LABEL = "url";
    String PICTURE_URL_LABEL = "picUrl";
    String STORY_LABEL = "story";
    /**
     * StoryList and StoryCategory begin with a capital letter, unlike most keys here.
     */
    String STORY_LIST_LABEL = "StoryList";
    String BOOK_CATEGORY_LABEL = "bookCategory";
    String BOOK_PATH_LABEL = "bookPath";
    String PUBLIC_DATE_LABEL = "pdate";
    String APPID_LABEL = "appid";
    String BOOK_DETAIL_LABEL = "bookDetail";
    String AINTRO_LABEL = "aintro";
    String SORT_LABEL = "sort";
    String SORT_NUMBER_LABEL = "sortNum";
    String LANGUAGE_LABEL = "language";
    String PICS_LABEL = "pics";
    String BOOK_TYPE_LABEL = "bookType";
    String CATEGORY_ID_LABEL = "categoryId";
    String CATEGORY_NAME_LABEL = "categoryName";
    String CATEGORY_LIST_LABEL = "categoryLists";
    String SERIES_NAME_LABEL = "seriesName";
    String SEQ_NUMBER_LABEL = "seqNumb";
    String VERSION_NUMBER_LABEL = "verNumb";
    String SERIES_TYPE_LABEL = "seriesType";
    String IS_MUST_LABEL = "isMust";
    String SERIAL_LIST_LABEL = "seriesBookList";
    String START_PAGE_URL_LABEL = "startPageUrl";
    String STORY_CATEGORY_LABEL = "StoryCategory";
    String STORY_COUNT_LABEL = "storyCount";
    String VERSION_LABEL = "version";
    String VERSION_INFO_LABEL = "versionInfo";
    String KBOOK_LABEL = "kbook";
    String KIDBOOK_NAME_LABEL = "bookName";
    String LONGTIME_LABEL = "longTime";
    String BOOKLIST_LABEL = "booklist";
    String STORY_NAME_LABEL = "storyName";
    String SERIES_NUMS_LABEL = "seriesNums";
    /**
     * Same string as CATEGORY_LIST_LABEL; likewise BOOK_TYPE equals BOOK_TYPE_LABEL and CONTENT
     * equals CONTENT_LABEL, so either name of a pair addresses the same key.
     */
    String CATEGORYLISTS = "categoryLists";
    String UPDATE_TIME_LABEL = "updateTime";
    String CREATE_BY_LABEL = "createBy";
    String BOOK_TYPE = "bookType";
    String AUDIOURLLIST = "audioUrlList";
    String IS_COLLECT_LABEL = "isCollected";
    String UPDATE_BY_LABEL = "updateBy";
    String INFO_CONTENT_LABEL = "infoContent";
    String SUMTIME_LABEL = "sumTime";
    String SERIALLIST_LABEL = "seriesList";
    /**
     * Differs from BOOKLIST_LABEL only in case, "bookList" against "booklist", so the two are
     * distinct keys.
     */
    String BOOKLIST2_LABEL = "bookList";
    String TITLE_LABEL = "title";
    String CONTENT_LABEL = "content";

    /**
     * 分页信息
     */
    String PAGE_INFO_LABEL = "pageInfo";
    String PAGENUM = "pageNum";
    String PAGE = "page";

    /**
     * 微信 access token
     */
    String WXCODE = "wxCode";
    String WXNICKNAME = "wxNickName";
    String WXIMAGEURL = "wxImageUrl";
    String APPELLATIVENAME = "appellativeName";
    String BINDWX ="bindWx";
    String USERID = "userId";
    String GROUPID = "groupId";
    String GROUPNAME = "groupName";
    String CONTENT = "content";

    String NICK_NAME_LABEL = "nickName";
    /**
     * These snake_case keys follow the field names of WeChat's OAuth token responses.
     */
    String ACCESS_TOKEN_LABEL = "access_token";
    String EXPIRES_IN_LABEL = "expires_in";
    String REFRESH_TOKEN_LABEL = "refresh_token";
    String OPENID_LABEL = "openid";
    String SCOPE_LABEL = "scope";

    /**
     * 微信登录
     */
    String SECRET_LABEL = "secret";
    String GRANT_TYPE_LABEL = "grant_type";
    String HEADIMGURL_LABEL = "headimgurl";
    String NICKNAME_LABEL = "nickname";
    String TOKEN_LABEL = "token";
    String UNIONID_LABEL = "unionid";
    /**
     * The gender codes are the only int constants here; every other field is a key string.
     */
    int GENDER_BOY = 0;
    int GENDER_GIRL = 1;
    String SEX_LABEL = "sex";
    String BOOK_SERIABLS_LABEL = "bookSeries";
    String TAGS_LABEL="tags";
    String REVIEWS_LABEL="reviews";
    String OTHERS_LABEL="others";
    String WRITER_LABEL="writer";
    String TRANSLATOR_LABEL="translator";
    String PAINTER_LABEL="painter";
    String ID_LABEL="id";
    String NAME_LABEL="name";
    String COUNTRY_LABEL="country";
    String PROVINCE_LABEL="province";
    String CITY_LABEL="city";
    String PRIVILEGE_LABEL="privilege";
    String USER_TOKEN_LABEL="userToken";
    String START_DATE_LABEL = "startDate";
    String END_DATE_LABEL = "endDate";

    /**
     * 注册相应的字段
     */
    String PASSWORD_WIFI_CONNECT_LABEL = "pwd";
    String SSID_LABEL ="ssid";
    /**
     * SN, ISLOGIN and NOTIFYGONE are upper-case strings, as are the MSG_*_GONE and USER_TOKEN
     * values below.
     */
    String SN="SN";
    String ISLOGIN="ISLOGIN";
    String NOTIFYGONE ="NOTIFYGONE";
    String HASBABYINFO ="hasbabyinfo";
    String HASADDBABYINFO ="hasaddbabyinfo";
    String OLD_PASSWORD = "oldPwd";
    String USERNAME="username";
    String USERAVATAR="userAvatar";

    String MSG_CHAT_GONE="MSG_CHAT_GONE";
    String MSG_HOME_GONE="MSG_HOME_GONE";
    String MSG_MSG_GONE="MSG_MSG_GONE";
    String IMTYPE="imtype";

    String USER_TOKEN="USER_TOKEN";
    /**
     * Holds the same "USER_TOKEN" string as USER_TOKEN, while USER_TOKEN_LABEL is the separate key
     * "userToken".
     */
    String USER_TOKEN_UPLOAD_LABEL="USER_TOKEN";
    String UPLOADKBOOKLIST="uploadKBookList";

}
