/*
 * Shows a module's material pictures as a horizontal list of square tiles and opens a full-screen
 * gallery when one is tapped. onBindData turns the picture list into one MaterialPicVO per
 * picture, each carrying its own URL and the whole list, and hands them to a OneAdapter registered
 * to build MaterialPicT holders. Each MaterialPicT sizes itself in initView, loads its URL on bind
 * and, on tap, builds the gallery from the shared list starting at its own position.
 */
package cn.zalrerio.detail.template;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.detail.R;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.detail.model.MaterialPicture;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.yt.mall.PicViewActivity;
import com.yt.util.ArrayUtils;
import com.yt.utils.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicMaterialT extends MaterialT {
	private OneAdapter<MaterialPicVO> adapter;

	public PicMaterialT(@NonNull View view) {
		super(view);
	}

	@Override
	protected void initView() {
		super.initView();
		RecyclerView listView = itemView.findViewById(R.id.list_view);
		final int dp_8 = DisplayUtil.dip2px(8);
		listView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
					@NonNull RecyclerView.State state) {
				RecyclerView.LayoutParams lay = (RecyclerView.LayoutParams) view.getLayoutParams();
				int index = lay.getViewLayoutPosition();
				// Adds an 8dp gap to the left of every tile except the one at position 0, so the
				// row starts flush.
				outRect.set(index == 0 ? 0 : dp_8, 0, 0, 0);
			}
		});
		adapter = new OneAdapter<>();
		adapter.register(MaterialPicVO.class, MaterialPicT.class, R.layout.item_detail_material_pic);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onBindData(DetailModule<MaterialModuleData> data) {
		super.onBindData(data);
		if (isNullableData()) {
			// An empty list clears tiles left from an earlier bind.
			adapter.notifyDataSetChanged(new ArrayList<>());
			return;
		}
		List<MaterialPicVO> pictureVOS = transformMaterialPicVO(data.getData().getPictureListNew());
		adapter.notifyDataSetChanged(pictureVOS);
	}

	private List<MaterialPicVO> transformMaterialPicVO(List<MaterialPicture> pictures) {
		List<MaterialPicVO> vos = new ArrayList<>();
		if (!ArrayUtils.isEmpty(pictures)) {
			for (MaterialPicture pic : pictures) {
				// Every VO shares the same pictures list, so tapping any tile can page through all
				// pictures; a null or empty list gives no VOs.
				MaterialPicVO vo = new MaterialPicVO(pic.getPicture(), pictures);
				vos.add(vo);
			}
		}
		return vos;
	}

	public static class MaterialPicT extends BaseViewHolder<MaterialPicVO> {
		private ImageView imageView;

		public MaterialPicT(@NonNull View view) {
			super(view);
		}

		@Override
		protected void initView() {
			imageView = (ImageView) itemView;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PluginAgent.onClick(v);
					List<String> lists = new ArrayList<>();
					List<String> thumList = new ArrayList<>();
					List<String> pictureRectStrList = new ArrayList<>();
					MaterialPicVO vo = getData();
					// Builds parallel lists with one entry per picture: the URL (passed twice to
					// showBigImages), a "height-width" string, and the tapped view's flattened
					// on-screen rect, which is the same for every entry.
					for (MaterialPicture pic : vo.picList) {
						lists.add(pic.getPicture());
						thumList.add(pic.getHeight() + "-" + pic.getWidth());
						Rect rect = new Rect();
						imageView.getGlobalVisibleRect(rect);
						pictureRectStrList.add(rect.flattenToString());
					}
					PicViewActivity.showBigImages(getContext(), lists, lists, thumList, pictureRectStrList,
							getLayoutPosition(), null);
				}
			});
			ViewGroup.LayoutParams precLp = itemView.getLayoutParams();
			RecyclerView.LayoutParams lp;
			// Reuses RecyclerView params when the inflated view already has them, otherwise makes
			// new ones.
			if (precLp instanceof RecyclerView.LayoutParams) {
				lp = (RecyclerView.LayoutParams) precLp;
			} else {
				lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
						RecyclerView.LayoutParams.WRAP_CONTENT);
			}
			int padding = DisplayUtil.dip2px(36);
			// Tiles are square and sized so three and a half fit across the display minus 36dp;
			// e.g. if the width is 1080px and 36dp is 108px, each side is (1080 - 108) / 3.5 =
			// 277.7, truncated to 277px.
			float ratio = 1f * (DisplayUtil.getDisplayWidth() - padding) / 3.5f;
			lp.width = lp.height = (int) ratio;
			itemView.setLayoutParams(lp);
		}

		@Override
		protected void onBindData(MaterialPicVO data) {
			String picUrl = data.picUrl;
			if (TextUtils.isEmpty(picUrl)) {
				// Clearing stops a recycled tile from showing an earlier picture when the URL is
				// empty.
				imageView.setImageDrawable(null);
			} else {
				ImageLoader.load(imageView, picUrl);
			}
		}
	}

	static class MaterialPicVO implements Serializable {
		final String picUrl;
		final List<MaterialPicture> picList;

		MaterialPicVO(String url, List<MaterialPicture> pictures) {
			this.picUrl = url;
			this.picList = pictures;
		}

		@NonNull
		@Override
		public String toString() {
			return super.toString();
		}
	}

}
