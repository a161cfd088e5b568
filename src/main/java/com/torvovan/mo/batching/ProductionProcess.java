/*
 * Describes one production process: a name and unit, an enable flag, its uid and numeric id, the
 * owning kds user uid, and creation and update times kept as strings. The name and unit pair
 * matches the processName and processUnit carried by BatchingStep. The relation records here point
 * at a process through productionProcessUid or processUid.
 */
package com.torvovan.mo.batching;

public class ProductionProcess {
    private String createDateTime;

    /**
     * An Integer rather than a boolean, so it can be null as well as hold any number; this class
     * gives its values no meaning.
     */
    private Integer enable;

    private Integer id;

    private Long kdsUserUid;

    private String processName;

    private String processUnit;

    /**
     * This is the value that productionProcessUid in the relation types and processUid in
     * CustomizedProductProcess hold, kept apart from the numeric id.
     */
    private Long uid;

    private String updateDateTime;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public Integer getEnable() {
        return enable;
    }

    public Integer getId() {
        return id;
    }

    public Long getKdsUserUid() {
        return kdsUserUid;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessUnit() {
        return processUnit;
    }

    public Long getUid() {
        return uid;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKdsUserUid(Long kdsUserUid) {
        this.kdsUserUid = kdsUserUid;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessUnit(String processUnit) {
        this.processUnit = processUnit;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }
}
