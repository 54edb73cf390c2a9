/*
 * Plain holder for one invoice history entry: content, creation time, amount, id, and a numeric
 * status with its display name. Each getter and setter stores or returns the value unchanged, and
 * nothing notifies views.
 */
package bradalio.com.familysyokudou.models;

import androidx.annotation.Keep;

@Keep
public class InvoiceHistoryData {
    private String invoiceContent;
    private String invoiceCreateTime;
    private String statuName;
    /**
     * The amount is a double, so it defaults to 0.0, while the string fields stay null until they
     * are set.
     */
    private double invoiceAmount;
    private int invoiceId;
    /**
     * statu and statuName are set independently, and the class does not check that the code
     * matches its name.
     */
    private int statu;

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceCreateTime() {
        return invoiceCreateTime;
    }

    public void setInvoiceCreateTime(String invoiceCreateTime) {
        this.invoiceCreateTime = invoiceCreateTime;
    }

    public String getStatuName() {
        return statuName;
    }

    public void setStatuName(String statuName) {
        this.statuName = statuName;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

}
