/*
 * Fieldless event class; an instance carries no data beyond its type.
 */
package com.torvovan.otto;

public class AdDownloadSuccessEvevt {

    public AdDownloadSuccessEvevt() {
        super();
    }
}
