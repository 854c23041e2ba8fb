/*
 * Declares an empty generic class with one type parameter and no members.
 */
package com.zenrorex.logistics.utils;

public class BeanUtil<T> {


}
