/*
 * Draws a filled white circle behind the text of a text view whose typeface is an icon font. The
 * font is the shared WidgetConstant typeface, or the font loaded from assets when that is null.
 * Every constructor creates the paint before initView, which colours it.
 */
package cn.zalrerio.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrerio.view.WidgetConstant;

class UploadImageClearIcon extends AppCompatTextView {

    private Paint mPaint;
    private int mPadding;

    public UploadImageClearIcon(Context context) {
        super(context);

        mPaint = new Paint();
        mPadding = 0;

        initView();
    }

    public UploadImageClearIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPadding = 0;

        initView();
    }

    public UploadImageClearIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPadding = 0;

        initView();
    }

    private void initView() {
        mPaint.setColor(Color.WHITE);

        Typeface tf = WidgetConstant.typeface;
        if(tf == null){
            // Loaded again for each instance whenever the shared typeface has not been set.
            tf = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        }

        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centred at (width/2, width/2), so only the width sets its size; e.g. width
        // 40 with mPadding 10 gives radius 10, and a negative radius is drawn as 0.
        float center = getWidth() / 2.0f;
        float radius = center - mPadding;

        canvas.drawCircle(center, center, radius < 0 ? 0 : radius, mPaint);
        // Called after the circle is drawn so the icon glyph paints on top of it.
        super.onDraw(canvas);
    }

    /**
     * Only this one-argument form updates mPadding; the four-argument setPadding leaves the circle
     * inset unchanged.
     */
    public void setPadding(int padding) {
        super.setPadding(padding, padding, padding, padding);
        // The extra 4 keeps the circle 4 pixels inside the padded area; e.g. padding 6 gives an
        // inset of 10.
        mPadding = padding + 4;
    }
}
