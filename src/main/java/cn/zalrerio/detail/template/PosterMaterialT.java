/*
 * Shows a material module's thumbnail as a poster image and, when tapped, opens a gallery of all
 * the module's pictures. initView wires the click, onBindData loads or hides the poster, and
 * preViewPic reads the bound data at tap time.
 */
package cn.zalrerio.detail.template;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.model.MaterialPicture;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.yt.mall.PicViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PosterMaterialT extends MaterialT {
	protected ImageView poster;

	public PosterMaterialT(@NonNull View view) {
		super(view);
	}

	@Override
	protected void initView() {
		super.initView();
		poster = itemView.findViewById(R.id.poster);
		poster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PluginAgent.onClick(v);
				DetailModule<MaterialModuleData> data = getData();
				// preViewPic dereferences both levels of data, so a tap with no bound data or no
				// module data does nothing.
				if (data == null) {
					return;
				}
				MaterialModuleData moduleData = data.getData();
				if (moduleData == null) {
					return;
				}
				preViewPic();
			}
		});
	}

	/**
	 * Adds one gallery entry per picture in getPictureListNew, each with its own picture URL and
	 * the poster's rect. The gallery opens at the first entry.
	 */
	private void preViewPic() {
		List<String> lists = new ArrayList<>();
		List<String> thumList = new ArrayList<>();
		List<String> pictureRectStrList = new ArrayList<>();
		MaterialModuleData vo = getData().getData();
		for (MaterialPicture pic : vo.getPictureListNew()) {
			lists.add(pic.getPicture());
			// Each picture adds a "height-width" string, e.g. height 800 and width 600 give
			// "800-600".
			thumList.add(pic.getHeight() + "-" + pic.getWidth());
			Rect rect = new Rect();
			// The poster's on-screen rect is measured inside the loop, so the same rect is stored
			// for every picture.
			poster.getGlobalVisibleRect(rect);
			pictureRectStrList.add(rect.flattenToString());
		}
		PicViewActivity.showBigImages(getContext(), lists, lists, thumList, pictureRectStrList, 0, null);
	}

	@Override
	protected void onBindData(DetailModule<MaterialModuleData> data) {
		super.onBindData(data);
		if (isNullableData()) {
			// Null data clears the image as well as hiding it, so a recycled view keeps no earlier
			// poster.
			poster.setImageDrawable(null);
			ViewUtils.setVisibility(poster, false);
			return;
		}
		MaterialModuleData picData = data.getData();
		String thumbnail = picData.getThumbnail();
		// An empty thumbnail hides and clears the poster; otherwise the thumbnail URL is loaded
		// into it.
		boolean visible = !TextUtils.isEmpty(thumbnail);
		ViewUtils.setVisibility(poster, visible);
		if (visible) {
			ImageLoader.load(poster, thumbnail);
		} else {
			poster.setImageDrawable(null);
		}
	}
}
