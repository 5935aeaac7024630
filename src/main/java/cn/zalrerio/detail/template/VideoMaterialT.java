/*
 * Adds a video poster to the material module: after the base class binds its views, the first
 * picture of the new picture list is shown as the poster, or hidden when that picture is missing.
 * Tapping the poster opens the video page for the bound video id.
 */
package cn.zalrerio.detail.template;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.model.MaterialPicture;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.zalrerio.nav.Nav;
import com.yt.util.ArrayUtils;

import java.util.List;

/**
 * desc   : 视频素材
 */
public class VideoMaterialT extends MaterialT {

    protected ImageView poster;

    public VideoMaterialT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // The base views must be set up first, as the base bind in onBindData uses them.
        super.initView();

        poster = itemView.findViewById(R.id.poster);
        poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (isNullableData()) return;

                preViewPic();
            }
        });
    }

    @Override
    protected void onBindData(DetailModule<MaterialModuleData> bean) {
        // The base material bind runs before the poster is handled, so both share the same bound
        // data.
        super.onBindData(bean);
        if (isNullableData()) {
            poster.setImageDrawable(null);
            ViewUtils.setVisibility(poster, false);
        } else {
            List<MaterialPicture> pictureList = bean.getData().getPictureListNew();
            // The poster is treated as absent when the list is empty, its first entry is null or
            // that entry has no picture URL.
            boolean isNull = ArrayUtils.isEmpty(pictureList) || pictureList.get(0) == null || TextUtils.isEmpty(pictureList.get(0).getPicture());

            ViewUtils.setVisibility(poster, !isNull);
            if (!isNull) {
                ImageLoader.load(poster, pictureList.get(0).getPicture());
            } else {
                poster.setImageDrawable(null);
            }
        }

    }

    /**
     * Builds the video route from the video id read at tap time; the caller has already checked
     * that data is bound.
     */
    private void preViewPic() {
        String videoId = getData().getData().getVideoId();
        Nav.from(getContext()).to("hipacapp://mall/Video?videoId=" + videoId);
    }

}
