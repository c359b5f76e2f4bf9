/**
 * Stand-in for the Easemob chat SDK (EMNotifierEvent), which no registry here serves: the app only
 * creates one to wrap in its own MessageEvent, so it carries nothing.
 */
package com.easemob;

public class EMNotifierEvent {
}
