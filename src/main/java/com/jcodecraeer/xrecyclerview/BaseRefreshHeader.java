package com.jcodecraeer.xrecyclerview;

/**
 * Pull-to-refresh header driven by XRecyclerView's touch handling.
 */
public interface BaseRefreshHeader {

    /** The finger moved by offSet pixels (already damped). */
    void onMove(float offSet);

    /** The finger was lifted; true when this release starts a refresh. */
    boolean releaseAction();

    void refreshComplete();

    /** The header row was (re)bound by the adapter. */
    void onBindViewHolder();
}
