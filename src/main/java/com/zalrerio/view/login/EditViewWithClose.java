/*
 * A compound text field that inflates a layout holding an EditText and a clear icon, then
 * configures the field from XML attributes for hint, maximum length and password mode. The
 * constructor reads these attributes before init runs, so init can apply them. A text watcher
 * shows the clear icon only while the field has text. Tapping the icon empties the field, gives it
 * focus again and posts a request to show the soft keyboard.
 */
package com.zalrerio.view.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;

public class EditViewWithClose extends LinearLayout {
    /**
     * These are the values of the password attribute; NORMAL (-1) matches the default read in the
     * constructor and leaves the inflated input type unchanged.
     */
    public static final int NORMAL = -1;
    public static final int TEXT_PASSWORD = 0;
    public static final int NUM_PASSWORD = 1;
    EditText editText;
    IconTextView editTextClear;
    String hint;
    int passwordType;
    int maxLens;

    public EditViewWithClose(Context context) {
        this(context, null);
    }

    public EditViewWithClose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditViewWithClose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditViewWithClose);
        hint = a.getString(R.styleable.EditViewWithClose_hint);
        // Without the attribute, the length filter allows up to 2048 characters.
        maxLens = a.getInt(R.styleable.EditViewWithClose_maxLens, 2048);
        passwordType = a.getInt(R.styleable.EditViewWithClose_password, -1);
        a.recycle();
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_login_view_layout, this, true);
        editText = findViewById(R.id.login_view_username);
        editTextClear = findViewById(R.id.login_view_clear);
        editText.addTextChangedListener(mTextWatcher);
        editTextClear.setOnClickListener(mOnClickListener);
        if (passwordType == TEXT_PASSWORD) {
            // setInputType replaces the whole type, so the class flag is combined with the
            // password variation here.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }else if (passwordType == NUM_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        if (!TextUtils.isEmpty(hint)){
            editText.setHint(hint);
        }
        // This replaces any filters from the layout with a single length cap of maxLens
        // characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLens)});
        // The icon starts hidden, and onTextChanged shows it once text appears, including text set
        // through setText.
        editTextClear.setVisibility(View.GONE);
    }

    private void onCloseClicked() {
        // Clearing an already empty field does nothing, so focus and keyboard are left as they
        // are.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setText("");
            editText.requestFocus();
            setImeVisibility(true);
        }
    }

    private void setImeVisibility(boolean visible) {
        if (visible) {
            // Posting defers showSoftInput until the queued message runs, after requestFocus has
            // been handled.
            post(mShowImeRunnable);
        } else {
            // Any pending show is cancelled first, so a queued runnable cannot reopen the keyboard
            // after it is hidden.
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    private void onTextChanged() {
        boolean notEmpty = !TextUtils.isEmpty(editText.getText());
        editTextClear.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
    }

    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is reported to PluginAgent before it is dispatched.
            PluginAgent.onClick(v);
            if (v == editTextClear) {
                onCloseClicked();
            }
        }
    };

    private Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // The keyboard is requested only when the input method manager reports that it is
            // active.
            if (imm != null && imm.isActive()) {
                imm.showSoftInput(editText, 0);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs on every edit, so the icon's visibility always follows whether the field
            // is empty.
            EditViewWithClose.this.onTextChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * setText fires the text watcher, so the clear icon appears or hides to match the new text.
     */
    public void setText(String text){
        editText.setText(text);
    }

}
