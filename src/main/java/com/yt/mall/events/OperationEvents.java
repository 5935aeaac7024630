/*
 * Namespace for an empty marker interface that tags close events.
 */
package com.yt.mall.events;

public class OperationEvents {

    /**
     * 关闭操作
     */
    public interface IFinishEvent {

    }
}
