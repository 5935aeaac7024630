/*
 * Builds a bottom selection dialog from a title and a list layout. The factory creates it, the
 * constructor inflates the view and wires the title and buttons, and callers fill the list through
 * getAdapter. Close and OK both just dismiss it.
 */
package com.yt.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.OneAdapter;

/**
 * 底部选择对话框
 *
 */
public class BottomPopupMenu2<T> extends ThreeQuartersDialog {

    private String titleText;

    public static <T> BottomPopupMenu2<T> newInstance(Context context, String title) {
        // A static factory, so the item type T is inferred at the call site.
        return new BottomPopupMenu2<>(context, title);
    }

    private BottomPopupMenu2(Context context, String title) {
        super(context);

        // Stored before initView, which reads it for the title view.
        this.titleText = title;
        View menuView = View.inflate(context, R.layout.dialog_bottom_menu_2, null);
        setContentView(menuView);
        initView(menuView);
    }

    private void initView(View menuView) {
        TextView tvTitle = menuView.findViewById(R.id.title);
        tvTitle.setText(titleText);

        TextView tvOk = menuView.findViewById(R.id.ok);
        View btnClose = menuView.findViewById(R.id.close);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                dismiss();
            }
        };
        btnClose.setOnClickListener(closeListener);
        tvOk.setOnClickListener(closeListener);

        // list view
        RecyclerView rv = menuView.findViewById(R.id.list_view);
        adapter = new OneAdapter<>();
        // No templates are registered here; callers configure the adapter through getAdapter.
        rv.setAdapter(adapter);
    }

    private OneAdapter<T> adapter;
    public OneAdapter<T> getAdapter() {
        return adapter;
    }
}
