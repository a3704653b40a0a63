/* Plain stand-in for ShareSDK's WeChat Moments platform (not available here): only the members this app calls. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
