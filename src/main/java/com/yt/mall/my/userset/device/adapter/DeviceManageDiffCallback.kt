/*
 * Lets ListAdapter treat rows with the same deviceId as one item and redraw that row only when
 * equals reports a change.
 */
package com.yt.mall.my.userset.device.adapter

import androidx.recyclerview.widget.DiffUtil

import com.yt.mall.my.userset.device.entity.DeviceData

class DeviceManageDiffCallback:DiffUtil.ItemCallback<DeviceData>() {
    override fun areItemsTheSame(oldItem: DeviceData, newItem: DeviceData): Boolean {
        return oldItem.deviceId == newItem.deviceId
    }

    override fun areContentsTheSame(oldItem: DeviceData, newItem: DeviceData): Boolean {
        return oldItem == newItem
    }

}
