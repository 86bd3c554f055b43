/*
 * Plain holder for one fee record's text fields, filled by setters and read back by getters.
 * CustomFeeAdaptor displays the component, period and amount.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class CustomFee {

    /**
     * All values are kept as strings exactly as set, with no parsing or formatting, so amounts
     * display as given.
     */
    private String id, amount, component, period, amounts, bals, rno, dates, mode;
    /**
     * A boxed Boolean, so it is null until setShowRct is called; unboxing that null into a boolean
     * throws NullPointerException.
     */
    private Boolean showRct;

    public Boolean getShowRct() {
        return showRct;
    }

    public void setShowRct(Boolean showRct) {
        this.showRct = showRct;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAmount() {
        return amount;
    }

    public String getComponent() {
        return component;
    }

    public String getPeriod() {
        return period;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    public void setBals(String bals) {
        this.bals = bals;
    }

    public void setRno(String rno) {
        this.rno = rno;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAmounts() {
        return amounts;
    }

    public String getBals() {
        return bals;
    }

    public String getRno() {
        return rno;
    }

    public String getDates() {
        return dates;
    }

    public String getMode() {
        return mode;
    }
}
