/*
 * Recursively turns a JSON node tree into views. build creates the view for the node's type, with
 * any other or missing type becoming a TextView. It then applies layout params chosen by the
 * parent's class, margins, padding, a rounded background, visibility and a click handler, and
 * recurses into children when the view is a ViewGroup. Text-like fields pass through str, which
 * fills ${path} placeholders from the data object, while sizes and numbers are read raw. Clicks
 * copy the action with its placeholders filled and hand it to DefaultMethodChannel.
 */
package cn.zalrerio.dynamiclayout

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalrerio.dynamiclayout.method.DefaultMethodChannel
import cn.zalrerio.dynamiclayout.util.ColorUtil
import cn.zalrerio.dynamiclayout.widget.DynamicProgressView
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalrerio.codeless.agent.PluginAgent

/**
 * Builds views from a server-described tree. A node: {"type": "linear" | "frame" | "text" | "image" |
 * "progress", "orientation": "vertical", "width"/"height": "match" | "wrap" | dp, "weight", "margin"/
 * "padding": dp or [l, t, r, b], "gravity": "center|left|...", "background": colour, "corner": dp,
 * "text", "textColor", "textSize" (sp), "bold", "maxLines", "src" (picture URL), "progress", "max",
 * "progressColor", "barColor", "visible", "action": {"fun", "params"}, "children": [nodes]}.
 * Texts may name data fields as ${field} (or ${a.b}); "visible" may be such a field too. A tapped
 * node with an action sends it to DefaultMethodChannel.
 */
