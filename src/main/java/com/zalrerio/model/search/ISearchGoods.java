/*
 * Empty marker interface that SearchItemVO implements to tag search goods.
 */
package com.zalrerio.model.search;

public interface ISearchGoods {
}
