/*
 * Serializable data holder for one card, as returned by the card-list and use-record requests. It
 * carries the card's balance and amount as strings, images for its normal and invalid states, and
 * a link target whose kind is one of the LINK_TYPE codes.
 */
package com.yt.mall.my.brandcard.entity;

import java.io.Serializable;

public class BrandCardEntity implements Serializable {
	public static final int LINK_TYPE_TEMPLATE = 1;
	public static final int LINK_TYPE_KEYWORD = 2;
	public static final int LINK_TYPE_GOODS_DETIAL = 3;
	public static final int LINK_TYPE_CATEGORY = 4;
	public static final int LINK_TYPE_BRAND = 5;
	public static final int LINK_TYPE_YTMS = 6;

	public String cardNo;
	public String cardBalance;
	public String cardAmount;
	public int cardId;
	public String bgImgUrl;
	public String normalIconUrl;
	public String invalidIconUrl;
	public String invalidBgImgUrl;
	public String name;
	public String linkId;
	/**
	 * Holds one of the LINK_TYPE_* values, 1 to 6, and says what kind of target linkId refers to.
	 */
	public int linkType;
	public String useDesc;
}
