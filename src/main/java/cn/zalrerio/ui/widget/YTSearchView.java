/*
 * Builds a search field in code: a search icon and a borderless one-line EditText on a rounded
 * grey background. Each text edit goes to OnYTQueryTextListener.onQueryTextChange, and the
 * keyboard's search key goes to onQueryTextSubmit. Once a click listener is set, the view takes
 * all touches itself, so the field is never edited.
 */
package cn.zalrerio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zalrerio.ui.widget.util.DensityUtil;

import com.yt.custom.view.IconTextView;

/**
 * Rounded grey search field. Typing reports each change to the query listener, and the keyboard's
 * search action reports a submit.
 */
public class YTSearchView extends LinearLayout {
    private final EditText editText;
    private OnYTQueryTextListener mOnYTQueryChangeListener;

    public YTSearchView(Context context) {
        this(context, null);
    }

    public YTSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(10);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F5F5F5"));
        // A 16dp corner radius; setQueryAreaBgColor later recolours this same drawable.
        bg.setCornerRadius(DensityUtil.dp2px(16));
        setBackground(bg);
        IconTextView icon = new IconTextView(context);
        icon.setText(context.getString(cn.zalrerio.ui.R.string.icon_search));
        icon.setTextColor(Color.parseColor("#999999"));
        addView(icon);
        editText = new EditText(context);
        // Removing the EditText's own background drops its underline, so only the rounded grey
        // area shows.
        editText.setBackground(null);
        editText.setSingleLine();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Makes the keyboard show a search key, which the editor action listener below handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHintTextColor(Color.parseColor("#999999"));
        // Reads only android:hint, at index 0 of the one-entry array; getText keeps any styling
        // and gives null when the hint is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        // Zero width with weight 1 makes the field fill the space after the icon.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including text set from code, and the listener's return
                // value is ignored.
                if (mOnYTQueryChangeListener != null) {
                    mOnYTQueryChangeListener.onQueryTextChange(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mOnYTQueryChangeListener != null) {
                // The listener's result decides whether the action counts as handled; any other
                // action, or no listener, returns false and leaves it to the default handling.
                return mOnYTQueryChangeListener.onQueryTextSubmit(editText.getText().toString());
            }
            return false;
        });
    }

    /** With a click listener set, the whole view is one button (e.g. an entry to a search page). */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch from the EditText, so it never gets focus or the
        // keyboard, and this view's own click handling receives the gesture.
        return hasOnClickListeners();
    }

    public OnYTQueryTextListener getMOnYTQueryChangeListener() {
        return mOnYTQueryChangeListener;
    }

    public void setMOnYTQueryChangeListener(OnYTQueryTextListener listener) {
        mOnYTQueryChangeListener = listener;
    }

    public CharSequence getMQueryHint() {
        return editText.getHint();
    }

    public void setMQueryHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /** Colours the rounded query area, keeping its corners. */
    public void setQueryAreaBgColor(int color) {
        // Does nothing if the background has been replaced by something that is not a
        // GradientDrawable. mutate gives this view its own drawable state before the colour
        // changes.
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground().mutate()).setColor(color);
        }
    }

    public interface OnYTQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
