/*
 * Empty class with no fields; an instance conveys nothing beyond its type.
 */
package com.android.jcwww.event;

public class DrpMemberEvent {
}
