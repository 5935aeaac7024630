/*
 * Serializable body of the use-record response: the card itself plus one page of its history
 * entries.
 */
package com.yt.mall.my.brandcard.entity;

import java.io.Serializable;
import java.util.List;

public class BrandCardRecord implements Serializable {
	public BrandCardEntity userHiCard;
	public List<BrandCardHistoryEntity> useRecordList;
}
