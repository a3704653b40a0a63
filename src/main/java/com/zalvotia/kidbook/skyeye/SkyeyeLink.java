/*
 * Keeps a single app-wide link to one robot device on top of the IOTC camera base class: it
 * connects by uid, tracks session and channel status codes, and drives live video, listening,
 * two-way calls, snapshots, battery queries and URL pushes over IOCTRL commands on channel 0.
 * Device callbacks (frame, session, channel and IOCTRL data) feed state flags that are reported to
 * the injected IStatus and ISkyeye listeners. The a* flags hold what is active now and the e*
 * flags hold what should be restored, so the first video frame in liveChange replays pending
 * listening and call requests. Delayed work (speaking start, phone checks, reconnect retries) runs
 * on a private Looper thread through subhandle.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.common.IUrlPush;
import com.zalvotia.kidbook.common.IWhat;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.FileUtilsHJ;
import com.zalvotia.kidbook.utils.LogManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A single instance acts as the camera and also as its own IOTC and camera listener, so every
 * callback below checks that it refers to this instance and channel 0.
 */
public final class SkyeyeLink extends Camera implements IRegisterIOTCListener, CameraListener ,IWhat,ICmd {
    private static final String TAG = "Skyeye";
    private static final int CHANNEL = 0;
    private static final int RELINK_COUNT = 3;
    private static final String FROM_CHANNEL = "channel";
    private static final String FROM_SESSION = "session";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile SkyeyeLink instance = null;
    private String uid = "<DEVICE_UID>";

    private boolean aHorn; //监听的状态
    private boolean aLive; //视频通话的状态
    private boolean aPhone; //设备给手机的通话的状态

    private boolean eHorn; //是否请求恢复监听
    private boolean eLive;//是否请求手机视频通话的状态

    private ISkyeye iSkyeye;
    private IStatus iStatus;
    /**
     * Last status codes from session and channel callbacks; a link counts as usable only while
     * each is 2.
     */
    private int sessionStatus, channelStatus;

    private boolean ePhone;//是否请求通话
    private TelState aState = TelState.INIT, eState = TelState.INIT;//通话状态

    private final Object telLock = new Object();

    /**
     * Record id of an incoming call being answered; -1 means no id is attached when the record is
     * updated.
     */
    private int lyncID = -1;
    /**
     * Set by injectLyncAnswer so that retStartChannel updates the existing call record instead of
     * uploading a new one, then cleared.
     */
    private boolean isIOC;

    private final Object frameLock = new Object();
    /**
     * Path of the latest snapshot, read back in OnSnapshotComplete to trigger a media scan.
     */
    private String fileName;
    /**
     * Counts session reports with status 3 or 6 between forced reconnects in handleConnect.
     */
    private int checkcount = 0;

    /**
     * Lazily builds the one instance; the lock is taken only on the first calls, while instance is
     * still null.
     */
    public static SkyeyeLink getInstance() {
        if (null == instance) {
            synchronized (SkyeyeLink.class) {
                if (null == instance) {
                    instance = new SkyeyeLink();
                }
            }
        }
        return instance;
    }

