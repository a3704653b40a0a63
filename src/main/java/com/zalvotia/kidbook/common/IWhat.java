package com.zalvotia.kidbook.common;

public interface IWhat {

    /**
     * Ids 4096–4103, 4352–4355 and 1001–1002 fall in separate ranges. Any new id must not match an
     * existing one.
     */
    int WIFI_ID = 4097; //无线网是否可用
    int HORN_ID = 4096; //喇叭是否已播完
    int LIVE_ID = 4099;
    int LOAD_ID = 4100;   //专辑音频是否为空
    int TAKE_ID = 4101;  //合成音频是否为空
    int NETTYPE = 4102;  //网络改变
    int NO_MASTER = 4103;
    int START_SPEAK = 4352;  //启动喇叭监听对话
    int RECOVER_LISTEN = 4353;  //恢复监听对话
    int RECONNECT_ROBOT = 4354;  //重连im聊天服务器
    int CHECK_PHONE_STATUS = 4355;  //检测电池状态和网络状况

    int DISABLE_TOUCH_VIEW = 1001;  //禁用点击
    int RECOVER_TOUCH_VIEW = 1002;  //恢复点击
}
