/*
 * Shows a single reminder line: the module text with a leading icon, drawn by a custom ImageSpan
 * that centers the icon on the text line. A tracking object is built and bound on each bind.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.RemindModuleData;

public class RemindT extends DetailHolder<RemindModuleData> {

    private TextView prompt;

    public RemindT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        prompt = itemView.findViewById(R.id.prompt);
    }

    @Override
    protected void onBindData(DetailModule<RemindModuleData> data) {
        RemindModuleData remindModuleData = data.getData();

        // The four leading spaces reserve room. The span below replaces the first space with the
        // icon, and the other three act as a gap before the text.
        final String text = "    " + remindModuleData.getText();
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new VerticalImageSpan(getContext(), R.mipmap.icon_prompt_2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prompt.setText(spannableString);

        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.36", "商品提示模块", Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    private static class VerticalImageSpan extends ImageSpan {

        VerticalImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        /**
         * Centers the drawable on the vertical middle of the text rather than on its baseline.
         * With baseline y 40, ascent -30 and descent 8, the text middle is (40+8+40-30)/2 = 29. A
         * drawable with bounds 0..20 has its middle at 10, so it shifts down by 19 and spans
         * 19..39.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - (drawable.getBounds().bottom + drawable.getBounds().top) / 2;//计算y方向的位移
            // Save and restore keep this translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);//绘制图片位移一段距离
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
