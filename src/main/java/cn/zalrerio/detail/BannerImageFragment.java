package cn.zalrerio.detail;

import android.os.Bundle;
import android.view.View;

import cn.zalrerio.detail.evaluate.ImagePreViewActivity;
import cn.zalrerio.detail.util.UrlUtil;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.widget.CaptureImageView;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.utils.image.MakeImageUtil;

/**
 * Shows one banner image. The image URL, the full list of banner URLs and this image's position in
 * that list are passed as fragment arguments. initView reads those arguments, loads the image as
 * WebP, binds an exposure-tracking red pill that carries the picture count and the position, and
 * opens a preview of the whole list at this position when the image is clicked. When there are no
 * arguments, the view is found but nothing is loaded or bound.
 */
public class BannerImageFragment extends BaseFragment {

    private static final String ARG_IMAGE_URL = "ARG_IMAGE_URL";
    private static final String ARG_IMAGE_ARR = "ARG_IMAGE_ARR";
    private static final String ARG_IMAGE_POS = "ARG_IMAGE_POS";

    /**
     * Arguments travel in a Bundle rather than through constructor fields, so they are still
     * readable from getArguments when the fragment is recreated.
     */
    public static BannerImageFragment newInstance(String imageUrl, String[] urllArr, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGE_URL, imageUrl);
        bundle.putStringArray(ARG_IMAGE_ARR, urllArr);
        bundle.putInt(ARG_IMAGE_POS, position);
        BannerImageFragment fragment = new BannerImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_banner_image;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        CaptureImageView ivBannerImage = rootView.findViewById(R.id.banner_image);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The stored URL first gets its scheme filled in and is then converted to a WebP form.
            // The same converted string is given to the view and to the loader, so both refer to
            // one URL.
            String imageUrl = MakeImageUtil.convertWebp(UrlUtil.fillScheme(bundle.getString(ARG_IMAGE_URL)), "");
            ivBannerImage.setImageUrl(imageUrl);
            ImageLoader.load(ivBannerImage, imageUrl);
            final String[] urllArr = bundle.getStringArray(ARG_IMAGE_ARR);
            // Defaults to 0 when the position key is absent, so the preview then starts at the
            // first image.
            final int position = bundle.getInt(ARG_IMAGE_POS, 0);

            // The extend fields record how many pictures the banner holds and which one this is.
            // For example, a list of 5 URLs shown at index 2 adds item_picture_num 5 and position
            // 2.
            RedPill redPill = RedPillExtensionsKt.newClickRedPill(
                    "6.4.3.3.32",
                    "顶部banner图片曝光",
                    Utils.getExtendFields(mActivity)
                            .add("item_picture_num", urllArr.length)
                            .add("position", position)
                            .toJson());
            // Marks the event for area exposure before it is bound to the image view.
            redPill.setAreaExpose(true);
            RedPillExtensionsKt.bind(redPill, ivBannerImage);

            ivBannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agent is notified of the click before the preview activity starts.
                    PluginAgent.onClick(v);
                    ImagePreViewActivity.start(mActivity, urllArr, position, "");
                }
            });
        }
    }
}
