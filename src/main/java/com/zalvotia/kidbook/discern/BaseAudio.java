package com.zalvotia.kidbook.discern;

/**
 * 播放器可播放的音频描述: 类型、地址与播放结束时间
 */
public class BaseAudio {

    AudioType audioType = AudioType.UNKNOWN;
    String audioUrl;
    long eTime;//播放结束时间

    public String getAudioUrl() {
        return audioUrl;
    }

    public MataTo getMataTo() {
        return null;
    }

    public void setMataTo(MataTo mataTo) {
    }

    public boolean isCover() {
        return audioType == AudioType.READING_COVER;
    }

    /**
     * Whether bean may be prepared after this one: not while this same audio is still playing.
     */
    public boolean canPlay(BaseAudio bean, boolean playing) {
        return !playing || !equals(bean);
    }

    @Override
    public String toString() {
        return "BaseAudio{" +
                "audioType=" + audioType +
                ", audioUrl='" + audioUrl + '\'' +
                ", eTime=" + eTime +
                '}';
    }
}
