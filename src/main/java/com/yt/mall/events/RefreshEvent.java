/*
 * Empty event object whose type alone signals a refresh.
 */
package com.yt.mall.events;

public class RefreshEvent {
}
