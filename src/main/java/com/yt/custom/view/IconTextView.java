/*
 * A text view that renders with an icon font: it uses the shared WidgetConstant.typeface when set
 * and otherwise loads the bundled font asset.
 */
package com.yt.custom.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrerio.view.WidgetConstant;
import com.yt.util.Logs;

public class IconTextView extends AppCompatTextView {
  public IconTextView(Context context) {
    this(context, null);
  }

  public IconTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // In the layout editor the asset load is tried first; if it throws, the error is logged and
    // the view keeps its default typeface.
    if (isInEditMode()) {
      try {
        Typeface.createFromAsset(getContext().getAssets()
            , "iconfont/iconfont.ttf");
      } catch (Exception e) {
        Logs.e("IconTextView","init failed,e="+e);
        return;
      }
    }
    Typeface typeface = WidgetConstant.typeface;
    if (typeface == null) {
      typeface = Typeface.createFromAsset(getContext().getAssets()
          , "iconfont/iconfont.ttf");
    }
    setTypeface(typeface);
  }
}
