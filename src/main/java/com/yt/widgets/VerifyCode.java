/*
 * Draws a random four-character code with SecureRandom and paints it on a light background under
 * three noise lines. The constructor routes taps to refresh and calls it once, so code is set
 * before the first onDraw; each refresh replaces code and invalidates the view.
 */
package com.yt.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.security.SecureRandom;

/**
 * Picture captcha: four random letters and digits drawn with noise lines; a tap draws a new code.
 */
public class VerifyCode extends View {
    /**
     * Pool of 55 characters; each of the four picks is uniform over it.
     */
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private final SecureRandom random = new SecureRandom();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> refresh());
        refresh();
    }

    public void refresh() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        invalidate();
    }

    public String getCurrentCode() {
        return code;
    }

    /**
     * Case is folded, so a code aB3k accepts AB3K; null input gives false.
     */
    public boolean isEqualsIgnoreCase(String input) {
        return code.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#F0F0F0"));
        float w = getWidth(), h = getHeight();
        paint.setTextSize(h * 0.6f);
        for (int i = 0; i < code.length(); i++) {
            // Colours and line ends change on every redraw; the code does not.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Each letter starts at 10, 30, 50 or 70 percent of the width; with width 200 that is
            // x 20, 60, 100 and 140.
            canvas.drawText(String.valueOf(code.charAt(i)), w * (0.1f + 0.2f * i), h * 0.7f, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextFloat() * w, random.nextFloat() * h, random.nextFloat() * w, random.nextFloat() * h, paint);
        }
    }
}
