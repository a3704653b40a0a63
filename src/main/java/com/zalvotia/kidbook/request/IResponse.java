/*
 * Holds the integer state codes that server responses carry. Several codes share a value, such as
 * -1, -2 and -3, so a code's meaning depends on which request produced it.
 */
package com.zalvotia.kidbook.request;

public interface IResponse {
    public final static int SUCCEED_STATE = 1;//成功
    public final static int USER_MUST_NOT_EMPTY_STATE = -3;//参数为空
    public final static int PASSWORD_ERROR_STATE = -1;//密码错误
    public final static int EXIST_NEW_VERSION_STATE = 2;
    public final static int UNKNOW_EXCEPTION_STATE = -999;
    public final static int USER_EXIST = -7;//手机号存在


    public final static int CHECK_CODE_TIMEOUT2_STATE = -1;//验证码服务问题
    public final static int USER_NOT_EXIST = -2;//用户不存在

    public final static int CHECK_CODE_REQUEST_MORE = -2;//验证码请求次数过多
    public final static int CHECK_CODE_TIMEOUT_STATE = -3;//验证码超时
    public final static int CHECK_CODE_ERROR_STATE = -4;//验证码无效 或超时
    public final static int CHECK_CODE_INVALID_STATE = -5;//验证码超时 或验证码无效
}
