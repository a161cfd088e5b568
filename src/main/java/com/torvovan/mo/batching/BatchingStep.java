/*
 * Describes one batching step as a process name, its unit and a quantity, all kept as strings
 * exactly as given.
 */
package com.torvovan.mo.batching;

import java.io.Serializable;

public class BatchingStep implements Serializable {

    /**
     * Held as text, not as a number, so any parsing, arithmetic or handling of blank or
     * non-numeric values falls to whoever reads it.
     */
    private String quantity;

    private String processName;

    private String processUnit;

    /**
     * Arguments come in name, unit, quantity order, which differs from the field order above;
     * swapping two of the string arguments still compiles.
     */
    public BatchingStep(String processName, String processUnit, String quantity) {
        this.processName = processName;
        this.processUnit = processUnit;
        this.quantity = quantity;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessUnit() {
        return processUnit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessUnit(String processUnit) {
        this.processUnit = processUnit;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
