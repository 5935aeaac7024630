/*
 * Serializable data holder for one balance movement on a card, delivered inside
 * BrandCardRecord.useRecordList.
 */
package com.yt.mall.my.brandcard.entity;

import java.io.Serializable;

public class BrandCardHistoryEntity implements Serializable{
	public static int SERIAL_ORDER_PAY = 0;
	public static int SERIAL_ORDER_REFUND = 1;

	public static int SERIAL_DIRECTION_OUT = 0;
	public static int SERIAL_DIRECTION_INCOME = 1;

	public String orderId;
	public String itemLineId;
	public String amount;
	public String itemName;
	/**
	 * Holds SERIAL_ORDER_PAY (0) or SERIAL_ORDER_REFUND (1).
	 */
	public int serialOrderType;
	/**
	 * Holds SERIAL_DIRECTION_OUT (0) or SERIAL_DIRECTION_INCOME (1).
	 */
	public int serialDirection;
	public String serialCause;
	public String createTime;
	public String cardFundBalance;
	public String orderNum;
	public String refundNum;
}
