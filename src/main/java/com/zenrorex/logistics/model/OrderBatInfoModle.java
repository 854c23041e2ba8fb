/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.zenrorex.logistics.model;

public class OrderBatInfoModle {
}
