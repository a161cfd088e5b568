/*
 * Serializable work sheet for one process order, carrying the bill header, its WorkSheetItem
 * lines, the work state, and material and product lists with their feeding, production and discard
 * logs. Besides plain accessors it derives display values: a numbered material summary, the first
 * line's quantity chosen by work state, and a date cut to ten characters. Setting a discard log
 * list also writes per-barcode discard totals into the matching material or product DTOs, so
 * materialList and productList must be set before their discard logs.
 */
package com.torvovan.mo.process.v1;

import android.content.Context;
import android.text.TextUtils;

import app.util.ListUtil;
import app.util.NumberUtil;

import com.torvovan.mo.process.DiscardInventoryResponseDTO;
import com.torvovan.mo.process.MaterialsFeedingResponseDTO;
import com.torvovan.mo.process.ProcessHandoverVo;
import com.torvovan.mo.process.ProcessOrderItemProductionResponseDTO;
import com.torvovan.mo.process.ProcessOrderMaterialDTO;
import com.torvovan.mo.process.ProcessOrderProductDTO;
import com.torvovan.mo.process.v1.enumerate.ProductStateType;
import com.torvovan.mo.process.v1.enumerate.WorkState;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class WorkSheet implements Serializable {

    private long uid;

    /**
     * 单据id
     */
    private long id;

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 单据日期
     */
    private String createDate;

    /**
     * 指派日期
     */
    private String schedulingDate;

    private String docName;

    /**
     * getWorkSheetItem, getQty and getMaterialsStr read this without a null check; the first two
     * take element 0 as the sheet's main line.
     */
    private List<WorkSheetItem> items;

    /**
     * 待投料
     * 生产中
     * 已完工
     */
    private WorkState workState;

    /**
     * 物料相关
     */
    private List<ProcessOrderMaterialDTO> materialList;

    private List<BigDecimal> feedingRulesList;

    private List<MaterialsFeedingResponseDTO> materialFeedingLogList;

    private List<DiscardInventoryResponseDTO> materialDiscardLogList;

    /**
     * 产品相关
     */
    private List<ProcessOrderProductDTO> productList;

    private List<ProcessOrderItemProductionResponseDTO> productionLogList;

    private List<DiscardInventoryResponseDTO> productionDiscardLogList;

    private ProcessHandoverVo processHandover;

    private long erpProductionProcessOrderUid;

    private String erpProcessName;

    private long erpProcessUid;

    /**
     * Boxed Boolean that starts as false, though setShowAdjustingFeeding(null) can still make the
     * getter return null.
     */
    private Boolean showAdjustingFeeding = false;
    /**
     * 是否末道工序
     */
    private boolean lastProcess;
    /**
     * 转仓从用户ID
     */
    private long crossStoreFromUserId;
    /**
     * 转仓明细id
     */
    private long crossStorePrintInfoUid;
    /**
     * 要求完成日期
     */
    private String endDate;
    /**
     * 预约投料Uid
     */
    private long appointmentUid;
    /**
     * 计划完成日期
     */
    private String planEndDate;

    public long getAppointmentUid() {
        return appointmentUid;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * Returns billNo as is; the Context argument is not read.
     */
    public String getBillNoExt(Context context) {
        return billNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCrossStoreFromUserId() {
        return crossStoreFromUserId;
    }

    public long getCrossStorePrintInfoUid() {
        return crossStorePrintInfoUid;
    }

    public String getDocName() {
        return docName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getErpProcessName() {
        return erpProcessName;
    }

    public long getErpProcessUid() {
        return erpProcessUid;
    }

    public long getErpProductionProcessOrderUid() {
        return erpProductionProcessOrderUid;
    }

    /**
     * 投料规则
     */
    public List<BigDecimal> getFeedingRulesList() {
        return feedingRulesList;
    }

    public long getId() {
        return id;
    }

    public List<WorkSheetItem> getItems() {
        return items;
    }

    public List<DiscardInventoryResponseDTO> getMaterialDiscardLogList() {
        return materialDiscardLogList;
    }

    public List<MaterialsFeedingResponseDTO> getMaterialFeedingLogList() {
        return materialFeedingLogList;
    }

    public List<ProcessOrderMaterialDTO> getMaterialList() {
        return materialList;
    }

    /**
     * Builds up to five entries of the form number, dot, optional "(state) ", item name, ": ", the
     * quantity formatted by NumberUtil.formatDecimal and the unit name, each ending in a newline;
     * requires items to be non-null.
     */
    public String getMaterialsStr() {
        String materialsStr = "";
        // Counting from 1 lets i double as the displayed number; an item with an empty name is
        // skipped but still uses its number, so three items whose second has no name give entries
        // 1 and 3.
        for (int i = 1; i <= items.size(); i++) {
            // On reaching a sixth item "...." is appended and the loop stops, so at most five
            // entries appear.
            if (i > 5) {
                materialsStr = materialsStr + "....";
                break;
            }
            WorkSheetItem item = items.get(i - 1);
            if (!TextUtils.isEmpty(item.getMaterialItemName())) {
                materialsStr = materialsStr
                        + i
                        + "."
                        + (null != item.getState() ? "(" + ProductStateType.getType(item.getState()).toString() + ") " : "")
                        + item.getMaterialItemName()
                        + ": "
                        + NumberUtil.formatDecimal(item.getMaterialQty())
                        + item.getMaterialUnitName()
                        + "\n";
            }
        }
        // 去掉末尾多出的一个字符
        if (!TextUtils.isEmpty(materialsStr)) {
            // Drops the final character, normally the last entry's newline; when "...." was
            // appended it removes one dot instead, leaving "..." after the fifth entry. If no item
            // had a name the empty string is returned.
            materialsStr = materialsStr.substring(0, materialsStr.length() - 1);
        }
        return materialsStr;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public ProcessHandoverVo getProcessHandover() {
        return processHandover;
    }

    public List<ProcessOrderProductDTO> getProductList() {
        return productList;
    }

    public List<DiscardInventoryResponseDTO> getProductionDiscardLogList() {
        return productionDiscardLogList;
    }

    public List<ProcessOrderItemProductionResponseDTO> getProductionLogList() {
        return productionLogList;
    }

    /**
     * Picks from the first line: endQty when the given state is FinishWork, planQty for any other
     * state; workState must be non-null because equals is called on it.
     */
    public BigDecimal getQty(WorkState workState) {
        if (workState.equals(WorkState.FinishWork)) {
            return getWorkSheetItem().getEndQty();
        } else {
            return getWorkSheetItem().getPlanQty();
        }

    }

    public String getSchedulingDate() {
        return schedulingDate;
    }

    /**
     * Keeps the first 10 characters of schedulingDate, falling back to createDate when it is null;
     * the chosen string must be non-null and at least 10 characters long, e.g. a 19-character
     * date-time string yields its leading 10.
     */
    public String getSchedulingDateStr() {
        if (null != schedulingDate) {
            return schedulingDate.substring(0, 10);
        }
        return createDate.substring(0, 10);
    }

    public Boolean getShowAdjustingFeeding() {
        return showAdjustingFeeding;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Requires items to be non-null and non-empty.
     */
    public WorkSheetItem getWorkSheetItem() {
        return items.get(0);
    }

    public WorkState getWorkState() {
        return workState;
    }

    public boolean isLastProcess() {
        return lastProcess;
    }

    public void setAppointmentUid(long appointmentUid) {
        this.appointmentUid = appointmentUid;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCrossStoreFromUserId(long crossStoreFromUserId) {
        this.crossStoreFromUserId = crossStoreFromUserId;
    }

    public void setCrossStorePrintInfoUid(long crossStorePrintInfoUid) {
        this.crossStorePrintInfoUid = crossStorePrintInfoUid;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setErpProcessName(String erpProcessName) {
        this.erpProcessName = erpProcessName;
    }

    public void setErpProcessUid(long erpProcessUid) {
        this.erpProcessUid = erpProcessUid;
    }

    public void setErpProductionProcessOrderUid(long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public void setFeedingRulesList(List<BigDecimal> feedingRulesList) {
        this.feedingRulesList = feedingRulesList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItems(List<WorkSheetItem> items) {
        this.items = items;
    }

    public void setLastProcess(boolean lastProcess) {
        this.lastProcess = lastProcess;
    }

    /**
     * Stores the log, then for each material sums the discard quantities of all log entries whose
     * barcode equals its barcode and writes that total to the DTO; e.g. entries of 2 and 3 for
     * barcode A give material A 5, and a material with no match gets 0. Nothing is written when
     * either list is null or empty.
     */
    public void setMaterialDiscardLogList(List<DiscardInventoryResponseDTO> materialDiscardLogList) {
        this.materialDiscardLogList = materialDiscardLogList;
        // 按条码汇总每种物料的报损数量
        if (ListUtil.isNotEmpty(materialList) && ListUtil.isNotEmpty(materialDiscardLogList)) {
            for (ProcessOrderMaterialDTO materialDto : materialList) {
                // Each material restarts at zero, so an earlier discard quantity on the DTO is
                // replaced, not added to.
                BigDecimal discardQuantity = BigDecimal.ZERO;
                for (DiscardInventoryResponseDTO materialDiscardLog : materialDiscardLogList) {
                    // The log entry's barcode receives equals, so every log entry needs a non-null
                    // barcode.
                    if (materialDiscardLog.getBarcode().equals(materialDto.getBarcode())) {
                        discardQuantity = discardQuantity.add(materialDiscardLog.getDiscardInventoryQuantity());
                    }
                }
                materialDto.setDiscardQuantity(discardQuantity);
            }
        }
    }

    public void setMaterialFeedingLogList(List<MaterialsFeedingResponseDTO> materialFeedingLogList) {
        this.materialFeedingLogList = materialFeedingLogList;
    }

    /**
     * Only stores the list; setMaterialDiscardLogList must run after this for the discard totals
     * to be written.
     */
    public void setMaterialList(List<ProcessOrderMaterialDTO> materialList) {
        this.materialList = materialList;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setProcessHandover(ProcessHandoverVo processHandover) {
        this.processHandover = processHandover;
    }

    public void setProductList(List<ProcessOrderProductDTO> productList) {
        this.productList = productList;
    }

    /**
     * Same per-barcode totalling as setMaterialDiscardLogList, over productList and this log;
     * productList must already be set, and products without a matching entry get zero.
     */
    public void setProductionDiscardLogList(List<DiscardInventoryResponseDTO> productionDiscardLogList) {
        this.productionDiscardLogList = productionDiscardLogList;
        // 按条码汇总每种产品的报损数量
        if (ListUtil.isNotEmpty(productList) && ListUtil.isNotEmpty(productionDiscardLogList)) {
            for (ProcessOrderProductDTO productDto : productList) {
                BigDecimal discardQuantity = BigDecimal.ZERO;
                for (DiscardInventoryResponseDTO productDiscardLog : productionDiscardLogList) {
                    if (productDiscardLog.getBarcode().equals(productDto.getBarcode())) {
                        discardQuantity = discardQuantity.add(productDiscardLog.getDiscardInventoryQuantity());
                    }
                }
                productDto.setDiscardQuantity(discardQuantity);
            }
        }
    }

    public void setProductionLogList(List<ProcessOrderItemProductionResponseDTO> productionLogList) {
        this.productionLogList = productionLogList;
    }

    public void setSchedulingDate(String schedulingDate) {
        this.schedulingDate = schedulingDate;
    }

    public void setShowAdjustingFeeding(Boolean showAdjustingFeeding) {
        this.showAdjustingFeeding = showAdjustingFeeding;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }

}
