/*
 * Finds views in an activity's content tree and paints PV and UV numbers over them.
 * getWindowClickableViews produces the view list. refresh pairs that list by index with a HeatData
 * list and, on API 23 and up, hands each pair to drawFrameV23, which draws the badge into a bitmap
 * and sets it as the view's foreground. drawFrameV19 draws the same data through view overlays,
 * requireInvalidate forces a redraw of the whole tree, and hasClickListener reads a view's click
 * listener by reflection.
 */
package com.zalrerio.heatmap.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewOverlay;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.heatmap.HeatData;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WindowHelper {

    private static final String TAG = "YTWindowHelper";
    /**
     * Collects the visible views under the content view in breadth-first order.
     */
    public static List<View> getWindowClickableViews(Activity activity) {
        // The insertion-ordered set keeps the breadth-first order and drops a view met twice.
        Set<View> viewSet = new LinkedHashSet<>();

        String pageName = activity.toString();
        // decorView
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // contextView
        View r = rootView.findViewById(android.R.id.content);
        ViewGroup contextView = (ViewGroup) r;
        // The walk starts only at the content view's first child; with no child, an empty list is
        // returned.
        View topView = contextView.getChildAt(0);

        if (topView == null) {
            return new ArrayList<>(0);
        }

        ArrayDeque<View> nodeTree = new ArrayDeque();
        nodeTree.addLast(topView);
        while (!nodeTree.isEmpty()) {
            // Peeking, enqueueing the children and then polling has the same effect as dequeuing
            // first. Children of a hidden group are still walked, so a VISIBLE view inside a GONE
            // parent is kept; only each view's own flag is checked, and no clickability test is
            // made.
            View itemView = nodeTree.getFirst();

            if (itemView instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) itemView;
                final int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = viewGroup.getChildAt(i);
                    nodeTree.addLast(child);
                }
            }
            nodeTree.pollFirst();
            if (View.VISIBLE == itemView.getVisibility()) {
                viewSet.add(itemView);
            }
        }
        List<View> list = new ArrayList<>(viewSet);
        Log.e(TAG, "pageName: " + pageName + ",getWindowChildViews " + " count :" + list.size());
        return list;
    }

    /**
     * Invalidates the content view and, recursively, every descendant, so each one redraws on the
     * next frame.
     */
    public static void requireInvalidate(final Activity activity) {
        if (activity == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        requireInvalidate(contentView);
    }

    private static void requireInvalidate(View view) {
        if (view == null) {
            return;
        }
        view.invalidate();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                requireInvalidate(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Pairs childs.get(i) with datas.get(i), so both lists must be in the same order and datas at
     * least as long as childs. RecyclerView and ListView entries are skipped. Below API 23 nothing
     * is drawn, since drawFrameV23 relies on View.setForeground, which plain views gain at that
     * level.
     */
    public static void refresh(Activity activity, List<View> childs, List<HeatData> datas) {
        if (childs == null || datas == null) {
            return;
        }
        for (int i = 0; i < childs.size(); i++) {
            View v = childs.get(i);
            final HeatData data = datas.get(i);
            if (v instanceof RecyclerView || v instanceof ListView) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawFrameV23(v, data);
            }
        }
    }

    /**
     * Reads View.mListenerInfo and its mOnClickListener by reflection. A view with no listener
     * info gives false, and any lookup or access failure is logged and also gives false.
     */
    public static boolean hasClickListener(View v) {
        try{
            Field mListenerInfoField = View.class.getDeclaredField("mListenerInfo");
            mListenerInfoField.setAccessible(true);
            Object mListenerInfo = mListenerInfoField.get(v);
            Field mOnClickListenerField =
                    Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            mOnClickListenerField.setAccessible(true);
            return mListenerInfo != null && mOnClickListenerField.get(mListenerInfo) != null;
        }catch (Exception e){
            MsgLogger.d(TAG, "get mListenerInfo error:" + e.toString());
        }
        return false;
    }

    /**
     * Shows the counts through the view's overlay, in a task posted with view.post so sizes are
     * read when it runs. A ViewGroup gets a translucent TextView inset by 1 px on each side. Other
     * views get a bitmap with a translucent rectangle and centered text, skipped while width or
     * height is 0. Each path clears the overlay first, so repeated refreshes replace the old badge
     * instead of stacking.
     */
    public static void drawFrameV19(final View view, final HeatData data) {
        if (view == null || data == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroupOverlay viewGroupOverlay = ((ViewGroup) view).getOverlay();
            view.post(new Runnable() {
                @Override
                public void run() {
                    TextView textView = new TextView(view.getContext());
                    textView.setBackgroundColor(0x4d000000);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            10);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setClickable(false);
                    textView.setText("pv：" + data.pv + "\n" + "uv：" + data.uv);
                    // A view measured at 200 x 80 gives a 198 x 78 label laid out from (1, 1) to
                    // (199, 79).
                    textView.setLayoutParams(new ViewGroup.LayoutParams(view.getMeasuredWidth() - 2, view.getMeasuredHeight() - 2));
                    textView.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() - 2, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight() - 2, View.MeasureSpec.EXACTLY));
                    textView.layout(1, 1, view.getMeasuredWidth() - 1, view.getMeasuredHeight() - 1);

                    viewGroupOverlay.clear();
                    viewGroupOverlay.add(textView);
                }
            });
        } else {
            final ViewOverlay overlay = view.getOverlay();
            view.post(new Runnable() {
                @Override
                public void run() {
                    final int width = view.getMeasuredWidth();
                    final int height = view.getMeasuredHeight();
                    if (width != 0 && height != 0) {
                        Log.e(TAG, "view width=" + width + ",height=" + height);
                        RectF rectF = new RectF(1, 1, width - 1, height - 1);
                        Paint textPaint = new Paint();
                        textPaint.setAntiAlias(true);
                        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics()));
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setColor(0x4d000000);

                        Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(frameBitmap);
                        canvas.drawRect(rectF, textPaint);
                        String text = "PV：" + data.pv + "\n" + "UV：" + data.uv;
                        textPaint.setColor(Color.BLUE);
                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
                        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
                        float foldLineY = 5 + offY;
                        TextPaint paint = new TextPaint(textPaint);
                        paint.setTextAlign(Paint.Align.LEFT);
                        // StaticLayout wraps at the bitmap width and centers each line, so the
                        // newline in text yields two stacked centered lines.
                        StaticLayout menuLayout = new StaticLayout(text, paint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        menuLayout.draw(canvas);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), frameBitmap);
                        overlay.clear();
                        overlay.add(bitmapDrawable);
                    }
                }
            });
        }
    }

    /**
     * Sets a foreground badge sized to the view, built in a posted task once the measured width
     * and height are non-zero. TextureView and SurfaceView are skipped because they cannot show a
     * foreground drawable.
     */
    public static void drawFrameV23(final View view, final HeatData data) {
        if (view == null) {
            return;
        }
        if (view instanceof TextureView || view instanceof SurfaceView){
            Log.e(TAG, "TextureView or SurfaceView doesn't support displaying a foreground drawable,curView=" + view.toString());
            return;
        }

        view.post(new Runnable() {
            @Override
            public void run() {
                final int width = view.getMeasuredWidth();
                final int height = view.getMeasuredHeight();
                if (width == 0 || height == 0) {
                    return;
                }
                float sig = 30;
                float dbtSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, sig, view.getResources().getDisplayMetrics());
                float twoLineH = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 60, view.getResources().getDisplayMetrics());
                // Example of the layout choice at density 2 on a 1080 px screen, where twoLineH is
                // 120 px. A 900 x 100 view is at least 810 wide and no taller than 120, so it is
                // wideAndShort and gets one line. A 200 x 150 view gets two lines plus the code
                // line, and an 80 x 80 view gets two lines only. A 900 x 120 view passes both
                // tests, and wideAndShort is checked first.
                boolean twoLineStatus = height >= twoLineH;
                boolean wideAndShort = false;
                int w = DeviceUtils.getScreenWidth(view.getContext());
                if (w > 0 && (width >= 0.75f*w && height <= twoLineH)){
                    wideAndShort = true;
                }
                // Text is 9 dp when the view is at most 50 dp wide, otherwise 12 dp; at density 2,
                // a 100 px view gets 18 px text and a 101 px view gets 24 px.
                float textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, width <= TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50, view.getResources().getDisplayMetrics()) ? 9 : 12, view.getResources().getDisplayMetrics());

                float redPillTextSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 9, view.getResources().getDisplayMetrics());
                MsgLogger.d(TAG, "view width=" + width + ",height=" + height);
                // Missing or empty pv and uv default to "0"; redpill defaults to empty text.
                String pv = "0";
                if(data != null && !TextUtils.isEmpty(data.pv)){
                    pv = data.pv;
                }
                String uv = "0";
                if(data != null && !TextUtils.isEmpty(data.uv)){
                    uv = data.uv;
                }
                String pvText = "PV：" + pv;
                String uvText = "UV：" + uv;

                String redpill = "";
                if (data != null && !TextUtils.isEmpty(data.redpill)){
                    redpill = data.redpill;
                }
                String moreText = pvText + " / " + uvText + " / Code：" + redpill;
                // When both counts are "0", any earlier foreground is removed and nothing is
                // drawn.
                if ("0".equals(pv) && "0".equals(uv)){
                    view.setForeground(null);
                    return;
                }
                RectF rectF = new RectF(1, 1, width - 1, height - 1);
                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                textPaint.setTextSize(textSize);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // The same paint first fills the translucent black rectangle inset by 1 px, and is
                // then switched to white for the text.
                textPaint.setColor(0x70000000);

                Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frameBitmap);
                canvas.drawRect(rectF, textPaint);

                textPaint.setColor(Color.WHITE);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
                // This baseline offset centers a line vertically on a given y. For example, with
                // top -22 and bottom 6 the total height is 28 and baseY is 14 - 6 = 8, so on a 150
                // px view foldLineY is 83.
                float baseY = fontTotalHeight / 2 - fontMetrics.bottom;
                float foldLineY = height / 2f + baseY;
                if (wideAndShort){
                    String text = pvText + " / "  + uvText;
                    if (AbstractHeatMapManager.showRedpil()){
                        text = moreText;
                    }
                    canvas.drawText(text, width / 2f, foldLineY, textPaint);
                }else if (twoLineStatus){
                    // The two lines sit 0.6 textSize above and below the centre baseline; with 24
                    // px text and foldLineY 83, they fall at 68.6 and 97.4.
                    float lineDis = 0.6f * textSize;
                    canvas.drawText(pvText, width / 2f, foldLineY - lineDis, textPaint);
                    canvas.drawText(uvText, width / 2f, foldLineY + lineDis, textPaint);
                    if (AbstractHeatMapManager.showRedpil()){
                        textPaint.setTextSize(redPillTextSize);
                        // The code line's baseline is measured from the inset bottom edge: 149 -
                        // (24 + 0.2 * 18) = 121.4 for a 150 px view with 24 px and 18 px text.
                        canvas.drawText(redpill, width / 2f, rectF.bottom - (textSize + 0.2f * redPillTextSize), textPaint);
                    }
                }else{
                    float lineDis = textSize * 0.6f;
                    canvas.drawText(pvText, width / 2f, foldLineY - lineDis, textPaint);
                    canvas.drawText(uvText, width / 2f, foldLineY + lineDis, textPaint);
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), frameBitmap);
                // setForeground replaces the earlier badge, so each refresh leaves exactly one.
                view.setForeground(bitmapDrawable);
            }
        });
    }
}
