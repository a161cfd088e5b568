package com.torvovan.mo.process.v1.enumerate;

/**
 * State of a work sheet: waiting for material, in process, finished (the names WorkSheetCount
 * counts by).
 */
public enum WorkState {
    /**
     * WorkSheetCount counts by these names, so renaming one changes its counts.
     */
    WaitWork,
    ProcessingWork,
    FinishWork
}
