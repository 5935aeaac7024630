/*
 * Flattens templates and data into dataList. rebuild walks the templates in layout order, looks up
 * the data array under each template's id and adds one Item per element, so both setData and
 * update redo the whole list. Every row is an empty FrameLayout host whose content
 * DynamicLayoutInflater rebuilds on each bind.
 */
package cn.zalrerio.dynamiclayout

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.dynamiclayout.util.AdapterHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A list of server-described cells: the layout is a JSON array of templates {"id", "spanSize",
 * "layout": node}, the data a JSON object giving each template id its items; every item is one cell
 * of its template, templates in layout order.
 */
class DynamicAdapter(layout: String, private var spanCount: Int) : RecyclerView.Adapter<DynamicAdapter.Holder>() {

    class Item(val template: JsonObject, val spanSize: Int, val data: JsonObject)

    class Holder(val host: FrameLayout) : RecyclerView.ViewHolder(host)

    private var templates: JsonArray = AdapterHelper.templates(layout)
    private var data = JsonObject()
    var dataList: List<Item> = emptyList()
        private set

    fun setData(json: String?) {
        data = try {
            // Null, malformed or non-object input is caught and leaves an empty object, so rebuild
            // yields an empty list.
            JsonParser.parseString(json ?: "").asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }
        rebuild()
    }

    fun update(layout: String, spanCount: Int) {
        templates = AdapterHelper.templates(layout)
        this.spanCount = spanCount
        rebuild()
    }

    private fun rebuild() {
        val items = ArrayList<Item>()
        templates.forEach { t ->
            val template = t.asJsonObject
            // A missing spanSize means full width. With spanCount 4, spanSize 6 gives 4 and
            // spanSize 0 gives 1; a spanCount below 1 counts as 1.
            val span = (template.get("spanSize")?.asInt ?: spanCount).coerceIn(1, spanCount.coerceAtLeast(1))
            data.getAsJsonArray(template.get("id")?.asString ?: "")?.forEach {
                // Non-object elements still make a cell, bound to empty data.
                items.add(Item(template, span, if (it.isJsonObject) it.asJsonObject else JsonObject()))
            }
        }
        dataList = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // All rows share one host type, since their content is built at bind time.
        val host = FrameLayout(parent.context)
        host.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(host)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        DynamicLayoutInflater.inflate(holder.host.context, holder.host, item.template.getAsJsonObject("layout"), item.data)
    }

    override fun getItemCount(): Int = dataList.size
}
