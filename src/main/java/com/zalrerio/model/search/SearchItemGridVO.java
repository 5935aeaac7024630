/*
 * Adds no members to SearchItemVO and only gives the same data a distinct type.
 */
package com.zalrerio.model.search;

public class SearchItemGridVO extends SearchItemVO {
}
