package com.zalvotia.kidbook.common;

public interface ResponseCode {


    /**
     * Success is 1. The error codes fall in 10010–10012, 11002–11023, 30004 and 40003.
     */
    int SUCCESS = 1;

    int ERR_UNIODID = 11002;
    /**
     * TOKEN_UNIODID and ERR_SERVER are both 11003, so a switch cannot have a separate case for
     * each.
     */
    int TOKEN_UNIODID = 11003;
    int ERR_SERVER = 11003;
    int EXISTS = 11023;


    int ERR_AUTHORIZSTION = 10010;//token错误
    int EMPTY_AUTHORIZSTION = 10011;//token不传递
    int ERR_APPID = 11010;//appid错误
    int ERR_SING = 11009;//appsing错误

    int PHONE_CODE_ERR = 11006;//验证码错误
    int USER_UN_PHONE = 11004;//当前用户没有绑定手机号


    int WX_USER_READY = 11014;//微信用户已经存在
    int WX_USER_REGISTER = 11008;//微信首次注册

    int AUTH_APPKEY_APPSECRET = 11007;//没有开通权限 或者 无效的appsecret  appkey
    int AUTH_SERVICE = 11005;



    int INVITATION_USER = 11011;//邀请人不存在
    int INVITATION_USER_ERR = 11012;//邀请人不能是当前用户
    int INVITATION_USER_READY = 11013;//被邀请人已成功绑定过其他邀请人


    int ROLE_AUTHORIZSTION = 10012;//的应用权限不足




    /**
     * 错误码
     */
    int DATA_UPLOAD_REPEAT = 40003;  //数据上传重复
    int MATCH_NO = 30004;  // 没有匹配到匹配结构,无需播放或传递主题
}
