/*
 * Pairs one card with a page of its transaction history entries.
 */
package com.yt.mall.my.hicard.entity;

import java.io.Serializable;
import java.util.List;

public class HiCardRecord implements Serializable {
    public HiCardEntity userHiCard;
    public List<HiCardHistoryEntity> useRecordList;
}
