/* Plain stand-in for ShareSDK's WeChat platform (not available here): only the members this app calls. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
