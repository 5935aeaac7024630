/*
 * Every setter only stores a field; onCreateView reads the fields when the fragment builds its
 * view and assembles a LinearLayout tree in code, so settings must be made before that. The style
 * field picks the button row and the message style picks a text view or an EditText. The EditText
 * is kept so that getDialogMessage returns what was typed. Buttons can carry trace fields through
 * TraceCarrier.
 */
package com.yt.widgets.dialog.choicedialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yt.mall.base.fragment.BaseDialogFragment;
import com.zalrerio.codeless.util.TraceCarrier;

import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * Confirm dialog: an optional title, a message (text or an edit field) and one button (single
 * style) or two (couple style: positive, then negative). A button's callback runs first; when it
 * answers false the dialog closes. The redesigned look has rounded corners and a red positive
 * button.
 */
public class ChoiceDialog extends BaseDialogFragment {
    private boolean redesign;
    /**
     * SIMPLE takes the else branch in onCreateView like SINGLE, so a dialog given no button
     * setting shows one positive button with the default label, and that button closes the dialog.
     */
    private ChoiceDialogStyle style = ChoiceDialogStyle.SIMPLE;
    private String title;
    private boolean titleVisible = true;
    private boolean titleDividerVisible = true;
    private int titleBgColor = Color.WHITE;
    private String message;
    private ChoiceDialogMessageStyle messageStyle = ChoiceDialogMessageStyle.SIMPLE_TEXT;
    private boolean messageHtml;
    private boolean messageVisible = true;
    private boolean messageDividerVisible = true;
    private String positiveText;
    private String negativeText;
    private int positiveTextColor = Color.parseColor("#FA3246");
    private int negativeTextColor = Color.parseColor("#666666");
    /**
     * Transparent unless the redesign preset or setPositiveBtnBg fills it.
     */
    private int positiveBg = Color.TRANSPARENT;
    private DialogStyleCoupleCallback coupleCallback;
    private DialogStyleSingleCallback singleCallback;
    /**
     * Null until onCreateView builds a SINGLE_EDIT message; each newly built view replaces it.
     */
    private EditText editText;
    private String positiveLabel;
    private String negativeLabel;

    public static ChoiceDialog getInstance() {
        return new ChoiceDialog();
    }

    public static ChoiceDialog getRedesignInstance() {
        ChoiceDialog dialog = new ChoiceDialog();
        // The preset only fills fields, so later setters still override its colours.
        dialog.redesign = true;
        dialog.positiveTextColor = Color.WHITE;
        dialog.positiveBg = Color.parseColor("#FA3246");
        return dialog;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogTitleVisibility(boolean visible) {
        titleVisible = visible;
    }

    public void setDialogTitleDividerVisibility(boolean visible) {
        titleDividerVisible = visible;
    }

    public void setDialogTitleBgColor(int color) {
        titleBgColor = color;
    }

    public void setDialogMessage(String message) {
        // Plain text, never parsed as HTML.
        setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, message, false);
    }

    /** html: the message is HTML markup to render. */
    public void setDialogMessage(ChoiceDialogMessageStyle style, String message, boolean html) {
        this.messageStyle = style;
        this.message = message;
        this.messageHtml = html;
    }

    /** The message, or what the user typed for SINGLE_EDIT. */
    public String getDialogMessage() {
        // Before the view exists, or when no edit field was built, this is the stored message.
        return editText != null ? editText.getText().toString() : message;
    }

    public void setDialogMessageVisibility(boolean visible) {
        messageVisible = visible;
    }

    public void setDialogMessageDividerVisibility(boolean visible) {
        messageDividerVisible = visible;
    }

    public void setDialogCoupleStyleSetting(String positive, String negative, DialogStyleCoupleCallback callback) {
        // The negative button is added first, so it sits to the left of the positive one.
        style = ChoiceDialogStyle.COUPLE;
        positiveText = positive;
        negativeText = negative;
        coupleCallback = callback;
    }

    public void setDialogSingleStyleSetting(String positive, DialogStyleSingleCallback callback) {
        // Only style is switched; negative text and a couple callback left from an earlier couple
        // setting stay stored but go unread.
        style = ChoiceDialogStyle.SINGLE;
        positiveText = positive;
        singleCallback = callback;
    }

