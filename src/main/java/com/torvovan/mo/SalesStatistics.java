package com.torvovan.mo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Products sold in one time slot of the day, summed over countDays days, as returned by
 * pos/v1/ticket/countTicketItemQuantity.
 */
public class SalesStatistics {
    private TimeRangeBean timeRange;
    /**
     * Counts are summed over this many days: 14 sold over 7 days is 2 a day.
     */
    private int countDays;
    private List<CountsBean> counts;

    public TimeRangeBean getTimeRange() {
        return timeRange;
    }

    public int getCountDays() {
        return countDays;
    }

    public List<CountsBean> getCounts() {
        return counts;
    }

    /**
     * Start and end of the slot as "HH:mm:ss".
     */
    public static class TimeRangeBean {
        /**
         * Zero-padded "HH:mm:ss", so text order is the same as time order.
         */
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class CountsBean {
        private String productName;
        /**
         * Sum over all countDays days, not a daily figure, and may have a fraction.
         */
        private BigDecimal countOfSellQuantity;

        public String getProductName() {
            return productName;
        }

        public BigDecimal getCountOfSellQuantity() {
            return countOfSellQuantity;
        }
    }
}
