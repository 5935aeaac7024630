package com.zalrerio.codeless.define;

/**
 * A page that names itself by a label of the page table, with extend fields for its page event.
 */
public interface IPageAttrs {
    String getPageLabel();

    String getPageExtendFields();
}
