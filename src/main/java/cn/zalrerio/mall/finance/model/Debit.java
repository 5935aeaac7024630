/*
 * Holds one IOU row as the server delivers it. selected is the only field with a setter; every
 * other field can only be read through its getter.
 */
package cn.zalrerio.mall.finance.model;

import java.io.Serializable;

/** One HiSpend IOU (借据) in the pending, overdue and history lists; amount is in fen. */
public class Debit implements Serializable {
    private String debitId;
    /**
     * amount is in fen, so 12345 is 123.45 yuan. amountStr is separate text and is not derived
     * from amount here.
     */
    private long amount;
    private String amountStr;
    private String statusStr;
    private String productName;
    private String orderTime;
    private String repaymentMechanism;
    private String repaymentTime;
    private boolean selected;

    public String getDebitId() { return debitId; }
    public long getAmount() { return amount; }
    public String getAmountStr() { return amountStr; }
    public String getStatusStr() { return statusStr; }
    public String getProductName() { return productName; }
    public String getOrderTime() { return orderTime; }
    public String getRepaymentMechanism() { return repaymentMechanism; }
    public String getRepaymentTime() { return repaymentTime; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
