/*
 * Describes a product category that can form a tree: parentUid points to a parent and children
 * holds sub-categories. isChild is a separate flag that no code here derives from parentUid.
 * Equality and hashing use uid alone, so two instances with the same uid are interchangeable in
 * sets and maps whatever their other fields hold.
 */
package com.torvovan.mo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品的分类
 * <p>
 */
public class KdsCategory implements Serializable {
	private Long uid;
	private Integer userId;
	private String name; // 分类名
	private Long parentUid; // 父分类uid
	private Short isRawMeterial;
	// 分类类型
	private Short categoryType;
	private Integer enable; // 是否启用
	private Integer categoryOrder; // 排列顺序
	private String mnemonicCode;
	private Integer id; // 分类id

	private boolean isChild; //是否是子分类
	/**
	 * Starts as an empty list, so getChildren returns a list until setChildren replaces it; the
	 * list is returned and stored directly, not copied.
	 */
	private List<KdsCategory> children = new ArrayList<KdsCategory>();

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// The getClass comparison makes a subclass instance unequal to a KdsCategory even when the
		// uid is the same.
		if (obj == null || KdsCategory.class != obj.getClass()) {
			return false;
		}
		KdsCategory o = (KdsCategory) obj;
		boolean result = true;

		// Two categories with null uids compare equal, and hashCode returns 0 for both, which
		// keeps the two methods consistent.
		result = uid != null ? uid.equals(o.uid) : o.uid == null;

		return result;
	}

	public Integer getCategoryOrder() {
		return categoryOrder;
	}

	public Short getCategoryType() {
		return categoryType;
	}

	public List<KdsCategory> getChildren() {
		return children;
	}

	public Integer getEnable() {
		return enable;
	}

	public Integer getId() {
		return id;
	}

	public Short getIsRawMeterial() {
		return isRawMeterial;
	}

	public String getMnemonicCode() {
		return mnemonicCode;
	}

	public String getName() {
		return name;
	}

	public Long getParentUid() {
		return parentUid;
	}

	public Long getUid() {
		return uid;
	}

	public Integer getUserId() {
		return userId;
	}

	@Override
	public int hashCode() {
		return uid != null ? uid.hashCode() : 0;
	}

	public boolean isChild() {
		return isChild;
	}

	public void setCategoryOrder(Integer categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	public void setCategoryType(Short categoryType) {
		this.categoryType = categoryType;
	}

	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}

	public void setChildren(List<KdsCategory> children) {
		this.children = children;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsRawMeterial(Short isRawMeterial) {
		this.isRawMeterial = isRawMeterial;
	}

	public void setMnemonicCode(String mnemonicCode) {
		this.mnemonicCode = mnemonicCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentUid(Long parentUid) {
		this.parentUid = parentUid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
