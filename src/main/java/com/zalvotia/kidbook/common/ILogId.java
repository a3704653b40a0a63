/*
 * Declares distinct integer log identifiers numbered consecutively from 15 to 24, for tagging
 * logged events by code.
 */
package com.zalvotia.kidbook.common;

public interface ILogId {
     int NORMAL = 15;
     int HIDE_NEXT_STATION = 16;
     int SHOW_NEXT_STATION = 17;
     int NOT_LAUNCH_GAME = 18;
     int CLOCK_IN_NO_BACKUP = 19;  //没有更新过打卡数据
     int CHECK_READ_RATIO = 20;  //阅读率统计
     int IDENTIFY_TARGET = 21; //识别物体
     int CONNECT_AR_SERVER = 22; //连接ar服务器
     int LOG_CANNOT_IDENTIFY = 23;
     int LOG_CANNOT_SIGNIN = 24;
}
