/*
 * Empty package-private class with no fields or methods.
 */
package com.torvovan.view.custom_view.twoWayView;

class TwoWayViewPlaceholder {
}
