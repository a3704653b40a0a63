/* Plain stand-in for the Tencent SuperPlayer module (not available here): only the members this app calls. */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
}
