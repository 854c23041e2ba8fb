/*
 * Declares an empty class with no fields, methods or Android base class.
 */
package com.zenrorex.logistics.mainpage;

public class MainPageActivity {
}
