/*
 * Shows a full-width popup at the bottom of the screen, built from the share layout that
 * ShareDialog also uses. Here the QR-code and copy-link rows are hidden and the save row is kept.
 * setData decides whether the profit line and the change-price button appear. Taps go to two
 * optional listeners: PriceResetClickListener for the change-price button and IconClickListener
 * for WeChat, Moments and save. Cancel is the only button that dismisses the popup itself.
 */
package com.yt.mall.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;

/**
 * The bottom share menu of a micro-shop goods poster: to a WeChat chat, to Moments or to the album;
 * managers also see the profit range and a button to change the price.
 */
public class ShareBottomPopMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Called when a manager taps the change-price button; the popup stays open.
     */
    public interface PriceResetClickListener {
        void resetClick();
    }

    /**
     * Receives taps on the three share targets; the popup does not dismiss itself on these, so the
     * caller decides when to close it.
     */
    public interface IconClickListener {
        void wechatClick();

        void momentClick();

        void savePicClick();
    }

    private final View content;
    private PriceResetClickListener priceResetClickListener;
    private IconClickListener iconClickListener;

    public ShareBottomPopMenu(Context context) {
        // Inflated with a null parent, then sized to full width and wrapped height; the final true
        // makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.webapp_dialog_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content = getContentView();
        // A background is set together with outside-touchable so that a tap outside the popup can
        // close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // These two rows belong to the shared layout but are not used by this menu.
        content.findViewById(R.id.share_qrcode).setVisibility(View.GONE);
        content.findViewById(R.id.share_copy_link).setVisibility(View.GONE);
        // Only these five ids get this class as click listener, and onClick's final branch depends
        // on that.
        for (int id : new int[]{R.id.share_wechat, R.id.share_moment, R.id.share_save, R.id.share_reset_price, R.id.share_cancel}) {
            content.findViewById(id).setOnClickListener(this);
        }
    }

    /** Managers see "预计赚 ¥min-max" (when the server gave a range) and the change-price button. */
    public void setData(boolean isManager, String minProfit, String maxProfit) {
        TextView profit = content.findViewById(R.id.share_profit);
        // The profit line needs both the manager role and a non-empty minimum; a manager with no
        // minimum still sees the change-price button.
        boolean range = isManager && !TextUtils.isEmpty(minProfit);
        // Example: min "5" and max "12" give "预计赚 ¥5-12", while min "5" with max "5" or an empty
        // max gives "预计赚 ¥5". Non-managers get an empty, hidden line.
        profit.setText(range ? "预计赚 ¥" + minProfit + (TextUtils.isEmpty(maxProfit) || maxProfit.equals(minProfit) ? "" : "-" + maxProfit) : "");
        profit.setVisibility(range ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.share_reset_price).setVisibility(isManager ? View.VISIBLE : View.GONE);
    }

    public void setPriceResetClickListener(PriceResetClickListener listener) {
        priceResetClickListener = listener;
    }

    public void setIconClickListener(IconClickListener listener) {
        iconClickListener = listener;
    }

    /**
     * Passes the listener straight to PopupWindow.setOnDismissListener.
     */
    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // PluginAgent receives every tap first, before the id is checked.
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.share_reset_price) {
            if (priceResetClickListener != null) {
                priceResetClickListener.resetClick();
            }
        } else if (id == R.id.share_cancel) {
            dismiss();
        } else if (iconClickListener != null) {
            if (id == R.id.share_wechat) {
                iconClickListener.wechatClick();
            } else if (id == R.id.share_moment) {
                iconClickListener.momentClick();
            } else {
                iconClickListener.savePicClick();
            }
        }
    }
}
