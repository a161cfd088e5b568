/*
 * Declares an empty class whose instances carry no fields or state.
 */
package com.torvovan.otto;

public class RefreshLayoutEvevt {
    //刷新主界面
    public RefreshLayoutEvevt() {

    }
}
