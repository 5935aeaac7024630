package com.zalrerio.view.titleBar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.yt.custom.view.IconTextView;

import cn.zalrerio.ui.R;

/** The app's top bar; its children (buttons, title) come from the page's layout. */
public class ZalrerioActionBar extends Toolbar {

    public ZalrerioActionBar(Context context) {
        this(context, null);
    }

    public ZalrerioActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The first right-hand button. */
    public IconTextView getRightBtn() {
        return findViewById(R.id.icon_bar_right1);
    }
}
