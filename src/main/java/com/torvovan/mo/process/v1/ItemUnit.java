/*
 * Carries an item with its type and unit as a mutable Serializable bean whose identity is the
 * itemId alone.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class ItemUnit implements Serializable {

    private String itemCode;
    private Long itemId;
    private String itemName;
    private String itemTypeId;
    private String itemTypeName;
    private String unitName;
    private Long unitId;

    /**
     * Two ItemUnits are equal whenever their itemId values are equal, whatever their unit or
     * names. For example, itemId 7 with unitId 1 and itemId 7 with unitId 2 match, so a HashSet
     * keeps only the first. itemId must be set before this runs, because a null itemId throws
     * NullPointerException. The getClass check makes subclasses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemUnit.class != o.getClass()) return false;
        ItemUnit itemUnit = (ItemUnit) o;
        return itemId.equals(itemUnit.itemId);
    }

    /**
     * Hashes only itemId so that it agrees with equals, and it too needs a non-null itemId.
     */
    @Override
    public int hashCode() {
        return itemId.hashCode();
    }

    public String getItemCode() {
        return itemCode;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public Long getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
