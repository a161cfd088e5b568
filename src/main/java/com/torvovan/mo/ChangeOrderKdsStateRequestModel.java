/*
 * Pairs an int order id with the list of per-item KDS states to change; the constructor and the
 * setter store the list reference as given, and the getter returns that same reference.
 */
package com.torvovan.mo;

import java.util.List;

/**
 * 修改订单 KDS 状态的请求模型.
 */
public class ChangeOrderKdsStateRequestModel {

	private int orderId;

	private List<ProductOrderItemKdsState> itemsSate;

	public ChangeOrderKdsStateRequestModel(int orderId, List<ProductOrderItemKdsState> itemsSate) {
		super();
		this.orderId = orderId;
		this.itemsSate = itemsSate;
	}

	public List<ProductOrderItemKdsState> getItemsSate() {
		return itemsSate;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setItemsSate(List<ProductOrderItemKdsState> itemsSate) {
		this.itemsSate = itemsSate;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

}
