/*
 * Holds one attachment record, an image url and a type, tied to a process, a production process
 * order and a product. The two constructors are the only way to build an instance. Each copies the
 * three ids from either a material line or a product line. The remaining fields (id, uid, company
 * id, feeding number and the two time strings) start null and are filled only through the setters.
 */
package com.torvovan.mo.process;

import java.io.Serializable;

public class ErpProcessAttachmentDTO implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it stops instances serialized under
     * the current value from being read back.
     */
    private static final long serialVersionUID = 1328089787341291L;

    /**
     * 创建时间
     **/
    private String createDateTime;
    /**
     * 投料次数
     **/
    private Integer feedingNumber;
    /**
     * id
     **/
    private Long id;
    /**
     * 工艺BomUid
     **/
    private Long processUid;
    /**
     * 工艺工单Uid
     **/
    private Long processOrderUid;
    /**
     * uid
     **/
    private Long uid;
    /**
     * 更新时间
     **/
    private String updateDateTime;
    /**
     * 公司 id
     **/
    private Integer userId;
    /**
     * 商品uid
     **/
    private Long productUid;
    /**
     * 图片url
     **/
    private String url;
    /**
     * 类型
     **/
    private Integer type;

    /**
     * Reads the process uid, the production process order uid and the product uid straight from
     * the material line, so passing null throws before any field is set.
     */
    public ErpProcessAttachmentDTO(ProcessOrderMaterialDTO processOrderMaterialDTO,String url,int type){
        this.processUid = processOrderMaterialDTO.getProcessUid();
        this.processOrderUid = processOrderMaterialDTO.getErpProductionProcessOrderUid();
        this.productUid = processOrderMaterialDTO.getProductUid();
        this.url = url;
        // The int argument is boxed into the Integer field, so type is non-null right after
        // construction and only setType(null) can clear it.
        this.type = type;
    }

    /**
     * Same three-id copy as the material constructor but from a product line, so both kinds of
     * source give attachments of identical shape.
     */
    public ErpProcessAttachmentDTO(ProcessOrderProductDTO processOrderProductDTO, String url, int type){
        this.processUid = processOrderProductDTO.getProcessUid();
        this.processOrderUid = processOrderProductDTO.getErpProductionProcessOrderUid();
        this.productUid = processOrderProductDTO.getProductUid();
        this.url = url;
        this.type = type;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public Integer getFeedingNumber() {
        return feedingNumber;
    }

    public Long getId() {
        return id;
    }

    public Long getProcessOrderUid() {
        return processOrderUid;
    }

    public Long getProcessUid() {
        return processUid;
    }

    public Long getProductUid() {
        return productUid;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public String getUrl() {
        return url;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setFeedingNumber(Integer feedingNumber) {
        this.feedingNumber = feedingNumber;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProcessOrderUid(Long processOrderUid) {
        this.processOrderUid = processOrderUid;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
