/*
 * Holds one record of string values with a getter and setter for each field: fee figures (amount,
 * pending, received, receivable, total, fine), contact and date values, counts of boys, girls and
 * trans, a class, and a name. No field is validated or converted, and each getter returns null
 * until its setter is called.
 */
package com.db.nascorp.anandaacademy.Management;

/**
 * All values are kept as the strings supplied, so any numeric formatting or parsing is left to the
 * code that reads them.
 */
public class SInfo_pojo {
    private String name;
    private String amount;
    private String pending;
    private String received;
    private String receivable;
    private String total;
    private String fine;
    private String dates;
    private String websites;
    private String mobiles;
    private String girls;
    private String boys;
    private String trans;
    private String classe;

    public void setBoys(String boys)
    {
        this.boys=boys;
    }
    public void setTrans(String trans)
    {
        this.trans=trans;
    }
    public void setGirls(String girls)
    {
        this.girls=girls;
    }

    public void setClasse(String classe)
    {
        this.classe=classe;
    }
    public String getClasse()
    {
        return classe;
    }
    public String getBoys()
    {
        return boys;
    }
    public String getGirls()
    {
        return girls;
    }
    public String getTrans()
    {
        return trans;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setWebsites(String websites) {
        this.websites = websites;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public String getDates() {
        return dates;
    }

    public String getWebsites() {
        return websites;
    }

    public String getMobiles() {
        return mobiles;
    }

    /**
     * Setters and getters for amount, name, pending, received, receivable and fine use a lowercase
     * suffix (setamount, getname), unlike the other fields, so callers must use these exact names.
     */
    public void setamount(String amount) {
        this.amount = amount;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getname()
    {
        return name;
    }

    public String getamount()
    {
        return amount;
    }

    public void setpending(String pending)
    {
        this.pending=pending;
    }

    public void setreceived(String received)
    {
        this.received=received;
    }

    public void setreceivable(String receivable)
    {
        this.receivable=receivable;
    }

    public String getreceivable()
    {
        return receivable;
    }

    public String getreceived()
    {
        return received;
    }

    public String getpending()
    {
        return pending;
    }

    public void setTotal(String total)
    {
        this.total=total;
    }

    public String getTotal()
    {
        return total;
    }

    public void setfine(String fine)
    {
        this.fine=fine;
    }

    public String getfine()
    {
        return fine;
    }

}