class DynamicLayoutInflater {
    companion object {
        /** {"layout": node, "data": {...}} (or a bare node) built into the host, replacing its views. */
        fun inflate(context: Context, parent: ViewGroup, json: JsonObject?) {
            // An object under "layout" marks the wrapper form; otherwise the whole json is the
            // node, with no data.
            val node = json?.get("layout")?.takeIf { it.isJsonObject }?.asJsonObject ?: json
            val data = json?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            inflate(context, parent, node, data)
        }

        fun inflate(context: Context, parent: ViewGroup, node: JsonObject?, data: JsonObject) {
            // Clearing first lets a recycled host show only the new tree; a null node leaves the
            // host empty.
            parent.removeAllViews()
            if (node != null) {
                parent.addView(build(context, node, data, parent))
            }
        }

        private fun build(context: Context, node: JsonObject, data: JsonObject, parent: ViewGroup): View {
            // type goes through fill too, so data can pick the kind of view.
            val view: View = when (str(node, "type", data)) {
                "linear" -> LinearLayout(context).apply {
                    orientation = if (str(node, "orientation", data) == "vertical") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                    gravity = gravity(str(node, "gravity", data))
                }
                "frame" -> FrameLayout(context)
                "image" -> ImageView(context).apply {
                    scaleType = if (str(node, "scale", data) == "fit") ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
                    ImageLoader.loadStringRes(this, str(node, "src", data))
                }
                "progress" -> DynamicProgressView(context).apply {
                    // max is read raw with a default of 100. progress may come from data, and text
                    // that is not a number gives 0.
                    setMax(num(node, "max", 100f))
                    setProgress(str(node, "progress", data)?.toFloatOrNull() ?: 0f)
                    str(node, "barColor", data)?.let { setBackgroundBarColor(ColorUtil.parseColor(it)) }
                    str(node, "progressColor", data)?.let { setProgressColor(ColorUtil.parseColor(it)) }
                }
                else -> TextView(context).apply {
                    text = str(node, "text", data)
                    // A missing textColor gives #333333; a malformed one gives ColorUtil's grey.
                    setTextColor(ColorUtil.parseColor(str(node, "textColor", data) ?: "#333333"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, num(node, "textSize", 14f))
                    gravity = gravity(str(node, "gravity", data))
                    if (node.get("bold")?.asBoolean == true) typeface = Typeface.DEFAULT_BOLD
                    // Any maxLines also ellipsizes the text at the end.
                    node.get("maxLines")?.let { maxLines = it.asInt; ellipsize = TextUtils.TruncateAt.END }
                }
            }
            val dp = context.resources.displayMetrics.density
            // Params follow the parent's class, not the child's. Only LinearLayout parents get
            // weight; every other parent gets FrameLayout params with layoutGravity.
            val params = if (parent is LinearLayout) LinearLayout.LayoutParams(size(node, "width", dp), size(node, "height", dp), num(node, "weight", 0f))
            else FrameLayout.LayoutParams(size(node, "width", dp), size(node, "height", dp)).apply { gravity = gravity(str(node, "layoutGravity", data)) }
            // A margin of [8, 4] at density 2 gives 16, 8, 0, 0 px for left, top, right and
            // bottom.
            box(node.get("margin"), dp)?.let { params.setMargins(it[0], it[1], it[2], it[3]) }
            view.layoutParams = params
            box(node.get("padding"), dp)?.let { view.setPadding(it[0], it[1], it[2], it[3]) }
            str(node, "background", data)?.let {
                view.background = GradientDrawable().apply {
                    setColor(ColorUtil.parseColor(it))
                    // corner is in dp and only takes effect when a background is set.
                    cornerRadius = num(node, "corner", 0f) * dp
                }
            }
            // The view is hidden for "false" or for a placeholder that filled to nothing. Any
            // other value, even "0", shows it, and an absent key leaves visibility untouched.
            str(node, "visible", data)?.let { view.visibility = if (it == "false" || it.isEmpty()) View.GONE else View.VISIBLE }
            node.get("action")?.takeIf { it.isJsonObject }?.let { action ->
                view.setOnClickListener {
                    // The action is bound on each tap, reading the data object that was given to
                    // build.
                    PluginAgent.onClick(it)
                    // dispatch tries the registered handles newest first; whether any of them
                    // handled the action is ignored here.
                    DefaultMethodChannel.getInstance().dispatch(it, bind(action.asJsonObject, data))
                }
            }
            if (view is ViewGroup) {
                // Children count only when the built view is a ViewGroup, so they are skipped on a
                // TextView or ImageView node. Non-object entries are skipped too.
                node.getAsJsonArray("children")?.forEach { child ->
                    if (child.isJsonObject) view.addView(build(context, child.asJsonObject, data, view))
                }
            }
            return view
        }

        /** A field of the node with its ${...} data fields filled in; null when absent. */
        private fun str(node: JsonObject, key: String, data: JsonObject): String? {
            val e = node.get(key)
            if (e == null || e.isJsonNull) return null
            // Objects and arrays are used as their JSON text.
            return fill(if (e.isJsonPrimitive) e.asString else e.toString(), data)
        }

        private fun fill(text: String, data: JsonObject): String {
            // Placeholders cannot nest, because the name runs to the first closing brace.
            return Regex("\\$\\{([^}]+)\\}").replace(text) { m ->
                var e: JsonElement? = data
                // ${shop.name} with {"shop":{"name":"A"}} gives "A". A number fills in as its
                // text, and any missing step or null fills in nothing.
                for (part in m.groupValues[1].split(".")) e = if (e != null && e.isJsonObject) e.asJsonObject.get(part) else null
                if (e == null || e.isJsonNull) "" else if (e.isJsonPrimitive) e.asString else e.toString()
            }
        }

        private fun bind(action: JsonObject, data: JsonObject): JsonObject {
            return bindElement(action, data).asJsonObject
        }

        private fun bindElement(e: JsonElement, data: JsonObject): JsonElement = when {
            // Keys are filled as well as values; numbers, booleans and nulls pass through
            // unchanged.
            e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { (k, v) -> o.add(fill(k, data), bindElement(v, data)) } }
            e.isJsonArray -> com.google.gson.JsonArray().also { a -> e.asJsonArray.forEach { a.add(bindElement(it, data)) } }
            e.isJsonPrimitive && e.asJsonPrimitive.isString -> com.google.gson.JsonPrimitive(fill(e.asString, data))
            else -> e
        }

        private fun num(node: JsonObject, key: String, def: Float): Float {
            // A value that is not a number falls back to def instead of throwing.
            return try { node.get(key)?.asFloat ?: def } catch (e: Exception) { def }
        }

        private fun size(node: JsonObject, key: String, dp: Float): Int {
            val e = node.get(key) ?: return ViewGroup.LayoutParams.WRAP_CONTENT
            // No placeholders are filled here, and a missing key means wrap. "48" or 48 at density
            // 3 gives 144 px, and text that is neither a keyword nor a number gives 0.
            return when (e.asString) {
                "match" -> ViewGroup.LayoutParams.MATCH_PARENT
                "wrap" -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> ((e.asString.toFloatOrNull() ?: 0f) * dp).toInt()
            }
        }

        private fun box(e: JsonElement?, dp: Float): IntArray? {
            if (e == null || e.isJsonNull) return null
            // A single number sets all four sides; a shorter array leaves the remaining sides at
            // 0.
            val v = if (e.isJsonArray) e.asJsonArray.map { it.asFloat } else List(4) { e.asFloat }
            return IntArray(4) { ((v.getOrNull(it) ?: 0f) * dp).toInt() }
        }

        private fun gravity(value: String?): Int {
            var g = 0
            value?.split("|")?.forEach {
                // "center_vertical|right" gives CENTER_VERTICAL|END; unknown tokens add nothing.
                g = g or when (it.trim()) {
                    "center" -> Gravity.CENTER
                    "center_vertical" -> Gravity.CENTER_VERTICAL
                    "center_horizontal" -> Gravity.CENTER_HORIZONTAL
                    "left" -> Gravity.START
                    "right" -> Gravity.END
                    "top" -> Gravity.TOP
                    "bottom" -> Gravity.BOTTOM
                    else -> 0
                }
            }
            // Null or all-unknown input gives NO_GRAVITY.
            return if (g == 0) Gravity.NO_GRAVITY else g
        }
    }
}
