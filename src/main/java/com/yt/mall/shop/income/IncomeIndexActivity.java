/*
 * Hosts the income page. It inflates a bare container layout and lets content draw under a
 * transparent status bar. It then builds the income fragment, binds a presenter to it and opens it
 * in the container.
 */
package com.yt.mall.shop.income;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(title = "收益页面", eventId = "6.2.7.0.0")
public class IncomeIndexActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //全屏显示
    setContentView(R.layout.layout_page_container);
    // Lollipop and later get a transparent status bar with stable fullscreen layout flags. Older
    // versions fall back to a translucent status bar flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setStatusBarColor(Color.TRANSPARENT);
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    IncomeIndexFragment mInComeIndexFragment = new IncomeIndexFragment();
    // The instance is not kept here: the constructor passes itself to the fragment through
    // setPresenter, and the fragment stores it.
    new IncomePresenter(mInComeIndexFragment);
    openFragment(mInComeIndexFragment, R.id.container,IncomeIndexFragment.class.getName());

  }
}
