/*
 * An empty class with no fields or methods of its own.
 */
package com.android.jcwww.main.bean;

public class EnquireBean {
}
