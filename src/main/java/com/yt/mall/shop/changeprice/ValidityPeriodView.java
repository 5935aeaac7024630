/*
 * Renders one selectable date-range chip for a goods price date: a centered vertical pair of a
 * date line and a status label on a rounded background. The caller stores a
 * ChangeGoods.ItemPriceDate with setItemPriceDate and then calls initDate, which reads bSoldOut,
 * bInActivity and bSelected to choose colors, label text and outline, and installs the click
 * handler. Clicks on an available chip are passed to the OnItemClickListener with the date. The
 * view never changes bSelected itself, so the caller updates the flags and calls initDate again to
 * redraw.
 */
package com.yt.mall.shop.changeprice;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.EasyShape;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.entity.ChangeGoods;
import com.yt.util.DensityUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

public class ValidityPeriodView extends LinearLayout {

    private TextView vItemName;
    private TextView vItemLabel;

    ChangeGoods.ItemPriceDate itemPriceDate;

    OnItemClickListener mOnItemClickListener;

    public ValidityPeriodView(Context context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Context context) {
        setOrientation(VERTICAL);
        setPadding(DisplayUtil.dip2px(10f), 0, DisplayUtil.dip2px(10f), 0);

        // One params object is shared by both text views, and each is centered horizontally in the
        // vertical layout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        vItemName = new TextView(context);
        vItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        addView(vItemName, layoutParams);

        vItemLabel = new TextView(context);
        vItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        addView(vItemLabel, layoutParams);

        setGravity(Gravity.CENTER);
    }

    public ValidityPeriodView setItemPriceDate(ChangeGoods.ItemPriceDate itemPriceDate) {
        this.itemPriceDate = itemPriceDate;
        return this;
    }

    /**
     * Must follow setItemPriceDate. With a null date nothing is drawn and any earlier click
     * handler stays. Each call rebuilds the background and replaces the click handler, so it can
     * be called again after the flags change.
     */
    public ValidityPeriodView initDate() {
        if (itemPriceDate != null) {

            vItemName.setText(itemPriceDate.dateBeginEndStr);

            // The label shows only for sold-out or promoted dates.
            vItemLabel.setVisibility((itemPriceDate.bSoldOut || itemPriceDate.bInActivity) ? View.VISIBLE : View.GONE);
            // The promotion text is the default. The sold-out branch below overwrites it, so a
            // date that is both sold out and promoted shows the sold-out text.
            vItemLabel.setText("(促销中)");

            int radius = DensityUtil.dp2px(AppCoreRuntime.context, 4f);
            EasyShape.Builder builder = new EasyShape.Builder(new EasyShape(this)).eachCornerRadius(radius, radius, radius, radius);
            // Sold-out dates get gray text and a 1dp gray dashed outline with 3dp dashes and 3dp
            // gaps. Selected dates get a solid red fill with white text, and the rest get a solid
            // gray outline.
            if (itemPriceDate.bSoldOut) {
                vItemName.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                vItemLabel.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
                vItemLabel.setText("(已售完)");

                builder.strokeWidth(DensityUtil.dp2px(AppCoreRuntime.context, 1)).strokeColor(ResourceUtil.getColor(R.color.gray_cccccc))
                        .dashWidthAndGap(DensityUtil.dp2px(AppCoreRuntime.context, 3), DensityUtil.dp2px(AppCoreRuntime.context, 3));
            } else {
                vItemName.setTextColor(ResourceUtil.getColor(itemPriceDate.bSelected ? R.color.pure_white : R.color.gray_666666));
                vItemLabel.setTextColor(ResourceUtil.getColor(itemPriceDate.bSelected ? R.color.pure_white : R.color.red_fa3246));

                if (itemPriceDate.bSelected) {
                    builder.solidColor(ResourceUtil.getColor(R.color.red_fa3246));
                } else {
                    builder.strokeWidth(DensityUtil.dp2px(AppCoreRuntime.context, 1)).strokeColor(ResourceUtil.getColor(R.color.gray_cccccc));
                }
            }
            builder.buildCornerRect();

            ValidityPeriodView.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    // Sold-out and already selected chips swallow the click, so the listener only
                    // hears about a switch to a new, available date.
                    if (itemPriceDate.bSoldOut || itemPriceDate.bSelected)
                        return;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(itemPriceDate);
                    }
                }
            });
        }
        return this;
    }

    /**
     * May be set before or after initDate, because the handler reads the field when the click
     * happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(ChangeGoods.ItemPriceDate itemPriceDate);
    }
}
