/*
 * Binds a text-and-picture module: a title, a description that can be long-pressed to copy, an
 * image that opens the module's URL, and a button that opens a feedback page for the item. Click
 * handlers and red pills are set once in initView and read the current data at click time, so they
 * follow each rebind. onBindData sets visibility first, then text, and passes the picture to the
 * nested ImageT through a wrapper module.
 */
package cn.zalrerio.detail.template;

import android.content.ClipData;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.YTCopyPop;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.PicModuleData;
import com.zalrerio.model.detail.modules.PicTextModuleData;
import com.zalrerio.nav.Nav;

public class PicTextT extends DetailHolder<PicTextModuleData> {
	private TextView title;
	private TextView button;
	private TextView description;
	private ImageT imageT;

	public PicTextT(@NonNull View view) {
		super(view);
	}

	@Override
	protected void initView() {
		title = itemView.findViewById(R.id.title);
		button = itemView.findViewById(R.id.button);
		description = itemView.findViewById(R.id.description);
		description.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				YTCopyPop.show(v, ClipData.newPlainText("文本", description.getText().toString()));
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		imageT = new ImageT(itemView.findViewById(R.id.gd_ry_image));

		imageT.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PluginAgent.onClick(v);
				// Clicks can arrive while the holder has no data, so both handlers check
				// isNullableData before reading it.
				if (isNullableData()) {
					return;
				}
				DetailModule<PicTextModuleData> data = getData();
				String url = data.getData().getUrl();
				// An empty URL leaves the image inert instead of navigating.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				Nav.from(getContext()).to(url);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PluginAgent.onClick(v);
				if (isNullableData()) {
					return;
				}
				DetailModule<PicTextModuleData> da = (DetailModule) getData();
				// The navigation target carries the module's item id as a query parameter.
				Nav.from(getContext()).to("hipacapp://mall/ProfileFeedback?itemId=" + da.getItemId());
			}
		});
		RedPillExtensionsKt.bind(RedPillExtensionsKt.newClickRedPill("6.4.3.3.20", "商品纠错反馈",
				Utils.getExtendFields(getContext()).toJson()), button);

		RedPill pill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.38", "商品描述模块",
				Utils.getExtendFields(getContext()).toJson());
		// This pill covers the whole item view and is marked for area exposure, separate from the
		// pill bound to the button.
		pill.setAreaExpose(true);
		RedPillExtensionsKt.bind(pill, itemView);
	}

	@Override
	protected void onBindData(DetailModule<PicTextModuleData> data) {
		boolean isNullableData = isNullableData();
		// Visibility is set before the null check so null data hides all four views; the &&
		// short-circuits, so getData() is not read when the data is null.
		ViewUtils.setVisibility(title, !isNullableData && !TextUtils.isEmpty(data.getTitle()));
		// The button shows only when the title equals this literal.
		ViewUtils.setVisibility(button, !isNullableData && TextUtils.equals("商品描述", data.getTitle()));//如果模块是商品描述，则在右边显示商品纠错按钮
		ViewUtils.setVisibility(description, !isNullableData && !TextUtils.isEmpty(data.getData().getText()));
		ViewUtils.setVisibility(imageT.itemView, !isNullableData && !TextUtils.isEmpty(data.getData().getPic()));
		if (isNullableData) {
			return;
		}
		title.setText(data.getTitle());
		description.setText(data.getData().getText());

		// ImageT binds PicModuleData, so the picture URL is copied into a fresh module holding
		// only that field.
		PicModuleData picData = new PicModuleData();
		picData.setDetailPic(data.getData().getPic());
		DetailModule<PicModuleData> dataModule = new DetailModule<>();
		dataModule.setData(picData);
		imageT.bindData(dataModule);
	}
}
