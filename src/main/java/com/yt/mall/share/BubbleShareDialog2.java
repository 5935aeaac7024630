/*
 * Builds the share bubble of a goods page from its H5ShareParams. Each non-null section of the
 * params adds one tappable text row, in a fixed order: picture-and-text, forward, in-store
 * activity, share code, then mini program. A tap dismisses the bubble and, if a ShareListener is
 * set by then, calls the listener method for that row with values read from its section. The
 * listener field is read only at tap time, so setShareListener may be called after construction as
 * long as it comes before the user taps.
 */
package com.yt.mall.share;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.mall.widgets.dialog.bubbledialog.BubbleDialog2;
import com.yt.widgets.dialog.bubbledialog.Util;

/** The share bubble of the goods detail page: one row for each share way its params offer. */
public class BubbleShareDialog2 extends BubbleDialog2<BubbleShareDialog2> {

    /**
     * Receives the share way the user picked; each method gets only the fields that its own
     * section of H5ShareParams supplies.
     */
    public interface ShareListener {
        /**
         * from carries the material group id (materialInfo.groupId), not a second item id.
         */
        void pictureShare(long from, long itemId, String itemName);

        void transmitShare(H5ShareParams.ShareInfo shareInfo, String picture);

        /**
         * poster receives shareActivity.link, the poster route of the in-store activity.
         */
        void activityShare(long id, String poster);

        void keyShare(long id);

        void miniProgramShare(H5ShareParams.MiniProgram miniProgram);
    }

    /**
     * Null until setShareListener is called; a tap made while it is null only closes the bubble.
     */
    private ShareListener shareListener;

    /**
     * With null params no row is added, but the empty column is still set as the bubble's layout.
     */
    public BubbleShareDialog2(Context context, final H5ShareParams params) {
        super(context);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (params != null) {
            if (params.materialInfo != null) {
                addRow(container, "图文分享", new Runnable() {
                    public void run() {
                        // The params fields are read when the row is tapped, not when it is built,
                        // so they reflect the section's values at tap time.
                        shareListener.pictureShare(params.materialInfo.groupId, params.materialInfo.itemId, params.materialInfo.goodsName);
                    }
                });
            }
            if (params.shareInfo != null) {
                addRow(container, "转发分享", new Runnable() {
                    public void run() {
                        shareListener.transmitShare(params.shareInfo, params.shareInfo.picture);
                    }
                });
            }
            if (params.shareActivity != null) {
                addRow(container, "到店活动", new Runnable() {
                    public void run() {
                        shareListener.activityShare(params.shareActivity.itemId, params.shareActivity.link);
                    }
                });
            }
            if (params.secretKey != null) {
                addRow(container, "拍口令", new Runnable() {
                    public void run() {
                        shareListener.keyShare(params.secretKey.itemId);
                    }
                });
            }
            if (params.miniProgram != null) {
                addRow(container, "小程序分享", new Runnable() {
                    public void run() {
                        shareListener.miniProgramShare(params.miniProgram);
                    }
                });
            }
        }
        // The rows are set as the bubble content only after all of them are added, in the order of
        // the checks above.
        setBubbleLayout(container);
    }

    /**
     * Makes one row with 12dp padding on each side, converted to pixels for this screen, and
     * appends it to the column.
     */
    private void addRow(LinearLayout container, String text, final Runnable action) {
        TextView row = new TextView(getContext());
        int pad = Util.dpToPx(getContext(), 12);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.parseColor("#333333"));
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs first, so the bubble closes even when no listener is set and
                // the row's action is skipped.
                dismiss();
                if (shareListener != null) {
                    action.run();
                }
            }
        });
        container.addView(row);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
