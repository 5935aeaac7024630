/*
 * Renders a row of tabs from the module's tab list and keeps each tab's NyTab model and styling in
 * step with the selection. onBindData rebuilds every tab with its custom view, styling it and
 * selecting the flagged one while the listener is detached, then reattaches the listener. After
 * that, user selection flows through the listener into setTab, which restyles the tab, writes the
 * flag back into the NyTab stored as the tab's tag, and asks a hosting DetailContract.View to
 * refresh.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.DetailContract;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.TabLayouts;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.google.android.material.tabs.TabLayout;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.NyTab;
import com.zalrerio.model.detail.modules.NyTabModuleData;
import com.yt.util.ArrayUtils;

import java.util.List;

public class NyTabT extends DetailHolder<NyTabModuleData> {
	private TabLayout tabLayout;
	/**
	 * Created once in initView and reused, so onBindData can remove and re-add the same instance.
	 */
	private TabLayout.OnTabSelectedListener listener;

	public NyTabT(@NonNull View view) {
		super(view);
	}

	@Override
	protected void initView() {
		tabLayout = itemView.findViewById(R.id.tabLayout);
		listener = new TabLayouts.SimpleTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				setTab(tab, true);

				Context context = getContext();
				// Only a hosting context that implements DetailContract.View is refreshed; any
				// other context just gets the restyle.
				if (context instanceof DetailContract.View) {
					((DetailContract.View) context).refresh();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				setTab(tab, false);
			}
		};
	}

	@Override
	protected void onBindData(DetailModule<NyTabModuleData> data) {
		Context context = getContext();
		tabLayout.removeAllTabs();
		// Detaching before selectTab below keeps binding from firing onTabSelected, so a rebind
		// neither triggers refresh nor changes the model; tabs are cleared first so null or empty
		// data leaves an empty row.
		tabLayout.removeOnTabSelectedListener(listener);
		if (isNullableData()) {
			return;
		}

		List<NyTab> list = data.getData().getTabList();
		if (ArrayUtils.isEmpty(list)) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			NyTab nyTab = list.get(i);
			boolean isSelect = nyTab.getIsSelect();
			TabLayout.Tab tab = tabLayout.newTab().setTag(nyTab);
			View view = View.inflate(context, R.layout.item_ny_tab, null);
			// Only the first tab shows the preImg view.
			ViewUtils.setVisibility(view.findViewById(R.id.preImg), i == 0);
			TextView tv = view.findViewById(R.id.tabName);
			tv.setText(nyTab.getTabName());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			tab.setCustomView(view);
			// Styles the tab directly because the listener is detached; isSelect already matches
			// the model here, so setTab changes no flag and collects no red pill.
			setTab(tab, isSelect);
			// Passing false stops TabLayout from auto-selecting the first added tab, so selection
			// comes only from the isSelect flag.
			tabLayout.addTab(tab, false);
			if (isSelect) {
				tabLayout.selectTab(tab);
			}
		}

		tabLayout.addOnTabSelectedListener(listener);
	}

	private void setTab(TabLayout.Tab tab, boolean isSelect) {
		if (tab == null) {
			return;
		}

		View view = tab.getCustomView();
		if (view == null) {
			return;
		}

		Context context = getContext();
		TextView tv = view.findViewById(R.id.tabName);
		tv.setTextColor(isSelect ? ContextCompat.getColor(context, R.color.red_fa3246)
				: ContextCompat.getColor(context, R.color.gray_666666));
		tv.setTypeface(isSelect ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

		Object tag = tab.getTag();
		if (!(tag instanceof NyTab)) {
			return;
		}

		NyTab nyTab = (NyTab) tag;
		// The model is written, and the red pill collected, only on a real change, e.g. an
		// unselected tab becoming selected; reselecting an already selected tab does nothing here.
		if (isSelect != nyTab.getIsSelect()) {
			nyTab.setIsSelect(isSelect);
			if (isSelect) {
				RedPillExtensionsKt.collect(nyTab.getRedPill());
			}
		}
	}
}
