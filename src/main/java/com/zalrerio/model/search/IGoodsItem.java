/*
 * Empty marker interface that declares no methods.
 */
package com.zalrerio.model.search;

public interface IGoodsItem {
}
