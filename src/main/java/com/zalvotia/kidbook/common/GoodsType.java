package com.zalvotia.kidbook.common;

/**
 * Constants.goodsType holds the current value and starts as UNKNOWN.
 */
public enum  GoodsType {
    // 未知
    UNKNOWN,

    // 会员
    MEMBER,

    // 课程
    LESSON,

    PROMOTER

}