    /** Trace point ids carried by the positive and negative buttons. */
    public void setLabel(String positive, String negative) {
        positiveLabel = positive;
        negativeLabel = negative;
    }

    public void setPositiveBtnTextColor(int color) {
        positiveTextColor = color;
    }

    public void setNegativeBtnTextColor(int color) {
        negativeTextColor = color;
    }

    public void setPositiveBtnBg(int color) {
        positiveBg = color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar; the title shown is a view built in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, cn.zalrerio.ui.R.style.YTCommonDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Minimum width is three quarters of the screen: 810 px on a screen 1080 px wide.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // Corner radius is 12dp for the redesign preset and 4dp otherwise.
        bg.setCornerRadius(DensityUtil.dp2px(redesign ? 12 : 4));
        root.setBackground(bg);
        int pad = DensityUtil.dp2px(16);
        // The title and its divider appear only when the title is visible and non-null.
        if (titleVisible && title != null) {
            TextView tv = text(context, title, 17, Color.parseColor("#333333"));
            tv.setPadding(pad, pad, pad, pad / 2);
            tv.setBackgroundColor(titleBgColor);
            root.addView(tv);
            if (titleDividerVisible) root.addView(divider(context));
        }
        if (messageVisible) {
            // The edit field is single-line and pre-filled with message, and it gets side margins
            // instead of padding.
            if (messageStyle == ChoiceDialogMessageStyle.SINGLE_EDIT) {
                editText = new EditText(context);
                editText.setSingleLine();
                editText.setText(message);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(pad, pad / 2, pad, pad);
                root.addView(editText, lp);
            } else {
                TextView tv = text(context, null, 14, Color.parseColor("#666666"));
                // HTML parsing is applied only when flagged and the message is non-null; otherwise
                // the raw string is set.
                tv.setText(messageHtml && message != null ? Html.fromHtml(message) : message);
                tv.setPadding(pad, pad, pad, pad);
                root.addView(tv);
            }
            if (messageDividerVisible) root.addView(divider(context));
        }
        LinearLayout buttons = new LinearLayout(context);
        int height = DensityUtil.dp2px(48);
        // Width 0 with weight 1 makes two buttons split the row evenly and lets a single button
        // fill it, each 48dp high.
        if (style == ChoiceDialogStyle.COUPLE) {
            buttons.addView(labelled(button(context, negativeText, negativeTextColor, Color.TRANSPARENT, v -> {
                // A missing callback, or one returning false, dismisses; returning true keeps the
                // dialog open, for example while the typed text is rejected.
                if (coupleCallback == null || !coupleCallback.onNegativeButtonClick()) dismiss();
            }), negativeLabel), new LinearLayout.LayoutParams(0, height, 1));
            buttons.addView(labelled(button(context, positiveText, positiveTextColor, positiveBg, v -> {
                if (coupleCallback == null || !coupleCallback.onPositiveButtonClick()) dismiss();
            }), positiveLabel), new LinearLayout.LayoutParams(0, height, 1));
        } else {
            // Falls back to a fixed default label when no positive text was set.
            buttons.addView(labelled(button(context, positiveText == null ? "确定" : positiveText, positiveTextColor, positiveBg, v -> {
                if (singleCallback == null || !singleCallback.onPositiveButtonClick()) dismiss();
            }), positiveLabel), new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(buttons);
        return root;
    }

    private static TextView text(android.content.Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static View labelled(View view, String label) {
        // A null label leaves the view without trace fields.
        if (label != null) TraceCarrier.setExtendFields(view, label, null);
        return view;
    }

    private static View divider(android.content.Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E8E8E8"));
        // One pixel high across the full width.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /**
     * Buttons are centred 16sp text views filled with a flat colour.
     */
    private static TextView button(android.content.Context context, String text, int color, int bg, View.OnClickListener click) {
        TextView tv = text(context, text, 16, color);
        tv.setBackgroundColor(bg);
        tv.setOnClickListener(click);
        return tv;
    }

    public interface DialogStyleCoupleCallback {
        boolean onPositiveButtonClick();

        boolean onNegativeButtonClick();
    }

    public interface DialogStyleSingleCallback {
        boolean onPositiveButtonClick();
    }
}
