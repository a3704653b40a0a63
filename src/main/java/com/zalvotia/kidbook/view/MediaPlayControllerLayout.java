/*
 * A layout of playback buttons whose click-hold events are routed by view id to the shared
 * AudioPlayerUtil instance. The previous and next buttons stop playback, and the play/pause button
 * starts a fixed remote track.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.AudioPlayerUtil;

public class MediaPlayControllerLayout extends LinearLayout implements ClickHoldAttacher.OnClickHoldedListener {

    public MediaPlayControllerLayout(Context context) {
        this(context, null);
    }

    public MediaPlayControllerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayControllerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only the three playback view ids trigger an action; the function id isn't read and false is
     * returned for every view.
     */
    @Override
    public boolean onClickHolded(View view, String funcationId) {
        switch (view.getId()) {
            case R.id.playController_preCHIV:
                AudioPlayerUtil.getInstance().stopPlay();

                break;
            case R.id.playController_playPauseCHIV:
                AudioPlayerUtil.getInstance().playVoiceUrl("http://www.tingge123.com/mp3/2018-01-23/1516721203.mp3", null);
                break;
            case R.id.playController_nextCHIV:
                AudioPlayerUtil.getInstance().stopPlay();
                break;
            default:
                break;
        }
        return false;
    }
}
