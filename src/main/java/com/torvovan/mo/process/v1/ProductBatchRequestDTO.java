/*
 * Bundles the filters for a product batch search: product uid, unit name, free search text and
 * user id. It does not implement Serializable, and every field is boxed, so any filter left unset
 * reads as null.
 */
package com.torvovan.mo.process.v1;

public class ProductBatchRequestDTO {

    private Long productUid;

    private String productUnitName;

    private String searchText;

    private Long userId;

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public String getSearchText() {
        return searchText;
    }

    public Long getUserId() {
        return userId;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
