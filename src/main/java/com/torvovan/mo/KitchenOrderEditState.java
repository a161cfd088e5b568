/*
 * Holds four yes/no flags recording which reservation fields changed in an edit: manual order
 * number, remarks, reservation time and delivery information. KitchenOrder.isEditReservationOrder
 * sets a flag to true for each field that differs. Flags start false, and the code shown never
 * sets one back to false.
 */
package com.torvovan.mo;

public class KitchenOrderEditState {

    private boolean appointmentOrderNoEditState;//预约手工单号

    private boolean remarkEditState;//备注

    private boolean reservationTimeEditState;//预约时间

    private boolean takeMsgEditState;//配送信息 


    public boolean isAppointmentOrderNoEditState() {
        return appointmentOrderNoEditState;
    }

    public boolean isRemarkEditState() {
        return remarkEditState;
    }

    public boolean isReservationTimeEditState() {
        return reservationTimeEditState;
    }

    public boolean isTakeMsgEditState() {
        return takeMsgEditState;
    }

    public void setAppointmentOrderNoEditState(boolean appointmentOrderNoEditState) {
        this.appointmentOrderNoEditState = appointmentOrderNoEditState;
    }

    public void setRemarkEditState(boolean remarkEditState) {
        this.remarkEditState = remarkEditState;
    }

    public void setReservationTimeEditState(boolean reservationTimeEditState) {
        this.reservationTimeEditState = reservationTimeEditState;
    }

    public void setTakeMsgEditState(boolean takeMsgEditState) {
        this.takeMsgEditState = takeMsgEditState;
    }
}
