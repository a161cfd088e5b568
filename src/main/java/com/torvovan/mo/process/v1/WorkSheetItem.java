/*
 * Carries one material line of a work sheet: item and unit ids and names, the alternative units,
 * material, store, plan and end quantities, and a state code. The state's Integer code maps to
 * ProductStateType through ProductStateType.getType, which returns null for a null code. Fields
 * are read only through getters.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One material line of a work sheet.
 */
public class WorkSheetItem implements Serializable {
    private Long materialItemId;
    private String materialItemCode;
    private String materialItemName;
    private String itemTypeName;
    private Long materialUnitId;
    private String materialUnitName;
    /**
     * The units the material can be converted to, besides materialUnitId.
     */
    private List<ProductUnitExchangeDTO> materialUnitList;
    private BigDecimal materialQty;
    private BigDecimal materialStoreQty;
    private BigDecimal planQty;
    private BigDecimal endQty;
    /**
     * Boxed code; a null or unmatched code gives null from ProductStateType.getType.
     */
    private Integer state;

    public Long getMaterialItemId() {
        return materialItemId;
    }

    public String getMaterialItemCode() {
        return materialItemCode;
    }

    public String getMaterialItemName() {
        return materialItemName;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public Long getMaterialUnitId() {
        return materialUnitId;
    }

    public String getMaterialUnitName() {
        return materialUnitName;
    }

    public List<ProductUnitExchangeDTO> getMaterialUnitList() {
        return materialUnitList;
    }

    public BigDecimal getMaterialQty() {
        return materialQty;
    }

    public BigDecimal getMaterialStoreQty() {
        return materialStoreQty;
    }

    public BigDecimal getPlanQty() {
        return planQty;
    }

    public BigDecimal getEndQty() {
        return endQty;
    }

    public Integer getState() {
        return state;
    }
}
