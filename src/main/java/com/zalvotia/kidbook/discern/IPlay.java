/*
 * Audio player contracts: IControl issues play, stop, retest and cleanup commands and reports
 * whether playback is running. IPlayListener receives start, stop and completion events for each
 * BaseAudio, reading progress and results per book id, and error codes.
 */
package com.zalvotia.kidbook.discern;

public interface IPlay {

    interface IControl {

        void doPlay(BaseAudio baseAudio);

        void doStop();

        boolean isPlaying();

        void doRetestPlay(boolean readType);

        void doCleanPlayer();
    }

    interface IPlayListener {

        void onPlayStarted(BaseAudio baseAudio);

        void onPlayStoped(BaseAudio baseAudio);

        void onPlayComplete(BaseAudio baseAudio);//播放完成

        void onReadProgress(String bookId, float progress);

        void onReadFinish(String bookId, boolean res);

        void onPlayError(int code);
    }

}
