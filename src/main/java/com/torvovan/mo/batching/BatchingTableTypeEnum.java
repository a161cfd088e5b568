package com.torvovan.mo.batching;

/**
 * The batching tables downloaded page by page; type is the table's code in the request.
 */
public enum BatchingTableTypeEnum {
    CustomizedProduct(1),
    CustomizedProductProcess(2),
    CustomizedProductTaste(3),
    ProductionProcess(4),
    ProductProductionProcessRelation(5),
    TasteProductionProcessRelation(6);

    /**
     * The code sent in requests; ordinal() starts at 0 and must not stand in for it.
     */
    private final int type;

    BatchingTableTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
