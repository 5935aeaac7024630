/*
 * Bottom sheet that lists the related goods passed in its arguments under "list". onCreateView
 * tags the RecyclerView with trace parameters, and onActivityCreated fills it through a
 * RelationGoodsAdapter. Tapping an item opens the detail link for that item's id, logs a
 * statistics point with the same code and closes the sheet.
 */
package com.zalrerio.higo.widget

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.higo.R
import com.zalrerio.higo.adapter.RelationGoodsAdapter
import com.zalrerio.higo.bean.RelationGoods
import com.yt.mall.scheme.SchemeHandler
import com.yt.statistics.StatisticsLogger

class RelationGoodsFragment : BottomSheetDialogFragment() {

    private lateinit var mAdapter: RelationGoodsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the custom bottom-sheet
        // theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pramsMap: HashMap<String, String> = HashMap()
        pramsMap["redpilId"] = 商品列表页
        pramsMap["redpilEventName"] = "商品列表页"
        val root = inflater.inflate(R.layout.higo_bottomfragment_relation_goods, null)
        TraceCarrier.setTraceParams(root.findViewById<RecyclerView>(R.id.higo_rv_relation_goods), pramsMap)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var rv = requireView().findViewById<RecyclerView>(R.id.higo_rv_relation_goods)
        rv.layoutManager = LinearLayoutManager(activity)
        mAdapter = RelationGoodsAdapter(context)
        // The cast throws if the arguments or the "list" entry are missing, since null cannot be
        // cast to MutableList.
        var list = arguments?.getSerializable("list") as MutableList<RelationGoods>
        mAdapter.setList(list)
        requireView().findViewById<RecyclerView>(R.id.higo_rv_relation_goods).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : RelationGoodsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The !! throws if the tapped item's id is null.
                SchemeHandler.dispatchUri(activity, Uri.parse("hipacapp://mall/Detail?goodsId=${list[position]?.id!!}"))
                StatisticsLogger.saveStatisticsPoint("商品列表页", "1", "6.0.0.0.0", 商品列表页, null);
                dismiss()
            }
        })
    }

    companion object {
        /**
         * Code string shared by the trace parameters and the click log.
         */
        val 商品列表页 = "6.4.38.1.5"
    }
}
