/*
 * Marker event with no state; only the class identity matters.
 */
package com.solvetra.travelbaby.model.eventbus;

public class TalkRed {
}
