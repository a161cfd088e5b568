/*
 * Holds one discard entry: the product and its unit, quantity, buy price, process, reason,
 * barcode, the cashier and user involved, an operation date and a url.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class DiscardInventoryItemDTO implements Serializable {

    // 产品uid
    private Long productUid;
    // 产品名称
    private String productName;
    // 数量
    private BigDecimal quantity;
    // 产品单位uid
    private Long productUnitUid;
    // 产品单位名称
    private String unitName;
    // 店铺+收银员Name
    private String cashierName;
    // 操作日期
    private String createDate;
    // 扫码
    private String barCode;
    // 工序uid
    private Long processUid;
    // 工序名称
    private String processName;
    // 进货价
    private BigDecimal buyPrice;
    // 1: 食材 2: 其他
    private Integer type;
    //报损原因
    private String discardReason;
    // 喂料数
    private Integer feedingNumber;
    // 收银员uid
    private Long cashierUid;

    /**
     * Sits beside cashierUid and cashierName as a separate identity; the two pairs are stored side
     * by side with no link between them.
     */
    private Integer userId;
    private String userName;
    private String url;
}
