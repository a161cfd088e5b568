/*
 * Declares an enum type whose body lists no constants.
 */
package com.torvovan.mo.process.v1.enumerate;

public enum RequestOutState {
}
