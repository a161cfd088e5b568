/*
 * Serializable trio of counts, for work processing, waiting for feeding and finished, held as
 * primitive ints that read 0 until set.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class WorkSheetCount implements Serializable {

    /**
     * 加工中数量
     */
    private int ProcessingWork;

    /**
     * 待投料数量
     */
    private int WaitWork;

    /**
     * 已完工数量
     */
    private int FinishWork;

    public int getFinishWork() {
        return FinishWork;
    }

    public int getProcessingWork() {
        return ProcessingWork;
    }

    public int getWaitWork() {
        return WaitWork;
    }

    /**
     * Field names start with a capital, so the setters assign them without needing this.
     */
    public void setFinishWork(int finishWork) {
        FinishWork = finishWork;
    }

    public void setProcessingWork(int processingWork) {
        ProcessingWork = processingWork;
    }

    public void setWaitWork(int waitWork) {
        WaitWork = waitWork;
    }
}
