package com.refresh.api;

/**
 * The view pulled down above the content to refresh it.
 */
public interface RefreshHeader {
}
