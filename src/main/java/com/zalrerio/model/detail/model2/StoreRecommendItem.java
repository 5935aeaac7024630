/*
 * Holds one recommended product: ids, name, type, prices, image and tag codes, permit info, sales
 * and stock figures, flat-price texts, a button and a RedPill. Equality and hashing use only id
 * and storeId, so two instances with the same pair count as one item in sets and map keys even
 * when their other fields differ.
 */
package com.zalrerio.model.detail.model2;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.model.NameValue;
import com.zalrerio.model.detail.modules.ButtonModuleData;

import java.io.Serializable;
import java.util.Objects;

public class StoreRecommendItem implements Serializable {
	/**
	 * Together with storeId this forms the identity used by equals and hashCode. Changing either
	 * field after the object is stored in a HashSet or used as a HashMap key leaves it in the
	 * wrong bucket.
	 */
	private long id;
	private long storeId;
	private String name;
	private NameValue itemType;//商品类型

	private TypeValue price;
	private TypeValue cuePrice;

	//商品标签
	private String hotLevel;

	//商品图
	private String pic;
	/**
	 * A primitive int, so it reads 0 when never set; the same holds for every other int field
	 * here.
	 */
	private int itemPicMaskCode;

	//商品的标签
	private int itemTagCode;

	/**
	 * permitType, permitRemark and isPermit are separate values; no setter keeps them consistent
	 * with each other.
	 */
	private int permitType;
	private String permitRemark;
	/**
	 * The percentage is stored both as display text and as an int; the setters do not keep the two
	 * in sync.
	 */
	private String soldPercentStr;
	private int soldPercent;

	//一口价品类：简单描述
	private String simpleDesc;
	//一口价品类：100+人赞过

	private int soldCnt;

	//一口价品类：底部按钮
	private ButtonModuleData itemButton;

	//一口价品类：商品权益一
	private String benefitPointOne;

	//一口价品类：商品权益二
	private String benefitPointTwo;

	/**
	 * A boxed Boolean, so it stays null when unset. Unboxing it to a boolean while it is null
	 * throws NullPointerException.
	 */
	private Boolean oneBatchFlag;

	//是否允许购买
	private int isPermit;

	/**
	 * A String, unlike the int fields initStock and leftStock; nothing ties it to them.
	 */
	private String orderStock;

	//秒杀商品库存
	private int initStock;

	//秒杀商品剩余库存
	private int leftStock;

	/**
	 * An int here, while MallActiveModuleData keeps its discount as a String.
	 */
	private int discount; // 折扣

	private String actTag; // 营销活动描述

	private RedPill redPill;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NameValue getItemType() {
		return itemType;
	}

	public void setItemType(NameValue itemType) {
		this.itemType = itemType;
	}

	public TypeValue getPrice() {
		return price;
	}

	public void setPrice(TypeValue price) {
		this.price = price;
	}

	public TypeValue getCuePrice() {
		return cuePrice;
	}

	public void setCuePrice(TypeValue cuePrice) {
		this.cuePrice = cuePrice;
	}

	public String getHotLevel() {
		return hotLevel;
	}

	public void setHotLevel(String hotLevel) {
		this.hotLevel = hotLevel;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getItemPicMaskCode() {
		return itemPicMaskCode;
	}

	public void setItemPicMaskCode(int itemPicMaskCode) {
		this.itemPicMaskCode = itemPicMaskCode;
	}

	public int getItemTagCode() {
		return itemTagCode;
	}

	public void setItemTagCode(int itemTagCode) {
		this.itemTagCode = itemTagCode;
	}


	public int getPermitType() {
		return permitType;
	}

	public void setPermitType(int permitType) {
		this.permitType = permitType;
	}

	public String getPermitRemark() {
		return permitRemark;
	}

	public void setPermitRemark(String permitRemark) {
		this.permitRemark = permitRemark;
	}

	public String getSoldPercentStr() {
		return soldPercentStr;
	}

	public void setSoldPercentStr(String soldPercentStr) {
		this.soldPercentStr = soldPercentStr;
	}

	public int getSoldPercent() {
		return soldPercent;
	}

	public void setSoldPercent(int soldPercent) {
		this.soldPercent = soldPercent;
	}

	public String getSimpleDesc() {
		return simpleDesc;
	}

	public void setSimpleDesc(String simpleDesc) {
		this.simpleDesc = simpleDesc;
	}

	public int getSoldCnt() {
		return soldCnt;
	}

	public void setSoldCnt(int soldCnt) {
		this.soldCnt = soldCnt;
	}

	public ButtonModuleData getItemButton() {
		return itemButton;
	}

	public void setItemButton(ButtonModuleData itemButton) {
		this.itemButton = itemButton;
	}

	public String getBenefitPointOne() {
		return benefitPointOne;
	}

	public void setBenefitPointOne(String benefitPointOne) {
		this.benefitPointOne = benefitPointOne;
	}

	public String getBenefitPointTwo() {
		return benefitPointTwo;
	}

	public void setBenefitPointTwo(String benefitPointTwo) {
		this.benefitPointTwo = benefitPointTwo;
	}

	public Boolean getOneBatchFlag() {
		return oneBatchFlag;
	}

	public void setOneBatchFlag(Boolean oneBatchFlag) {
		this.oneBatchFlag = oneBatchFlag;
	}

	public int getIsPermit() {
		return isPermit;
	}

	public void setIsPermit(int isPermit) {
		this.isPermit = isPermit;
	}

	public String getOrderStock() {
		return orderStock;
	}

	public void setOrderStock(String orderStock) {
		this.orderStock = orderStock;
	}

	public int getInitStock() {
		return initStock;
	}

	public void setInitStock(int initStock) {
		this.initStock = initStock;
	}

	public int getLeftStock() {
		return leftStock;
	}

	public void setLeftStock(int leftStock) {
		this.leftStock = leftStock;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getActTag() {
		return actTag;
	}

	public void setActTag(String actTag) {
		this.actTag = actTag;
	}

	public RedPill getRedPill() {
		return redPill;
	}

	public void setRedPill(RedPill redPill) {
		this.redPill = redPill;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The instanceof test also accepts subclasses, and a null argument returns false.
		if (!(o instanceof StoreRecommendItem)) return false;
		StoreRecommendItem that = (StoreRecommendItem) o;
		// Only the two ids are compared. For example, two items with id 5 and storeId 9 are equal
		// even if their prices or names differ.
		return (getId() == that.getId()
				&& getStoreId() == that.getStoreId());
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal items always share a hash
		// code.
		return Objects.hash(getId(), getStoreId());
	}
}
