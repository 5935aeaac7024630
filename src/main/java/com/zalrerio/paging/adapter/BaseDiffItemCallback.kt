/*
 * Diff callback that treats two items as the same and unchanged only when equals holds; subclasses
 * can override either check.
 */
package com.zalrerio.paging.adapter

import androidx.recyclerview.widget.DiffUtil

abstract class BaseDiffItemCallback<T> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
