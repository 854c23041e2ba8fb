package com.zenrorex.logistics.lianlianpay.pay.utils;

/**
 * 连连支付签名参数 (xhttp/pay/getPayParamters) 的结果. 没有调用方读取它的字段.
 */
public class PayOrder {
}
