package com.pelmebex.lib.qr;

/**
 * 二维码生成帮助类
 */
public class QrCodeMaker {
}
