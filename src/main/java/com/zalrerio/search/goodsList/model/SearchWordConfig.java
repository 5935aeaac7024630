/*
 * Pairs a search key text with the link URL set up for it.
 */
package com.zalrerio.search.goodsList.model;

import java.io.Serializable;

public class SearchWordConfig implements Serializable {

    /**
     * searchKey : 商品名称、货号
     * linkUrl : zalrerio://open/web?linkUrl=
     */

    public String searchKey;
    public String linkUrl;
}
