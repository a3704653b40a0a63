/*
 * Groups package-private enums whose constants only name architecture patterns and libraries, one
 * enum per concern, such as networking, database, logging, caching, permissions, images, JSON,
 * lists, dialogs, refresh, crash handling and event tracking. None of the enums declares fields or
 * methods, so each constant is only a label. Several enum names are Chinese identifiers, which
 * Java accepts as they stand.
 */
package com.zalvotia.kidbook.common;

public class ProjectFramework {

    enum 项目结构 {
        MVC, MVP, MVVM
    }

    enum HttpEnum {
        retrofit, okhttp, OkGo, Volley
    }

    /***
     * 数据库的管理
     */
    enum 数据库 {
        greenDAO
    }

    /***
     * 日志管理
     */
    enum 日志管理 {
        logger, Klog
    }

    /***
     * 存储
     */
    enum 缓存 {
        DiskLruCache
    }

    /***
     * 权限管理
     */
    enum 权限管理 {
        easypermissions, permissions4m
    }

    /***
     * 图片的压缩
     */
    enum 图片压缩 {
        Luban
    }

    /***
     * 图片加载与缓存
     */
    enum Image {
        picasso, glide
    }

    /***
     * 注解
     */
    enum 注解 {
        butterknife
    }

    /***
     * 内存泄漏
     */
    enum 内存泄漏 {
        LeakCanary
    }

    /***
     * 事件分发
     */
    enum 事件分发 {
        EventBus
    }


    enum json {
        Gson, fastjson
    }

    /***
     * 列表
     */
    enum 列表 {
        BaseRecyclerViewAdapterHelper
    }

    /***
     * 对话框
     */
    enum dialog {
        material_dialogs
    }

    /***
     * 下拉刷新与上拉加载
     */
    enum 下拉刷新上拉加载 {
        SmartRefreshLayout
    }

    /***
     * 崩溃处理记录
     */
    enum 崩溃处理记录 {
        Recovery
    }

    /***
     * 常用工具库
     */
    enum 常用工具库 {
        AndroidUtilCode,
        AndroidTypefaceHelper //修改字体库
    }

    /***
     * 用户埋点
     */
    enum 用户埋点 {
        友盟, 诸葛io, 极光, talkingdata
    }
}
