/*
 * Holds the withdrawal account state: a status code, total, withdrawn, expected and consumer-pay
 * amounts kept as strings, withdraw, verified and exception flags, account, shop and user ids, the
 * verified name and a message. Apart from toString, which prints every field, it has only getters
 * and setters.
 */
package com.yt.mall.shop.income.model;

import java.io.Serializable;

/**
 * 提现账号信息
 */
public class FundAccount implements Serializable {

  /**
   * Raw status code with no mapping in this class; a missing value reads as 0.
   */
  private int accountStatus;
  // 总的收益金额
  private String amount;
  //是否可以提现
  private boolean canWithdraw;
  /**
   * An int, while AccountDetail.FundDetailQuery stores the account id as a long, so copying in
   * that direction widens safely.
   */
  private int fundAccountId;
  /**
   * The accessors drop the is prefix (isExceptionControl / setExceptionControl), so bean-style
   * property names are exceptionControl and verify, not the field names.
   */
  private boolean isExceptionControl;
  // 是否已经认证
  private boolean isVerify;
  private String message;
  private String shopId;
  /**
   * Like the other amounts, this is stored as a string and never parsed here.
   */
  private String totalWithdrawAmount;
  private String userId;
  private String verifyName;
  // 预计收益
  private String waitForIncomeAmount;
  // 多多帮客金额
  private String totalConsumerPayAmount;

  public int getAccountStatus() {
    return accountStatus;
  }

  public void setAccountStatus(int accountStatus) {
    this.accountStatus = accountStatus;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public boolean isCanWithdraw() {
    return canWithdraw;
  }

  public void setCanWithdraw(boolean canWithdraw) {
    this.canWithdraw = canWithdraw;
  }

  public int getFundAccountId() {
    return fundAccountId;
  }

  public void setFundAccountId(int fundAccountId) {
    this.fundAccountId = fundAccountId;
  }

  public boolean isExceptionControl() {
    return isExceptionControl;
  }

  public void setExceptionControl(boolean exceptionControl) {
    isExceptionControl = exceptionControl;
  }

  public boolean isVerify() {
    return isVerify;
  }

  public void setVerify(boolean verify) {
    isVerify = verify;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getShopId() {
    return shopId;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  public String getTotalWithdrawAmount() {
    return totalWithdrawAmount;
  }

  public void setTotalWithdrawAmount(String totalWithdrawAmount) {
    this.totalWithdrawAmount = totalWithdrawAmount;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getVerifyName() {
    return verifyName;
  }

  public void setVerifyName(String verifyName) {
    this.verifyName = verifyName;
  }

  public String getWaitForIncomeAmount() {
    return waitForIncomeAmount;
  }

  public void setWaitForIncomeAmount(String waitForIncomeAmount) {
    this.waitForIncomeAmount = waitForIncomeAmount;
  }

  public String getTotalConsumerPayAmount() {
    return totalConsumerPayAmount;
  }

  public void setTotalConsumerPayAmount(String totalConsumerPayAmount) {
    this.totalConsumerPayAmount = totalConsumerPayAmount;
  }

  @Override
  public String toString() {
    // String fields are wrapped in single quotes and numbers and booleans are not, so amount
    // "12.50" prints as amount='12.50'. A null string prints as 'null', which looks the same as
    // the literal text null.
    return "FundAccount{"
        + "accountStatus="
        + accountStatus
        + ", amount='"
        + amount
        + '\''
        + ", canWithdraw="
        + canWithdraw
        + ", fundAccountId="
        + fundAccountId
        + ", isExceptionControl="
        + isExceptionControl
        + ", isVerify="
        + isVerify
        + ", message='"
        + message
        + '\''
        + ", shopId='"
        + shopId
        + '\''
        + ", totalWithdrawAmount='"
        + totalWithdrawAmount
        + '\''
        + ", userId='"
        + userId
        + '\''
        + ", verifyName='"
        + verifyName
        + '\''
        + ", waitForIncomeAmount='"
        + waitForIncomeAmount
        + '\''
        + ", totalConsumerPayAmount='"
        + totalConsumerPayAmount
        + '\''
        + '}';
  }
}
