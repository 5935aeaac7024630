/*
 * A numeric edit field that hides its own text, cursor and background and instead paints six
 * bordered boxes, with one dot for each typed character. A length filter caps the text at six
 * characters. onTextChanged notifies the listener when the text grows to six and asks for a redraw
 * on every change. A click focuses the field and raises the soft keyboard.
 */
package cn.zalrerio.ui.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit password field drawn as six boxes with a dot for each typed digit. When the sixth
 * digit is typed, the listener gets the whole password.
 */
public class PasswordInputView extends AppCompatEditText {
    /**
     * LENGTH drives the length filter, the completion check and the number of boxes drawn, so
     * changing it changes all three together.
     */
    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnInputListener onInputListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The number-password input type keeps the keyboard to digits; the transparent text,
        // hidden cursor and null background leave only what onDraw paints visible.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#E0E0E0"));
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void clear() {
        setText("");
    }

    /** A click focuses the field and brings up the keyboard. */
    @Override
    public boolean performClick() {
        // Focus is requested before showSoftInput so that the keyboard attaches to this field.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return super.performClick();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The lengthAfter > lengthBefore check fires only when the text grows to six. Typing the
        // sixth digit gives lengthBefore 0 and lengthAfter 1, so it fires; deleting back from six
        // does not fire.
        if (text != null && text.length() == LENGTH && lengthAfter > lengthBefore && onInputListener != null) {
            onInputListener.onComplete(text.toString());
        }
        // The redraw runs on every change, including clear(), so the dots always match the current
        // text length.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box is one sixth of the width; a 600 px field gives 100 px boxes, and each box is
        // inset by 1 px on every side.
        float box = (float) getWidth() / LENGTH;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            rect.set(i * box + 1, 1, (i + 1) * box - 1, getHeight() - 1);
            canvas.drawRect(rect, borderPaint);
            if (i < typed) {
                // The dot radius is one eighth of the smaller of the box width and the height; a
                // 100 px box in an 80 px tall field gives a radius of 10.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(box, getHeight()) / 8f, dotPaint);
            }
        }
    }

    public interface OnInputListener {
        void onComplete(String password);
    }
}
