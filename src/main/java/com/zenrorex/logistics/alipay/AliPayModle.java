package com.zenrorex.logistics.alipay;

/**
 * 支付宝充值下单结果 (xhttp/pay/generatePayInfoSDK). 只被整体交给宿主页面, 没有读取任何字段.
 */
public class AliPayModle {
}