    private SkyeyeLink() {
        final Context context = MainApp.instances.getApplicationContext();
        // Listeners are registered and the command thread is started inside the constructor, so
        // callbacks may arrive before audioManager is set; liveChange checks it for null.
        init(context);
        this.registerIOTCListener(this);
        this.SetCameraListener(this);
        new Thread(new CmdRunable()).start();
        this.audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    void setiStatus(IStatus iStatus) {
        this.iStatus = iStatus;
    }

    private String userName,SN;
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setSN(String sn){
        this.SN=sn;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    boolean isaHorn() {
        return aHorn;
    }

    public boolean isaPhone() {
        return aPhone;
    }

    boolean isaLive() {
        return aLive;
    }

    /**
     * Passed as the third argument of startShow in startLive.
     */
    private static boolean isRunSoft = true;

    /**
     * 查询机器人的电量信息
     */
    public void checkBattery(){
        // The reply comes back as IOTYPE_BATTERY_LEVEL_RESP in receiveIOCtrlData and is passed on
        // to parseBattery.
        Cmd cmd = new Cmd(IOTYPE_BATTERY_LEVEL_REQ, "BATTERY");
        this.executeCmd(cmd);
    }

    void resetRecoverStatus() {
        // Clearing both restore flags stops recoverLive from restarting video and liveChange from
        // reopening listening after the next frame.
        if (eLive)
            eLive = false;

        if (eHorn)
            eHorn = false;
    }

    public void injectSkyeye(ISkyeye iSkyeye) {
        this.iSkyeye = iSkyeye;
    }

    // 按每包不超过1000字节把url分组
    private List<UrlPack> createUrlPacks(List<String> urlList) {
        // Packs newline-terminated URLs greedily so that no group grows past 1000 bytes in the
        // platform charset. For example, entries of 601, 301 and 201 bytes including newlines: 601
        // fits, 601+301=902 fits, 902+201=1103 flushes a 902-byte pack, and the last 201 bytes
        // form a second pack. An entry larger than 1000 bytes flushes even an empty group. Every
        // pack carries total as urlList.size(), which also counts the empty entries that are
        // skipped.
        if (null == urlList || urlList.isEmpty())
            return null;

        Iterator<String> iter = urlList.iterator();

        StringBuffer groups = new StringBuffer();
        List<UrlPack> packs = new ArrayList<UrlPack>();
        StringBuffer whole = new StringBuffer();
        int total = urlList.size();
        while (iter.hasNext()) {
            String url = iter.next();
            if (TextUtils.isEmpty(url))
                continue;

            byte[] groupBys = groups.toString().getBytes();
            if (null == groupBys)
                continue;

            int groupLen = groupBys.length;
            whole.append(url);
            whole.append('\n');
            byte[] wholeBys = whole.toString().getBytes();
            if (null == wholeBys)
                continue;

            int wholeLen = wholeBys.length;
            int group_whole_len = wholeLen + groupLen;
            if (group_whole_len > 1000) {
                // The group is flushed before the new entry is appended, so the entry that
                // overflowed starts the next pack.
                appendPack((char) total, groups, packs);
                groups.delete(0, groups.length());
            }

            groups.append(whole.toString());
            whole.delete(0, whole.length());
        }

        // Flushes the remainder; without this the last URLs would never be sent.
        if (groups.length() > 0) {
            appendPack((char) total, groups, packs);
            groups.delete(0, groups.length());
        }

        return packs;
    }

    private void appendPack(char total, StringBuffer groups, List<UrlPack> packs) {
        // index and endflag are left unset here and filled in by PushRunnable just before sending.
        UrlPack pack = new UrlPack();
        pack.total = total;
        pack.urlGroup = groups.toString();
        groups.delete(0, groups.length());
        packs.add(pack);
    }

    public void onPushUrl2Target(List<String> urlList, IUrlPush.Callback callback) {
        // Packs are sent on a new thread, so the callback below reports the result as soon as
        // sending starts, not after it finishes.
        boolean target = this.isConnected();
        boolean succ = true;
        if (target) {
            List<UrlPack> packs = createUrlPacks(urlList);
            new Thread(new PushRunnable(packs)).start();
        } else {
            // A forced reconnect is started and nothing is queued, so the URLs must be pushed
            // again once online.
            connectRobot(true);
            succ = false;
        }

        // When connected, succ is always true here, so only PUSH_SUCCESS or PUSH_NOONLINE is ever reported.
        int pushResult = target ? (succ ? IUrlPush.PUSH_SUCCESS : IUrlPush.PUSH_FAILED) : IUrlPush.PUSH_NOONLINE;
        if (null != callback)
            callback.pushResult(pushResult);
    }

    /**
     * Sends each pack in order as an IOTYPE_REMOTE_MUSIC_REQ on channel 0.
     */
    private final class PushRunnable implements Runnable {

        private List<UrlPack> urlPacks;

        public PushRunnable(List<UrlPack> urlPacks) {
            super();
            this.urlPacks = urlPacks;
        }

        @Override
        public void run() {
            if (null == this.urlPacks || this.urlPacks.isEmpty())
                return;

            int len = this.urlPacks.size();
            // Counts packs whose bytes came back null so the following packs are renumbered
            // without gaps.
            int interval = 0;
            for (int index = 0; index < len; ++index) {
                UrlPack pack = this.urlPacks.get(index);
                // With three packs where the second serializes to null, the indexes sent are 0 and
                // then 1.
                pack.index = (char) (index - interval);
                // Only the last list position is flagged 1, telling the device the sequence is
                // complete.
                pack.endflag = index == (len - 1) ? (char) 1 : (char) 0;
                byte[] packBys = pack.toByteArray();
                if (null == packBys) {
                    interval++;
                    continue;
                }

                sendIOCtrl(CHANNEL, IOTYPE_REMOTE_MUSIC_REQ, packBys);
                LogManager.d(TAG, "total:" + (int) pack.total + ", " + "index:" + (int) pack.index + ", endflag:" + (int) pack.endflag + ", " + pack.urlGroup);
            }
        }

    }

    void attachSkyeye(IMonitor monitor) {
        // Detaching first keeps the monitor from holding two camera bindings.
        deattachSkyeye(monitor);
        if (monitor != null) {
            monitor.attachCamera(this, CHANNEL);
        }
    }

    void deattachSkyeye(IMonitor monitor) {
        if (monitor != null) {
            monitor.deattachCamera();
        }
    }

    /**
     * 停止直播
     */
    private boolean stopLive(Notion notion) {
        // Does nothing unless video is active. Listening and any call are stopped before the
        // stream so no audio path outlives the video.
        if(!(null != notion && aLive))
            return false;

        stopSound(new Notion(false, false, false));
        stopSpeak();
        stopShow(CHANNEL);
        this.aLive = false;

        if (this.iStatus != null)
            this.iStatus.doNotifyViewsStatus(LIVE_ID, aLive);

        // Only a manual stop clears the restore flag; a stop caused by lost connection keeps eLive
        // so recoverLive can bring video back later.
        if (notion.manual)
            eLive = false;

        return true;
    }

    /**
     * 开启直播
     */
    public boolean startLive(Notion notion, boolean checkNet) {
        // A true return means the stream was requested, not that it is live: aLive becomes true
        // only when the first frame reaches liveChange.
        if(!(notion != null && !aLive))
            return false;
        if(!isConnected()) {
            // When offline, the capped reconnect loop in recoveConnect is started instead of the
            // video.
            recoveConnect(true);
            return false;
        }

        if (isCanLive(notion, checkNet)) {
            if(iStatus != null)
                iStatus.doNotifyLiveLoading(true);

            startShow(CHANNEL, true, isRunSoft, false);
            if (notion.manual)
                eLive = true;

            return true;
        }

        return false;
    }

    /**
     * Maps InternetMonitor.getNetWorkState: -1 sets hasNet false and 0 sets it true, both raise
     * doNotifyLiveInMobile and refuse; 1 allows live. Any other value refuses without a notice.
     * With checkNet false the check is skipped.
     */
    boolean isCanLive(Notion notion, boolean checkNet) {
        if(!checkNet)
            return true;

        int state = InternetMonitor.getNetWorkState(MainApp.instances);
        if(-1 == state) {
            notion.hasNet = false;
            if (iStatus != null)
                iStatus.doNotifyLiveInMobile(notion);
            return false;
        } else if(0 == state) {
            notion.hasNet = true;
            if (iStatus != null)
                iStatus.doNotifyLiveInMobile(notion);
            return false;
        } else if(1 == state) {
            return true;
        }

        return false;
    }

    boolean switchLive(Notion notion, boolean checkNet) {
        if (null != notion) {
            // Without force the wanted state is the opposite of the current one, making this a
            // toggle; with force the caller's eStatus is kept.
            if (!notion.force) {
                notion.eStatus = !aLive;
            }

            if (notion.eStatus) {
                return startLive(notion, checkNet);
            } else {
                return stopLive(notion);
            }
        }

        return false;
    }

    void recoverLive() {
        // Runs only if video was wanted before (eLive set by a manual start or by
        // injectLyncAnswer).
        if (this.eLive) {
            switchLive(new Notion(true, true, false), true);
        }
    }

    void takePicture() {
        // Snapshots are taken only while frames are arriving.
        if (!aLive)
            return;

        File sdcard = Environment.getExternalStorageDirectory();
        if(null != sdcard) {
            String folder = sdcard.getAbsolutePath();
            if(!TextUtils.isEmpty(folder)) {
                folder += File.separator;
                String file = folder + "live_picture" + File.separator;
                FileUtilsHJ.createDir(file);
                // Names the file by current milliseconds under live_picture on external storage;
                // fileName is kept for OnSnapshotComplete.
                this.fileName = file + System.currentTimeMillis() + ".png";
                setSnapshot(MainApp.instances.getApplicationContext(), CHANNEL, this.fileName);
            }
        }
    }

    public void connectRobot(boolean force) {
        // After notifyUnbidDevice clears uid, no connection is attempted until a new uid is set.
        if (TextUtils.isEmpty(uid))
            return;

        // When the session is already at status 2 and force is false, only the channel is started
        // if it is not linked; otherwise the whole link is torn down and rebuilt.
        if (this.isSessionLinked() && (!force)) {
            if(!isChannelLinked()) {
                start(CHANNEL, uid, "<DEVICE_PASSWORD>");
            }
        } else {
            disconnectRobot();
            connect(uid, "<DEVICE_PASSWORD>");
        }
    }

    private boolean isSessionLinked(){
        // Needs both the base-class connected check and the last reported status 2.
        return isSessionConnected() && (sessionStatus==2);
    }

    private boolean isChannelLinked(){
        return isChannelConnected(CHANNEL) && (channelStatus==2);
    }

    private void disconnectRobot() {
        // Pending commands on channel 0 are dropped before disconnecting; any exception is printed
        // and swallowed.
        try {
            removeAllCmd(CHANNEL);
            this.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeCmd(Cmd cmd) {
        // A null cmd is ignored.
        if (null != cmd) {
            sendIOCtrl(CHANNEL, cmd.reqid, cmd.getByte());
        }
    }


    private AudioManager audioManager;
    /**
     * Called for every decoded frame; the double check on frameLock lets only the first frame
     * after a start run the setup below.
     */
    private void liveChange() {
        if(!aLive) {
            synchronized (frameLock) {
                if (!aLive) {
                    aLive = true;
                    // 主动请求音频输出格式，否则取不到音频数据
                    sendIOCtrl(CHANNEL, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent(0));

                    if (iStatus != null)
                        iStatus.doNotifyViewsStatus(LIVE_ID, aLive);

                    // Reopens listening if it was wanted before, since listening needs live video
                    // to be on.
                    if(eHorn) {
                        switchHorn(new Notion(true, true, false));
                    }

                    // Picks up a call requested by injectLyncAnswer: states are set so startSpeak
                    // passes its check, the device is sent "1", and the request is used up.
                    if(ePhone) {
                        aState = TelState.CALLING;
                        eState = TelState.CONNECTED;
                        sendPhoneCmd("1");
                        startSpeak();
                        ePhone = false;
                    }

                    if(null != audioManager){
                        audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
                    }

                }

            }
        }
    }

    @Override
    public void OnSnapshotComplete() {
        // Reports success only when a path was stored by takePicture; the broadcast asks the media
        // scanner to index the new image.
        if (!TextUtils.isEmpty(fileName)) {
            LogManager.d(TAG, "picture:" + fileName);
            Context context = MainApp.instances.getApplicationContext();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
            if (iStatus != null) {
                iStatus.doNotifyPhotoStatus(true);
            }
        } else {
            if (iStatus != null) {
                iStatus.doNotifyPhotoStatus(false);
            }
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int i, Bitmap bitmap, boolean b) {
        // Both the bitmap and the MediaCodec frame paths mark video as live.
        liveChange();
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {
        liveChange();
    }

    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount) {
        // Frame info is reported only while both session and channel are at status 2. A zero in bitRate
        // or frameRate counts as an error.
        if (CHANNEL == channel && 2 == sessionStatus && 2 == channelStatus) {
            boolean error = ((0 == bitRate) || (0 == frameRate));
            if (iStatus != null)
                iStatus.doNotifyFrameStatus(error);

        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int status) {
        // Session status is stored and acted on in handleConnect.
        if (this == camera) {
            this.handleConnect(status, FROM_SESSION);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int status) {
        if (this == camera && CHANNEL == channel) {
            this.handleConnect(status, FROM_CHANNEL);
        }
    }

    @Override
    public void debugSessionInfo(Camera camera, int status) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i1) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i1, int i2, byte[] bytes) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
        if(this != camera || CHANNEL != channel) {
            return;
        }

        switch(type) {
            case IOTYPE_REMOTE_MUSIC_RESP:
                LogManager.i(TAG, "IOTYPE_REMOTE_MUSIC_RESP channel:" + channel + " type:" + type);
                break;
            case IOTYPE_DEVICE_UNBLIND_RESP:
                LogManager.i(TAG, "IOTYPE_DEVICE_UNBLIND_RESP channel:" + channel + " type:" + type);
                break;
            case IOTYPE_MODIFY_FAMILY_RESP:
                LogManager.i(TAG, "IOTYPE_MODIFY_FAMILY_RESP channel:" + channel + " type:" + type);
                break;
            case IOTYPE_CALL_RESPON_RESP:
                // The payload is read as a text code; HandleCall acts on "40", "41" and "50".
                String result = new String(data);
                HandleCall(result);
                LogManager.i(TAG, "receiveIOCtrlData channel:" + channel + " result:" + result);
                break;
            case 811:
                // The reply to the 810 request: bytes 0-3 and 4-7 are little-endian ints for
                // channel and format, and byte 8 is the sample value; the format becomes the audio
                // input codec id for channel 0.
                int audioChannel = Packet.byteArrayToInt_Little(data, 0);
                int format = Packet.byteArrayToInt_Little(data, 4);
                int sample = data[8];
                LogManager.i(TAG, "receiveIOCtrlData channel:" + audioChannel + " format:" + format + " sample = "+sample);
                setAudioInputCodecId(0, format);
                break;
            case IOTYPE_BATTERY_LEVEL_RESP: {
                parseBattery(new String(data));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 解析从设备发送的电量信息数据
     */
    private void parseBattery(String result){
        // Expects comma-separated text and reads the second field as an integer, so "x,85" reports
        // 85 to iSkyeye. Parse errors are caught and printed, and nothing is reported.
        try {
            LogManager.d(TAG, "=====current battery:"+result);
            if(!TextUtils.isEmpty(result) && result.contains(",")){
                String[] arr = result.split(",");
                if(arr!=null && arr.length>=2){
                    int current = Integer.parseInt(arr[1]);
                    LogManager.d(TAG, "current battery:"+current);
                    if(iSkyeye!=null){
                        iSkyeye.updateBattery(current);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void HandleCall(String result) {
        // Call state moves only under telLock, shared with switchPhoto. Outgoing flow: switchPhoto
        // sends "4" with eState READY; "40" moves eState to CALLING and sends "5"; "50" moves it
        // to CONNECTED and schedules START_SPEAK after DELAYED.
        synchronized (telLock) {
            switch (result) {
                case "40":
                    aPhone = false;
                    notifyCall(TelState.READY);
                    if (TelState.READY == eState) {
                        eState = TelState.CALLING;
                        sendPhoneCmd("5");
                    }
                    break;
                case "41":
                    // Accepted only in the CALLING/CONNECTED pair; in any other state the phone is
                    // told the device is busy and both states return to INIT.
                    if (aState == TelState.CALLING && eState == TelState.CONNECTED) {
                        aPhone = true;
                        notifyCall(TelState.CONNECTED);
                        if(eState != TelState.CONNECTED)
                            stopSpeak();
                    } else {
                        if (iStatus != null)
                            iStatus.doNotifyPhoneStatus(TelState.BUSYING, false);

                        aState = eState = TelState.INIT;
                    }

                    break;
                case "50":
                    aPhone = false;
                    notifyCall(TelState.CALLING);
                    if (TelState.CALLING == eState) {
                        eState = TelState.CONNECTED;
                    }
                    // The speaking start waits 3000 ms on the command thread and is cancelled by
                    // stopSpeak if the call ends first.
                    doSendWhatDelay(START_SPEAK, DELAYED);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void retStartChannel(Camera camera, int channel, int result) {
        // A positive result means the channel is in a call; the XOR reacts only when that differs
        // from aPhone, so repeated reports do not notify twice.
        if(CHANNEL == channel) {
            boolean phone = (result > 0);
            if(aPhone ^ phone) {
                aPhone = phone;
                notifyCall(phone ? TelState.CONNECTED : TelState.INIT);
                // When a call becomes active, a new call record is uploaded, unless
                // injectLyncAnswer marked it as answering record lyncID, which is updated with
                // ANSWER instead.
                if(aPhone) {
                    if(!isIOC){
                        uploadCallDict();
                    }else{
                        updateCallDict(ANSWER, lyncID);
                    }

                    if(isIOC){
                        isIOC = false;
                    }

                }
            }
        }

        LogManager.i(TAG, "retStartChannel channel:" + channel + " result:" + result);
    }

    private void updateCallDict(int state, int id) {
        // Posts a call record with SN, user name, state and formatted time; the response is only
        // logged.
        String time = TimeUtils.format(System.currentTimeMillis());
        CallDict dict = new CallDict();
        dict.setSn(SN);
        dict.setPhone(userName);
        if (-1 != id)
            dict.setId(id);
        dict.setState(state);
        dict.setUpdateTime(time);
        NetUtil.updateCallDict(MainApp.getInfo4Account("token"), JSON.toJSONString(dict), new NewStringCallback(MainApp.instances.getApplicationContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String result = response.body();
                LogManager.d(TAG, "reuslt:" + result);
            }
        });
    }

    private void uploadCallDict() {
        // Uploads a call record with SN and user name only.
        CallDict dict = new CallDict();
        dict.setSn(SN);
        dict.setPhone(userName);
        NetUtil.uploadCallDict(MainApp.getInfo4Account("token"), JSON.toJSONString(dict), new NewStringCallback(MainApp.instances.getApplicationContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String result = response.body();
                LogManager.d(TAG, "reuslt:" + result);
            }
        });
    }

    @Override
    public void retStartListen(Camera camera, int channel, Boolean result) {
        // The XOR notifies only when the listening state really changes; aHorn is set here, not in
        // startSound.
        if(CHANNEL == channel) {
            if(aHorn ^ result) {
                notifyHorn(result);
            }
        }

        LogManager.i(TAG, "retStartListen channel:" + channel + " result:" + result);
    }

    /**
     * Toggles a call while video is live. From INIT or READY it needs master to be true; otherwise
     * the view is told and false is returned. In CALLING or CONNECTED it hangs up locally through
     * stopSpeak.
     */
    boolean switchPhoto() {
        if(!aLive)
            return false;

        synchronized (telLock) {
            switch(aState) {
                case INIT:
                case READY:
                    if(!this.master) {
                        if(this.iStatus != null)
                            iStatus.doNotifyHasNotMaster(this.master);

                        return false;
                    }

                    eState = TelState.READY;
                    sendPhoneCmd("4");
                    break;
                case CALLING:
                    stopSpeak();
                    break;
                case CONNECTED:
                    stopSpeak();
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Without force the wanted state is the toggle of aHorn; the branch is still chosen by aHorn
     * itself.
     */
    boolean switchHorn(Notion notion) {
        if(null != notion) {
            if(!notion.force) {
                notion.eStatus = !aHorn;
            }

            if(aHorn) {
                stopSound(notion);
            } else {
                startSound(notion);
            }
        }

        return false;
    }

    private void sendPhoneCmd(String parame) {
        // Every call-control code goes out as IOTYPE_CALL_RESPON_REQ with the code text as
        // parameter.
        Cmd cmd = new Cmd();
        cmd.reqid = IOTYPE_CALL_RESPON_REQ;
        cmd.parame = parame;
        executeCmd(cmd);
    }

    private void notifyHorn(boolean result) {
        this.aHorn = result;
        if(this.iStatus != null) {
            this.iStatus.doNotifyViewsStatus(HORN_ID, result);
        }
    }

    private void notifyCall(TelState state) {
        this.aState = state;
        if (this.iStatus != null)
            this.iStatus.doNotifyPhoneStatus(state, aLive);

    }

    public boolean isConnected() {
        // Unlike isSessionLinked and isChannelLinked, this checks session and channel together;
        // handleConnect treats a channel report of 2 as online only when this is true.
        return this.isSessionConnected() && this.isChannelConnected(CHANNEL) &&
                (this.sessionStatus == 2) && (this.channelStatus == 2);
    }

    private boolean startSound(Notion notion) {
        // Requests listening only while live and not listening already; aHorn flips later in
        // retStartListen.
        if (null != notion && aLive && !aHorn) {
            startListening(CHANNEL, true);
            if(notion.manual)
                eHorn = true;
        }

        return false;
    }

    private void stopSound(Notion notion) {
        // Clears aHorn at once rather than waiting for a callback.
        if (null != notion && aHorn) {
            stopListening(CHANNEL);
            notifyHorn(false);
            if(notion.manual)
                eHorn = false;

        }
    }

    private void startSpeak() {
        // Speaking starts only in the state pair set by "50" in HandleCall or by a pending call in
        // liveChange.
        if (this.aState == TelState.CALLING && this.eState == TelState.CONNECTED)
            startSpeaking(CHANNEL);

    }

    private void stopSpeak() {
        // The delayed speaking start is cancelled before speaking stops, so a queued START_SPEAK cannot
        // reopen the talk channel after hang-up.
        this.onRemoveWhat(START_SPEAK);
        this.stopSpeaking(CHANNEL);
        if (aPhone)
            aPhone = false;

        this.eState = TelState.INIT;
        this.notifyCall(TelState.INIT);
    }

    private void doCheckPhoneStatus(boolean needReset) {
        // Without reset "4" goes out at once; with reset it is sent after 500 ms through
        // CHECK_PHONE_STATUS.
        if (!needReset) {
            sendPhoneCmd("4");
        } else {
            sendSimpleMessage(CHECK_PHONE_STATUS, 500);
        }
    }

    private void sendSimpleMessage(int what, int delayed) {
        // Any pending message with the same what is removed first, so repeated calls keep only the
        // newest timer.
        if (subhandle != null) {
            subhandle.removeMessages(what);
            if (delayed > 0)
                subhandle.sendEmptyMessageDelayed(what, delayed);
            else
                subhandle.sendEmptyMessage(what);
        }
    }

    // 根据会话/通道的状态码更新连接状态
    private synchronized void handleConnect(int status, String from) {
        // Synchronized so session and channel reports update the two status fields in order. from
        // is compared by identity, which matches because receiveSessionInfo and receiveChannelInfo
        // pass the constants themselves.
        boolean online = false;
        switch(from) {
            case FROM_SESSION:
                this.sessionStatus = status;
                break;
            case FROM_CHANNEL:
                this.channelStatus = status;
                break;
            default:
                break;
        }

        // Status 4, 5 or 8 on the session disconnects. 3 or 6 on the session counts up and forces
        // a reconnect on the fifth report: checkcount goes 0 to 4 on four reports, the fifth finds
        // 4 and resets it. 2 on the session makes sure the channel is started; 2 on the channel
        // marks online if both sides are linked.
        switch (status) {
            case 4:
            case 5:
            case 8:
                if (FROM_SESSION == from)
                    disconnectRobot();

                break;
            case 3:
            case 6:
                if (FROM_SESSION == from) {

                    if(checkcount >= 4) {
                        connectRobot(true);
                        checkcount = 0;
                    } else {
                        checkcount++;
                    }

                }

                break;
            case 2:
                if (FROM_SESSION == from) {
                    connectRobot(false);
                } else {
                    online = this.isConnected();
                }
                break;
            default:
                break;
        }

        LogManager.d(TAG, "handleConnect === status:" + online + ", from:" + from + ", statusCode:" + status);

        // Every report that is not online stops live video; the Notion keeps eLive so video can be
        // restored.
        if (!online)
            stopLive(new Notion(true, false, false));

        if (iStatus != null)
            iStatus.doNotifyViewsStatus(WIFI_ID, online);

        // Going online resets the failure count, cancels any reconnect loop and asks for the
        // battery level.
        if (online) {
            checkcount = 0;
            recoveConnect(false);
            checkBattery();
        }
    }

    /**
     * Delay in milliseconds before START_SPEAK runs after "50".
     */
    private static final int DELAYED = 3000;

    /**
     * Set on the command thread once its Looper is ready; until then every scheduling helper does
     * nothing.
     */
    private Handler subhandle;
    private final class CmdRunable implements Runnable {

        public CmdRunable() {
            super();
        }

        @Override
        public void run() {
            // The thread needs its own Looper so that the Handler built here runs its messages on
            // this thread.
            Looper.prepare();
            if (null == subhandle)
                subhandle = new Handler(new CmdHCallback());

            Looper.loop();
        }

    }

    private final class CmdHCallback implements Handler.Callback {

        public CmdHCallback() {

        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_SPEAK:
                    startSpeak();
                    break;
                case CHECK_PHONE_STATUS:
                    sendPhoneCmd("4");
                    break;
                case RECONNECT_ROBOT:
                    recoveConnect(true);
                    break;
                default:
                    break;
            }

            // false lets the Handler also run its own handleMessage after this callback.
            return false;
        }

    }

    /**
     * Shared by the helpers that schedule START_SPEAK, RECONNECT_ROBOT and RECOVER_LISTEN to
     * cancel earlier requests.
     */
    private void onRemoveWhat(int cmd) {
        if (null != subhandle) {
            subhandle.removeMessages(cmd);
        }
    }

    private void doSendWhatDelay(int cmd, int delayed) {
        if (null != subhandle) {
            onRemoveWhat(cmd);
            Message msg = subhandle.obtainMessage(cmd);
            // A delay of zero or less posts at once; any pending message with the same what has
            // already been removed.
            if (delayed <= 0) {
                subhandle.sendMessage(msg);
            } else {
                subhandle.sendMessageDelayed(msg, delayed);
            }
        }
    }

    void injectLyncAnswer(int id){
        // Sets every restore flag so that the next live start brings back listening and the call,
        // and marks the call as an answer to record id.
        if(!eLive)
            eLive = true;

        if(!eHorn)
            eHorn = true;

        if(!ePhone)
            ePhone = true;

        if(!isIOC)
            isIOC = true;

        lyncID=id;
    }

    public void hangupLync(boolean needCheck, int id) {
        LogManager.d(TAG, "hangupLync onPlayStart !!!!");

        // Sends "2" to end the call; only when needCheck is true is record id marked HANGUP on the
        // server.
        sendPhoneCmd("2");
        if (needCheck)
            updateCallDict(HANGUP, id);

        LogManager.d(TAG, "hangupLync end !!!!");
    }

    @Override
    public void modifyContacts() {
        // Sends "1" under IOTYPE_MODIFY_FAMILY_REQ; the device reply is only logged.
        executeCmd(new Cmd(IOTYPE_MODIFY_FAMILY_REQ, "1"));
        LogManager.d(TAG,"modifyContacts=========================");
    }

    @Override
    public void notifyUnbidDevice() {
        // The unbind request is issued before uid is cleared and the link dropped; with uid empty,
        // connectRobot returns at once.
        executeCmd(new Cmd(IOTYPE_DEVICE_UNBLIND_REQ, "2"));
        this.uid = "";
        if(master)
            master = false;

        disconnectRobot();
        LogManager.d(TAG,"notifyUnbidDevice=========================");
    }

    /**
     * Only a master may start a call in switchPhoto; cleared on unbind.
     */
    private boolean master;
    public void setMaster(boolean master){

        this.master = master;
    }

    public boolean getMaster(){
        return master;
    }

    public void bindDeviceSuccess(String uid,String sn,String phone){
        // Identity is stored before the forced connect, since connectRobot reads uid and the call
        // records read SN and userName.
        this.uid = uid;
        this.SN = sn;
        this.userName = phone;

        connectRobot(true);
    }

    private void recoverListen(){
        // Retries after 1000 ms through RECOVER_LISTEN whenever startSound returns false.
        if(!startSound(new Notion(true, true, false))) {
            if(null != subhandle){
                onRemoveWhat(RECOVER_LISTEN);
                doSendWhatDelay(RECOVER_LISTEN, 1000);
            }
        }
    }

    /**
     * Attempts made in the current forced reconnect loop; reset by any non-forced recoveConnect
     * call.
     */
    private int relinkCount;
    private void recoveConnect(boolean force) {
        if(null != subhandle){
            onRemoveWhat(RECONNECT_ROBOT);

            // A forced recovery reconnects at most RELINK_COUNT times, 20 s apart. Message RECONNECT_ROBOT
            // calls back here with force true. Attempts land at 0, 20 and 40 s; the call at 60 s
            // resets relinkCount without reconnecting. A non-forced call cancels the loop and
            // resets the count.
            if(force && (RELINK_COUNT > relinkCount)) {
                connectRobot(true);
                doSendWhatDelay(RECONNECT_ROBOT, 20 * 1000);
                relinkCount++;
            } else {
                relinkCount = 0;
            }
        }
    }

}
