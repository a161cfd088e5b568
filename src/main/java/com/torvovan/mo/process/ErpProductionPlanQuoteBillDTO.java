/*
 * Carries the header of a quote bill that serves as a production plan source, including its merged
 * source ids, template, company and scheduling status. Equality and hashing look only at
 * erpProductionPlanSourceId. Hash sets and maps therefore keep one bill per source id, whatever
 * the other fields hold. getProductionStatusStr turns a status code into its display label and
 * never reads the object's own status.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * erp报价单dto
 */
public class ErpProductionPlanQuoteBillDTO implements Serializable {

    /**
     * erp公司名称
     **/
    private String company;
    /**
     * 创建日期
     **/
    private String createDatetime;
    /**
     * 生产计划来源单头ID
     **/
    private Long erpProductionPlanSourceId;
    /**
     * 生产计划来源单头ID合单后集合
     **/
    private List<Long> erpProductionPlanSourceIdList;
    /**
     * 期望时间
     **/
    private String expectTime;
    /**
     * 来源单据对应的单号
     **/
    private String orderNumber;
    /**
     * 来源单据类型
     **/
    private Integer orderSource;
    /**
     * 生产状态 0待排产，1部分排产，2已排产
     **/
    private Integer productionStatus;
    /**
     * erp报价单报价模板编码
     **/
    private String templateId;
    /**
     * erp报价单报价名称
     **/
    private String templateName;
    /**
     * 公司id
     **/
    private Integer userId;

    public String getCompany() {
        return company;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public Long getErpProductionPlanSourceId() {
        return erpProductionPlanSourceId;
    }

    public List<Long> getErpProductionPlanSourceIdList() {
        return erpProductionPlanSourceIdList;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public Integer getProductionStatus() {
        return productionStatus;
    }

   /**
    * Labels the code passed in, not the stored field; call it with getProductionStatus() to label
    * this bill. The switch unboxes the Integer, so a null argument throws NullPointerException.
    * Codes 0, 1 and 2 map to pending, partly scheduled and scheduled; e.g. 1 returns "部分排产". Any
    * other code falls through to an empty string.
    */
   public String getProductionStatusStr(Integer productionStatus) {
        switch (productionStatus) {
            case 0:
                return "待排产";
            case 1:
                return "部分排产";
            case 2:
                return "已排产";
        }
        return "";
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Integer getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes only the source id, matching equals, so two bills with the same id but different
        // company or template land in the same bucket.
        return Objects.hash(erpProductionPlanSourceId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if(obj == null){
            return false;
        }
        // Compares exact classes instead of using instanceof, so an instance of a subclass never
        // equals an instance of this class.
        if (ErpProductionPlanQuoteBillDTO.class == obj.getClass()) {
            final ErpProductionPlanQuoteBillDTO u = (ErpProductionPlanQuoteBillDTO) obj;
            // Objects.equals treats two null source ids as equal, so bills whose source id was
            // never set all compare equal to each other.
            return Objects.equals(this.erpProductionPlanSourceId, u.erpProductionPlanSourceId);
        }
        return false;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    /**
     * Changing the source id of a bill already stored in a hash set or map changes its hash and
     * leaves it unreachable by lookup.
     */
    public void setErpProductionPlanSourceId(Long erpProductionPlanSourceId) {
        this.erpProductionPlanSourceId = erpProductionPlanSourceId;
    }

    /**
     * Stores the caller's list reference as is. This list has no part in equals or hashCode, so
     * merged bills with the same head id still count as one.
     */
    public void setErpProductionPlanSourceIdList(List<Long> erpProductionPlanSourceIdList) {
        this.erpProductionPlanSourceIdList = erpProductionPlanSourceIdList;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderSource(Integer orderSource) {
        this.orderSource = orderSource;
    }

    public void setProductionStatus(Integer productionStatus) {
        this.productionStatus = productionStatus;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
