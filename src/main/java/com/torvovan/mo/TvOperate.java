/*
 * Gathers the state for a TV display of order numbers: the number being called, the waiting and
 * in-preparation numbers, display flags and text size. The full constructor fills the string-based
 * fields and snapshots two values from KitchenSettings. setTvDataV2 then builds the TvMarkVo lists
 * from kitchen orders and picks the called order, saving it back to KitchenSettings for the next
 * build.
 */
package com.torvovan.mo;

import app.database.OrderDao;
import app.util.ListUtil;

import com.torvovan.manager.KitchenSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TvOperate implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after edits to the class;
     * getSerialVersionUID exposes the same value.
     */
    private static final long serialVersionUID = -799874682813038070L;

    public TvOperate(String numberName, String callMsg, List<String> waitGetNumber, List<String> prepareNumber, boolean isShowWaitGetNumber, boolean isShowVideo, int operateType, String serialNumber, Integer numberTextSize) {
        this.numberName = numberName;
        this.callMsg = callMsg;
        this.waitGetNumber = waitGetNumber;
        this.prepareNumber = prepareNumber;
        this.isShowWaitGetNumber = isShowWaitGetNumber;
        this.isShowVideo = isShowVideo;
        this.operateType = operateType;
        this.serialNumber = serialNumber;
        this.numberTextSize = numberTextSize;
        // These two are read once here, so later changes in KitchenSettings do not reach an
        // instance already built; the no-arg constructor leaves them at 0 and false.
        this.notificationForTvIndex = KitchenSettings.getNotificationForTvIndex();
        this.isNumberScroll = KitchenSettings.isTvNumberScroll();
    }

    private int notificationForTvIndex;
    private boolean isNumberScroll;
    /**
     * Set only through setCallTvMarkVo, which setTvDataV2 calls when the last called number is
     * still among the orders.
     */
    private TvMarkVo callTvMarkVo;

    public TvOperate() {

    }

    private String numberName;
    private String callMsg;
    private List<String> waitGetNumber;
    private List<String> prepareNumber;

    /**
     * Filled by setTvDataV2 and not by either constructor, so both stay null until it runs.
     */
    private List<TvMarkVo> waitTvMarkVoList;
    private List<TvMarkVo> prepareTvMarkVoList;

    private boolean isShowWaitGetNumber;
    private boolean isShowVideo;
    private int operateType;
    private String serialNumber;
    private Integer numberTextSize;

    public String getCallMsg() {
        return callMsg;
    }

    public TvMarkVo getCallTvMarkVo() {
        return callTvMarkVo;
    }

    public int getNotificationForTvIndex() {
        return notificationForTvIndex;
    }

    public String getNumberName() {
        return numberName;
    }

    public Integer getNumberTextSize() {
        return numberTextSize;
    }

    public int getOperateType() {
        return operateType;
    }

    public List<String> getPrepareNumber() {
        return prepareNumber;
    }

    public List<TvMarkVo> getPrepareTvMarkVoList() {
        return prepareTvMarkVoList;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public List<String> getWaitGetNumber() {
        return waitGetNumber;
    }

    public List<TvMarkVo> getWaitTvMarkVoList() {
        return waitTvMarkVoList;
    }

    public boolean isNumberScroll() {
        return isNumberScroll;
    }

    public boolean isShowVideo() {
        return isShowVideo;
    }

    public boolean isShowWaitGetNumber() {
        return isShowWaitGetNumber;
    }

    public void setCallMsg(String callMsg) {
        this.callMsg = callMsg;
    }

    public void setCallTvMarkVo(TvMarkVo callTvMarkVo) {
        this.callTvMarkVo = callTvMarkVo;
    }

    public void setNotificationForTvIndex(int notificationForTvIndex) {
        this.notificationForTvIndex = notificationForTvIndex;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setNumberScroll(boolean numberScroll) {
        isNumberScroll = numberScroll;
    }

    public void setNumberTextSize(Integer numberTextSize) {
        this.numberTextSize = numberTextSize;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setPrepareNumber(List<String> prepareNumber) {
        this.prepareNumber = prepareNumber;
    }

    public void setPrepareTvMarkVoList(List<TvMarkVo> prepareTvMarkVoList) {
        this.prepareTvMarkVoList = prepareTvMarkVoList;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    public void setShowWaitGetNumber(boolean showWaitGetNumber) {
        isShowWaitGetNumber = showWaitGetNumber;
    }

    /**
     * Splits the orders into called and not-yet-called marks and works out which order to show as
     * the current call.
     */
    public void setTvDataV2(List<KitchenOrder> kitchenOrderList,KitchenOrder callOrder) {
        // When ListUtil does not report the given list as non-empty, all orders from OrderDao are
        // used instead, so an empty argument still rebuilds the display from stored orders.
        if (!ListUtil.isNotEmpty(kitchenOrderList)){
            kitchenOrderList = OrderDao.getInstance().getAll();
        }
        // An explicit callOrder overrides the remembered mark; without one, the mark saved by an
        // earlier run of this method is reused.
        TvMarkVo lastCallTvMarkVo = KitchenSettings.getLastTvMarkVo();
        if (callOrder!= null){
            lastCallTvMarkVo = TvMarkVo.buildTvMarkVoByKitchenOrder(callOrder);
        }
        boolean isCall = false;
        List<TvMarkVo> waitList = new ArrayList<>();
        List<TvMarkVo> prepareList = new ArrayList<>();
        for (KitchenOrder kitchenOrder : kitchenOrderList) {
            // Called orders go to the wait list and the rest to the prepare list, each keeping the
            // order of the source list.
            if (kitchenOrder.getIsCalled()) {
                waitList.add(TvMarkVo.buildTvMarkVoByKitchenOrder(kitchenOrder));
            } else {
                prepareList.add(TvMarkVo.buildTvMarkVoByKitchenOrder(kitchenOrder));
            }
            // Matching is by number name only; for example, a saved mark named 12 counts as
            // current while any order named 12 is still in the list.
            if (lastCallTvMarkVo != null) {
                if (kitchenOrder.getNumberName().equals(lastCallTvMarkVo.getNumberName())) {
                    isCall = true;
                }
            }
        }
        // If the mark's number is not among the orders, callTvMarkVo is left as it was and the
        // saved mark in KitchenSettings is not replaced.
        if (isCall && (lastCallTvMarkVo != null)) {
            this.setCallTvMarkVo(lastCallTvMarkVo);
            KitchenSettings.setLastTvMarkVo(lastCallTvMarkVo);
        }
        // Both lists are freshly built on each call, so they never mix marks from two calls.
        this.setWaitTvMarkVoList(waitList);
        this.setPrepareTvMarkVoList(prepareList);
    }

    public void setWaitGetNumber(List<String> waitGetNumber) {
        this.waitGetNumber = waitGetNumber;
    }

    public void setWaitTvMarkVoList(List<TvMarkVo> waitTvMarkVoList) {
        this.waitTvMarkVoList = waitTvMarkVoList;
    }

    @Override
    public String toString() {
        // Covers only the constructor fields; the TvMarkVo fields, the notification index and the
        // scroll flag are left out.
        return "TvOperate{" +
                "numberName='" + numberName + '\'' +
                ", callMsg='" + callMsg + '\'' +
                ", waitGetNumber=" + waitGetNumber +
                ", prepareNumber=" + prepareNumber +
                ", isShowWaitGetNumber=" + isShowWaitGetNumber +
                ", isShowVideo=" + isShowVideo +
                ", operateType=" + operateType +
                ", serialNumber='" + serialNumber + '\'' +
                ", numberTextSize=" + numberTextSize +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
