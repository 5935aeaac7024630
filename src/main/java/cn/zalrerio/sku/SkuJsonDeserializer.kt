/*
 * Turns SKU JSON into SkuRespData using a Gson that sends every SkuFeature through deserialize.
 * deserialize reads a feature with a plain child Gson, then reads its "values" again as a single
 * detail or as a list, depending on isNum. After decoding, process rebuilds skuList with spu
 * features first (isSpu true) and the feature entries after them. It also appends selected spu
 * values to selectSpu and, for web input, swaps name and value in selectSku.
 */
package cn.zalrerio.sku

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zalrerio.ktx.box
import com.zalrerio.model.detail.sku.SkuFeature
import com.zalrerio.model.detail.sku.SkuFeatureDetail
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.model.detail.sku.SkuSelected
import com.yt.mall.service.ISkuJsonDeserializer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class SkuJsonDeserializer : JsonDeserializer<SkuFeature>, ISkuJsonDeserializer {

    /**
     * Registers this object for SkuFeature. Every feature nested in the response therefore passes
     * through deserialize.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(SkuFeature::class.java, this)
                .create()
    }

    /**
     * This Gson has no custom adapter. deserialize can therefore parse the same JSON with it
     * without calling itself again.
     */
    private val childGson: Gson by lazy {
        GsonBuilder().create()
    }

    /**
     * If Gson yields null, process returns at once and parse returns null.
     */
    override fun parse(json: String?, fromWeb: Boolean): SkuRespData? =
            gson.fromJson<SkuRespData>(json, SkuRespData::class.java).apply {
                process(this, fromWeb)
            }

    private fun process(skuRespData: SkuRespData?, fromWeb: Boolean) {
        if (skuRespData == null)
            return
        // Any skuList in the JSON is discarded. The list is then rebuilt only from spuList and
        // feature, in that order.
        val skuList: ArrayList<SkuFeature> = skuRespData.skuList ?: arrayListOf()
        skuRespData.skuList = skuList
        skuList.clear()
        val spuData = skuRespData.spuList
        // An existing selectSpu is kept and appended to, not cleared.
        val spuSelected: ArrayList<SkuSelected> = skuRespData.selectSpu ?: arrayListOf()
        skuRespData.selectSpu = spuSelected
        if (spuData != null) {
            val notNullSpu: List<SkuFeature> = spuData.filterNotNull()
            for (skuFeature in notNullSpu) {
                skuFeature.isSpu = true
                skuList.add(skuFeature)
                val skuFeatureValues = skuFeature.values
                // Only the list form of values adds selections. A single-detail value is skipped.
                if (skuFeatureValues is List<*>) {
                    // For example, an spu whose values are [A with status 1, B with status 0] adds
                    // one SkuSelected named A. It carries that spu's id and featureType.
                    val skuDetails = skuFeatureValues.filterNotNull().filter { (it as? SkuFeatureDetail)?.detailStatus == 1 }
                    for (skuDetail in skuDetails) {
                        spuSelected.add(
                                (skuDetail as SkuFeatureDetail).run {
                                    SkuSelected().apply {
                                        featureType = skuFeature.featureType
                                        name = this@run.name
                                        id = skuFeature.id
                                    }
                                })
                    }
                }
            }
        }
        // Only the final selected spu entry is marked lastChecked.
        if (spuSelected.isNotEmpty()) {
            spuSelected.lastOrNull()?.apply {
                lastChecked = true
            }
        }
        val skuFeatures = skuRespData.feature
        if (skuFeatures != null) {
            val notNullSkuFeatures = skuFeatures.filterNotNull()
            for (skuFeature in notNullSkuFeatures) {
                skuFeature.isSpu = false
                skuList.add(skuFeature)
            }
        }
        // When fromWeb is false, selectSku is left exactly as decoded.
        if (!fromWeb)
            return
        val selectSkuList: ArrayList<SkuSelected> = skuRespData.selectSku ?: arrayListOf()
        skuRespData.selectSku = selectSkuList
        // The swap turns an entry with name "x" and value "y" into name "y" and value "x".
        for (selectedSku in selectSkuList.filterNotNull()) {
            val temp = selectedSku.value
            selectedSku.value = selectedSku.name
            selectedSku.name = temp
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SkuFeature? {
        // A missing or JSON-null element becomes a null feature.
        if (json == null || json.isJsonNull)
            return null
        val skuFeature = childGson.fromJson<SkuFeature>(json, SkuFeature::class.java)
        try {
            val jo = json.asJsonObject
            val values = jo.get("values")
            when (skuFeature?.isNum.box()) {
                true -> {
                    skuFeature?.values = childGson.fromJson<SkuFeatureDetail>(values, SkuFeatureDetail::class.java)
                }
                else -> {
                    skuFeature?.values = childGson.fromJson<List<SkuFeatureDetail>>(values, FeatureParameterizedType())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return skuFeature
    }

    /**
     * Tells Gson to decode values as ArrayList<SkuFeatureDetail>, with no owner type.
     */
    class FeatureParameterizedType : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(SkuFeatureDetail::class.java)
        }

        override fun getRawType(): Type {
            return ArrayList::class.java
        }

        override fun getOwnerType(): Type? {
            return null
        }

    }


}
