package com.torvovan.otto;

import b.j.a.b_2;
import b.j.a.i;

public class BusProvider {
    private static final b_2 BUS = new b_2(i.a);

    public static b_2 getInstance() {
        return BUS;
    }

    private BusProvider() {
        super();
    }
}
