package com.yt.simple_network_lib.retrofit.config;

/**
 * Paging fields of a response envelope. A request given the previous page's model asks for the
 * page after it.
 */
public class PageModel {
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public boolean hasNext;
    public String extPageField;
}
