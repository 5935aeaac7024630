package com.yt.custom.view;

/** Marks a model that list adapters can show as an item. */
public interface IAdapterData {
}
