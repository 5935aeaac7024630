/*
 * Shows filter options as selectable text items, laid out as radio buttons or checkboxes and
 * collapsed to three unless expanded. A click toggles the element's isSelected and the view state,
 * then goes through the holder's listener to the adapter-level handler. That handler updates
 * selectedRadioItems and then notifies the listener given to setItemCheckedListener. Binding also
 * syncs the set with each element's flag, so the set reflects items bound or clicked so far.
 */
package com.yt.mall.shop.wdgoods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.ElementTO

class FilterItemAdapter : RecyclerView.Adapter<FilterItemAdapter.ViewHolder>() {

    /**
     * Used in both modes despite its name; right after a radio click it holds at most one element.
     * Membership depends on ElementTO equality.
     */
    var selectedRadioItems = HashSet<ElementTO>()

    var itemType: TYPE = TYPE.RADIO

    /**
     * False caps the list at three items; true or null shows all of them.
     */
    var expandStatus: Boolean? = false

    private var itemCheckedListener: ItemCheckedListener? = null
    fun setItemCheckedListener(listener: ItemCheckedListener?) { itemCheckedListener = listener }

    var elementTOs: MutableList<ElementTO> = arrayListOf()

    enum class TYPE {
        CHECKBOX, RADIO
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout is chosen from itemType when a holder is created, so holders made earlier
        // keep their layout.
        val lResId =
            if (itemType == TYPE.RADIO) R.layout.view_wd_filter_radiobutton else R.layout.view_wd_filter_checkbox
        val view = LayoutInflater.from(parent.context)
            .inflate(lResId, parent, false)
        val viewHolder = ViewHolder(view).apply {
            itemCheckedListener = object : ItemCheckedListener {
                override fun selected(elementTO: ElementTO?) {
                    // Example: A is selected and B is clicked. B is now true, A is set false, the
                    // set is emptied, and then B is added. The clicked element is skipped here so
                    // it keeps its new flag.
                    if (itemType == TYPE.RADIO) {
                        selectedRadioItems.forEach { if (it != elementTO) it.isSelected = false }
                        selectedRadioItems.clear()
                    }
                    // Clicking a selected radio item turns it off, so after the clear it stays out
                    // of the set.
                    if (elementTO != null && elementTO.isSelected) {
                        selectedRadioItems.add(elementTO)
                    } else if (elementTO != null) {
                        selectedRadioItems.remove(elementTO)
                    }
                    // The outside listener runs last, after the set already reflects the click.
                    this@FilterItemAdapter.itemCheckedListener?.selected(elementTO)
                }
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Example: seven elements give 3 when collapsed and 7 when expanded.
        return if (expandStatus == false) Math.min(elementTOs.size, 3) else elementTOs.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val elementTO = elementTOs[position]
        // Keeps the set in step with elements whose flags changed outside a click.
        if (elementTO.isSelected) {
            selectedRadioItems.add(elementTO)
        } else {
            selectedRadioItems.remove(elementTO)
        }
        viewHolder.onBindData(elementTO)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var elementTO: ElementTO? = null

        var itemCheckedListener: ItemCheckedListener? = null

        /**
         * Clicks are wired only when the item root is a TextView. A click before any bind finds
         * elementTO null and is ignored.
         */
        init {
            (itemView as? TextView)?.setOnClickListener(object : View.OnClickListener {

                val textView = itemView as? TextView

                override fun onClick(v: View?) {
                    elementTO?.let {
                        it.isSelected = !it.isSelected
                        textView?.isSelected = it.isSelected
                        itemCheckedListener?.selected(elementTO)
                    }
                }
            })
        }

        fun onBindData(elementTO: ElementTO) {
            this.elementTO = elementTO
            val textView = itemView as? TextView
            textView?.text = elementTO.elementName
            textView?.isSelected = elementTO.isSelected
        }

    }


    interface ItemCheckedListener {
        fun selected(elementTO: ElementTO?)
    }

}
