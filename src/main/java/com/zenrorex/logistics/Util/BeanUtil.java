/*
 * Declares an empty generic class with no fields or methods.
 */
package com.zenrorex.logistics.Util;

public class BeanUtil<T> {
}
