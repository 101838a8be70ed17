package com.chen.utils;

/**
 * Process-wide values that stay null until the server call filling them succeeds.
 */
public class Constant {
    //微信支付码, from the server's getWeiXinCode
    public static String weixinCode;
    //系统配置, from the server's getConfig
    public static String configJson;
}
