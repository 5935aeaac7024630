/*
 * Inflates row layouts into holders that map item fields to child views through parallel key and
 * view-id arrays, then binds each row. createVH looks up every id once and wires clickable
 * children to one shared listener. bindVH walks those children in id order and lets an optional
 * ViewBinder take each key first; otherwise it reads the keyed value, applies VisibleForView rules
 * and writes text or an image.
 */
package com.yt.mall.common.recyadapter;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器帮助类
 */
public class ViewHodlerFactory {


    /**
     * Inflates without attaching to the parent, as RecyclerView requires, and hands the FromTo
     * keys, ids, binder and listener to the holder.
     */
    public static RecyclerView.ViewHolder createVH(ViewGroup parent, int layoutId, FromTo fromTo) {

        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new BaseViewHolder(v, fromTo.mFrom, fromTo.mTo, fromTo.mViewBinder,
                fromTo.mChildViewClickListener);
    }

    /**
     * Works only on holders made by createVH; any other holder type fails the cast.
     */
    public static void bindVH(RecyclerView.ViewHolder holder, int position, RecyItem item) {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        final int count = viewHolder.mTo.length;

        final String[] from = viewHolder.mFrom;

        List<View> mChildViews = viewHolder.mChildViews;


        // Keys exist only for the first from.length children, so any later child gets the item tag
        // but no value.
        for (int i = 0; i < count; i++) {

            final View v = mChildViews.get(i);
            // 如果是clickable的，给它设置item
            if (v.isClickable()) {
                // A click listener given this view can read the row's item back from the tag.
                v.setTag(item);
            }
            if (i <= from.length - 1) {
                boolean bound = false;
                if (viewHolder.mViewBinder != null) {
                    // Returning true skips the default binding for this key.
                    bound = viewHolder.mViewBinder.setViewValue(v, item, from[i]);
                }
                if (!bound) {
                    final ValueEntity valueEntity = RetrieveHandler.getValueAndAnnotaitonFromKey(
                            from[i], item);

                    String vValue = "";

                    if (valueEntity.value != null) vValue = valueEntity.value.toString();

                    // True means the view was hidden or setValue is off, so nothing is written.
                    boolean handlerAnnotation = valueEntity.handleAnnotation(v);
                    if (!handlerAnnotation) {
                        if (v instanceof TextView) {
                            setViewText((TextView) v, valueEntity.value);
                        } else if (v instanceof ImageView) {
                            setViewImage((ImageView) v, vValue);
                        } else {
                            // Other view types need a ViewBinder that returns true for their key.
                            throw new IllegalStateException(
                                    v.getClass().getName() + " is not a  view that can be bounds by this SimpleCursorAdapter"
                            );

                        }
                    }
                }
            }

        }
    }


    /**
     * Spanned values keep their styling, other objects use toString, and null clears the text.
     */
    public static void setViewText(TextView v,  Object value) {

        if (value!=null) {
            if (value instanceof Spanned) {
                v.setText((Spanned) value);
            }else{
                v.setText(value.toString());
            }
        } else {
            v.setText("");
        }
    }

    /**
     * A numeric string is used as a drawable resource id; any other non-empty string goes to
     * ImageLoader, and an empty one leaves the image unchanged.
     */
    public static void setViewImage(ImageView v, String value) {

        try {
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            if (!TextUtils.isEmpty(value)) {

                ImageLoader.loadNoneScaleType(v, value);
            }
        }
    }

    /**
     * Receives the child view, the whole row item and the key, and returns true when it has set
     * the view itself.
     */
    public interface ViewBinder {

        boolean setViewValue(View view, Object data,
                             String textRepresentation);
    }

    /**
     * 基础ViewHolder
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Children in to-array order; bindVH pairs index i with from[i], which holds only while
         * every id was found.
         */
        List<View> mChildViews = new ArrayList<>();

        private int mTo[];
        private String mFrom[];
        private ViewBinder mViewBinder;
        private View.OnClickListener mChildViewClickListener;

        public BaseViewHolder(View itemView, String from[], int to[],
                              ViewBinder viewBinder, View.OnClickListener childViewClickListener) {
            super(itemView);

            mTo = to;
            mFrom = from;
            mViewBinder = viewBinder;
            mChildViewClickListener = childViewClickListener;

            for (int i = 0; i < mTo.length; i++) {

                View v = itemView.findViewById(mTo[i]);
                if (v != null) {
                    // 如果当前元素可以click，那么容器不能click
                    if (v.isClickable()) {
                        // Focus is turned off so that the first touch clicks the child directly.
                        v.setFocusable(false);
                        v.setFocusableInTouchMode(false);
                        v.setOnClickListener(this);
                    }
                    mChildViews.add(v);
                }
            }
        }

        @Override
        public void onClick(View v) {

            // Reports the click to PluginAgent before forwarding it to the optional listener.
            PluginAgent.onClick(v);


            if (mChildViewClickListener != null) {
                mChildViewClickListener.onClick(v);
            }
        }
    }

}
