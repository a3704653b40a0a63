/* Plain stand-in for the Tencent SuperPlayer module (not available here): only the members this app calls. */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerMode {
        WINDOW,
        FULLSCREEN,
        FLOAT
    }

    public enum PlayerState {
        PLAYING,
        PAUSE,
        END
    }
}
