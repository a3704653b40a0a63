package com.zalvotia.kidbook.bean2;

/**
 * 占位，无实际数据
 */

public class EmptyBean {
}
