/*
 * Fills a SimpleGridAdapter from two JSON strings: a list of layout entries sorted by order, and a
 * list of template data looked up by id. For each layout entry with non-empty matching data, it
 * adds an optional title item and one item per data row, resolving layout names to resource ids at
 * runtime. A row divider follows every layout entry, even one with no data. templateMap supplies
 * the span value passed for each layout id.
 */
package com.yt.mall.home;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.RowDivider;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.home.entity.LayoutBean;
import com.yt.mall.home.entity.Title;
import com.yt.mall.home.entity.VBean;
import com.yt.utils.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TemplateUtil {
    public final static int DIVIDER_VERTICAL_SIZE = 2;
    public final static int DIVIDER_HORIZONTAL_SIZE = 2;
    public final static int MAX_SPAN_COUNT = 12;

    /**
     * Maps a layout resource id to its span value; get returns null for any layout not registered
     * here, and that value is passed to addRecyItem unchanged.
     */
    public static Map<Integer, Integer> templateMap = new HashMap<>();

    static {
        templateMap.put(R.layout.template_recy_item_one_image, 3);
        templateMap.put(R.layout.recy_item_title, 6);
        templateMap.put(R.layout.home_template_recy_item_two_goods, 6);
        templateMap.put(R.layout.template_recy_item_listlr, 6);
        templateMap.put(R.layout.template_recy_item_row_divider, 6);
        templateMap.put(R.layout.template_recy_item_banner, 6);
    }

    public static void dataMapLayout(Context context, String layoutList, String templateList, SimpleGridAdapter adapter) {
        //1.按模板列表拼装模板item layoutId, 模板数据列表根据id查询
        TreeMap<Integer, List<RecyGridItem>> dataMap = new TreeMap<>();
        List<LayoutBean> llist = JsonUtil.jsonToList(layoutList, new TypeToken<List<LayoutBean>>() {
        }.getType());
        // Sorts ascending by order; Collections.sort is stable, so entries with equal order keep
        // their JSON order.
        Collections.sort(llist, (o1, o2) -> Integer.compare(o1.order, o2.order));

        List<VBean> vlist = JsonUtil.jsonToList(templateList, new TypeToken<List<VBean>>() {
        }.getType());
        SparseArray<VBean> dataSparse = new SparseArray<>();
        // If two data entries share an id, the later one replaces the earlier.
        for (VBean vBean : vlist) {
            dataSparse.put(vBean.id, vBean);
        }
        // clear() drops the adapter's previous items so each call rebuilds the list from scratch.
        SimpleGridAdapter.DataBuilder builder = adapter.dataBuilder().clear();
        for (LayoutBean bean : llist) {
            int dataTypeId = bean.id;
            VBean vb = dataSparse.get(dataTypeId);
            // An entry with no matching data, or an empty data list, adds no title or rows, but
            // still gets the divider below.
            if (vb != null && vb.data.size() > 0) {
                if (bean.hasTitle == 1) {
                    Title title = new Title();
                    title.title = vb.title;
                    // getIdentifier returns 0 when no layout has the name given in titleType.
                    int titleLayoutId = context.getResources().getIdentifier(bean.titleType, "layout", context.getPackageName());
                    builder.addRecyItem(titleLayoutId, title, templateMap.get(titleLayoutId));
                }
                int datalayoutId = context.getResources().getIdentifier(bean.dataType, "layout", context.getPackageName());

                List<Map> datalist = vb.data;

                // Each row becomes an empty RecyGridItem; the row map's contents are not read
                // here, so only the row count matters.
                for (Map map : datalist) {
                    RecyGridItem item = new RecyGridItem();
                    builder.addRecyItem(datalayoutId, item, templateMap.get(datalayoutId));
                }
            }

            //modle 之间分割线
            RowDivider rowDivider = new RowDivider();
            // Every divider between modules is 20 tall and is added with span 6.
            rowDivider.height = 20;
            builder.addRecyItem(R.layout.template_recy_item_row_divider, rowDivider, 6);
        }
        // Nothing reaches the adapter until build() is called.
        builder.build();

    }
}
