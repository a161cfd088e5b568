/*
 * Describes one operation on a product as three strings: the product name, the operation name and
 * a detail text. The constructor sets all three, and setters can replace them.
 */
package com.torvovan.mo;

public class Operation {
    /**
     * Fixed labels for operation names. The constructor accepts any string, so nothing here forces
     * operationName to be one of these labels.
     */
    public final static String OPERATION_ADD_TO_STR = "追加";
    public final static String OPERATION_DEL_STR = "不做了";
    public final static String OPERATION_MDF_STR = "数量修改";
    public final static String OPERATION_QUICK_STR = "催菜";
    public final static String OPERATION_ORDER_DEL_STR="整单不做了";
    private String productName;
    private String OperationName;
    private String OperationDetail;

    public Operation(String productName, String operationName, String operationDetail) {
        this.productName = productName;
        OperationName = operationName;
        OperationDetail = operationDetail;
    }

    public String getOperationDetail() {
        return OperationDetail;
    }

    public String getOperationName() {
        return OperationName;
    }

    public String getProductName() {
        return productName;
    }

    public void setOperationDetail(String operationDetail) {
        OperationDetail = operationDetail;
    }

    public void setOperationName(String operationName) {
        OperationName = operationName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
