/*
 * Shared timing values: a changeable poll interval and two fixed timeouts of 15000 and 60000.
 */
package com.torvovan.manager;

public class TimeConfig {
    public static int pollInterval = 500;
    public static final Integer timeoutMs = 15 * 1000;
    public static final Integer longTimeoutMs = 60 * 1000;
}
