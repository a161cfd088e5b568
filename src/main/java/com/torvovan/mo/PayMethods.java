package com.torvovan.mo;

import java.io.Serializable;

/**
 * A payment method entry of an order; the order only carries the list.
 */
public class PayMethods implements Serializable {
}
