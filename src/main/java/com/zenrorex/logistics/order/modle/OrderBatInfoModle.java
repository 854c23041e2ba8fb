package com.zenrorex.logistics.order.modle;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class OrderBatInfoModle {
}
