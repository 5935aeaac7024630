/*
 * Runs an activity as a bottom-anchored panel with a title, close and OK buttons and a
 * RecyclerView list. onCreate sets the layout, sizes the window to full width and provideHeight,
 * and wires the views and adapter. Only after that does it pass the adapter to initData.
 * Subclasses supply the title, item templates and data, and may change the height and the
 * visibility of the OK button.
 */
package com.yt.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.OneAdapter;
import com.yt.utils.DisplayUtil;

/**
 * 作为dialog的伪装activity (3/4)屏弹框
 *
 */
public abstract class BlockingDialogActivity<T> extends AppCompatActivity {

    protected static final String KEY_TITLE = "TITLE";

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bottom_menu_2);

        // 点击外部时关闭
        setFinishOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window is sized once, during creation, so overriding provideHeight only affects new
        // instances.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, provideHeight());

        initView();

        // initView has to run first: it creates the adapter and registers its templates, so
        // initData gets an adapter that is ready to fill.
        initData(adapter);

        PluginAgent.onActivityCreate(this);
    }

    @CallSuper
    @Override
    protected void onPause() {
        Window window = getWindow();
        if (null != window) {
            // Window animations are cleared before the activity pauses, so leaving the panel runs
            // with no window animation.
            window.setWindowAnimations(0);
        }

        super.onPause();

        PluginAgent.onActivityPause(this);
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.title);
        String title = provideTitle();
        tvTitle.setText(title);

        TextView tvOk = findViewById(R.id.ok);
        View btnClose = findViewById(R.id.close);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                finish();
            }
        };
        btnClose.setOnClickListener(closeListener);
        // Both buttons share one listener that only finishes the activity.
        tvOk.setOnClickListener(closeListener);

        tvOk.setVisibility(bottomButtonVisibility());

        // list view
        RecyclerView rv = findViewById(R.id.list_view);
        adapter = new OneAdapter<>();
        registerTemplate(adapter);
        rv.setAdapter(adapter);
    }

    protected abstract String provideTitle();

    protected abstract void registerTemplate(OneAdapter<T> adapter);

    /**
     * 底部按钮的可见性
     */
    protected int bottomButtonVisibility() {
        return View.GONE;
    }

    protected abstract void initData(OneAdapter<T> adapter);

    /**
     * 高度默认占屏幕3/4
     *
     */
    protected int provideHeight() {
        // Example: a display height of 1920 gives 3 * 1920 / 4 = 1440 pixels.
        return (int) (1f * 3 * DisplayUtil.getDisplayHeight() / 4);
    }

    private OneAdapter<T> adapter;

    /**
     * Null until onCreate has run initView.
     */
    public OneAdapter<T> getAdapter() {
        return adapter;
    }
}
