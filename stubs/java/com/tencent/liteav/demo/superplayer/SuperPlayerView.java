/* Plain stand-in for the Tencent SuperPlayer view (not available here): a FrameLayout with the
 * members this app calls. It keeps the player url, state and mode and shows the background bitmap,
 * but decodes nothing. */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlayerState();
    }

    private OnSuperPlayerViewCallback callback;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.END;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private String playerUrl;
    private ImageView background;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the url is stored and PLAYING reported through the callback; nothing is fetched or
     * shown, unlike the SDK view, which starts real playback.
     */
    public void playWithModel(SuperPlayerModel model) {
        if (model == null || model.url == null) {
            return;
        }
        playerUrl = model.url;
        updateState(SuperPlayerDef.PlayerState.PLAYING);
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    /**
     * Only the mode field and the callbacks change here; the view's own size and controls stay as
     * they were.
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode == playerMode) {
            return;
        }
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (callback == null) {
            return;
        }
        if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            updateState(SuperPlayerDef.PlayerState.PAUSE);
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            updateState(SuperPlayerDef.PlayerState.PLAYING);
        }
    }

    public void pausePlay() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            updateState(SuperPlayerDef.PlayerState.PAUSE);
        }
    }

    public void restartPlaye() {
        if (playerUrl != null) {
            updateState(SuperPlayerDef.PlayerState.PLAYING);
        }
    }

    public void stopPlay() {
        if (playerState != SuperPlayerDef.PlayerState.END) {
            updateState(SuperPlayerDef.PlayerState.END);
        }
    }

    public void resetPlayer() {
        stopPlay();
        playerUrl = null;
        hidePlayerBackground();
    }

    public void release() {
        stopPlay();
    }

    public void setPlayerBackground(Bitmap bitmap) {
        if (background == null) {
            background = new ImageView(getContext());
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        background.setImageBitmap(bitmap);
        background.setVisibility(View.VISIBLE);
    }

    public void hidePlayerBackground() {
        if (background != null) {
            background.setVisibility(View.GONE);
        }
    }

    private void updateState(SuperPlayerDef.PlayerState state) {
        playerState = state;
        if (callback != null) {
            callback.onPlayerState();
        }
    }
}
