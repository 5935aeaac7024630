/*
 * Shows a full-width bottom popup after a share action, telling the user what was copied or saved
 * and offering one action button. The material type string passed to a constructor selects the
 * texts, the button icon, and whether a picture preview or a Lottie guide is visible. Both
 * constructors store the context as an Activity and then run init, which inflates the layout,
 * fills it and configures the window. The action button forwards to the listener set through
 * setOpenGalleryClickListener, while the close icon dismisses. initTextDescription and
 * changeButtonDrawable can override the text and icon chosen by init after construction.
 */
package com.yt.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.image.imageloader.ImageLoader;
import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.BasePopupWindow;
import com.yt.mall.model.MaterialItem;
import com.yt.utils.ResourceUtil;

public class MaterialSharePopupWindow extends BasePopupWindow implements View.OnClickListener{

    public static final int SHARE_TYPE_PICS = 1;
    public static final int SHARE_TYPE_POSTERS = 2;
    public static final int SHARE_TYPE_VIDEO =3;

    private TextView tvShareTitle;
    private TextView tvShareDesc;
    private TextView tvButton;

    private Activity mActivity;
    private OpenGalleryClickListener mListener;
    private String materialType;

    @Deprecated
    public MaterialSharePopupWindow(Context context,String materialType) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        this.materialType = materialType;
        init(context,materialType,null);
    }



    public MaterialSharePopupWindow(Context context, String materialType, MaterialItem.PictureInfo singlePictureInfo) {
        super(context);
        mActivity = (Activity) context;
        this.materialType = materialType;
        init(context,materialType,singlePictureInfo);
    }

    private void init(Context context, String materialType, MaterialItem.PictureInfo singlePictureInfo) {
        // Inflated with no parent, so the root's layout params are ignored; the window size is set
        // explicitly at the end of init instead.
        View viewContent = LayoutInflater.from(context).inflate(R.layout.pop_material_share,null);
        tvShareTitle = viewContent.findViewById(R.id.tv_share_title);
        tvShareDesc = viewContent.findViewById(R.id.tv_share_desc);
        LottieAnimationView lavGuide = viewContent.findViewById(R.id.lottie_guide);
        ImageView ivPreview = viewContent.findViewById(R.id.iv_material_pop_preview);

        tvButton = viewContent.findViewById(R.id.tv_button);

        Animation animationTitle = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_0_1);
        // The title fades in 200 ms after the window's start and the description at 600 ms, so the
        // two lines appear one after the other.
        animationTitle.setStartOffset(200);
        tvShareTitle.setAnimation(animationTitle);

        Animation animationDesc = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_0_1);
        animationDesc.setStartOffset(200*3);
        tvShareDesc.setAnimation(animationDesc);


        // A String switch throws NullPointerException on a null type; any type not listed below
        // falls through to the default branch.
        switch (materialType) {

            case "PICTURE":
                lavGuide.setVisibility(View.GONE);
                ivPreview.setVisibility(View.VISIBLE);

                tvShareTitle.setText("素材文案已复制，图片已保存至手机相册");
                tvShareDesc.setText("点击按钮，双击粘贴文案即可一键发布");
                tvButton.setText("分享到微信");

                // Without picture info the preview stays visible but this code loads nothing into
                // it.
                if(singlePictureInfo!=null) {
                    // Portrait or square pictures (for example 800x1200) are center-cropped to
                    // fill the preview, while landscape ones (1200x800) are fitted so the whole
                    // image stays visible.
                    if(singlePictureInfo.height >= singlePictureInfo.width){
                        ivPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }else{
                        ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    ImageLoader.load(ivPreview,singlePictureInfo.picture);
                }

                Drawable drawableFriendPic = ResourceUtil.getDrawable(R.drawable.weixinfriend);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its intrinsic minimum size first; with empty bounds the icon would not show.
                drawableFriendPic.setBounds(0, 0, drawableFriendPic.getMinimumWidth(), drawableFriendPic.getMinimumHeight());
                tvButton.setCompoundDrawables(drawableFriendPic, null, null, null);

                break;

            case "PICTURES":
                lavGuide.setVisibility(View.GONE);
                ivPreview.setVisibility(View.VISIBLE);
                tvShareTitle.setText("素材文案已复制，已为您整理成单图");
                tvShareDesc.setText("由于微信禁止第三方多图分享到朋友圈，如需分享多图请使用保存图片功能");
                tvButton.setText("分享到微信");
                if(singlePictureInfo!=null) {
                    if(singlePictureInfo.height >= singlePictureInfo.width){
                        ivPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }else{
                        ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    ImageLoader.load(ivPreview,singlePictureInfo.picture);
                }

                Drawable drawableFriendPics = ResourceUtil.getDrawable(R.drawable.weixinfriend);
                drawableFriendPics.setBounds(0, 0, drawableFriendPics.getMinimumWidth(), drawableFriendPics.getMinimumHeight());
                tvButton.setCompoundDrawables(drawableFriendPics, null, null, null);
                break;

            case "POSTER":
                lavGuide.setVisibility(View.VISIBLE);
                ivPreview.setVisibility(View.GONE);

                tvShareTitle.setText("素材已保存至手机相册");
                tvShareDesc.setText("找到打印店，打印素材并粘贴至门店宣传");
                tvButton.setText("打开相册");

                Drawable drawablePoster = ResourceUtil.getDrawable(R.drawable.gallary);
                drawablePoster.setBounds(0, 0, drawablePoster.getMinimumWidth(), drawablePoster.getMinimumHeight());
                tvButton.setCompoundDrawables(drawablePoster, null, null, null);

                break;

            case "VIDEO":
                lavGuide.setVisibility(View.VISIBLE);
                ivPreview.setVisibility(View.GONE);
                tvShareTitle.setText("素材文案已复制，视频已保存至手机相册");
                tvShareDesc.setText("分享到微信朋友圈时双击即可粘贴文案");
                tvButton.setText("分享到微信");
                Drawable drawablePicFriend = ResourceUtil.getDrawable(R.drawable.gallary);
                drawablePicFriend.setBounds(0, 0, drawablePicFriend.getMinimumWidth(), drawablePicFriend.getMinimumHeight());
                tvButton.setCompoundDrawables(drawablePicFriend, null, null, null);
                break;

            // Same layout as VIDEO, with its own title and button text.
            case "HIVIDEO":
                tvShareTitle.setText("视频标题已复制，视频已保存至手机相册");
                tvShareDesc.setText("分享到微信朋友圈时双击即可粘贴文案");
                lavGuide.setVisibility(View.VISIBLE);
                ivPreview.setVisibility(View.GONE);
                tvButton.setText("分享到朋友圈");
                Drawable drawablePicGalary = ResourceUtil.getDrawable(R.drawable.gallary);
                drawablePicGalary.setBounds(0, 0, drawablePicGalary.getMinimumWidth(), drawablePicGalary.getMinimumHeight());
                tvButton.setCompoundDrawables(drawablePicGalary, null, null, null);
                break;

            // Reached for every other type, including an empty string: the Lottie guide shows and
            // the button uses the weixinfriend icon.
            default:
                lavGuide.setVisibility(View.VISIBLE);
                ivPreview.setVisibility(View.GONE);
                tvShareTitle.setText("素材文案已复制，图片已保存至手机相册");
                tvShareDesc.setText("打开微信前往朋友圈选择图片进行分享");
                tvButton.setText("打开微信");
                Drawable drawableFriend = ResourceUtil.getDrawable(R.drawable.weixinfriend);
                drawableFriend.setBounds(0, 0, drawableFriend.getMinimumWidth(), drawableFriend.getMinimumHeight());
                tvButton.setCompoundDrawables(drawableFriend, null, null, null);
                break;

        }

        viewContent.findViewById(R.id.icon_close).setOnClickListener(this);
        tvButton.setOnClickListener(this);

        setContentView(viewContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.bottom_popwindow_anim_style);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if(v.getId() == R.id.tv_button) {
            // setOpenGalleryClickListener must have been called before the button can be tapped,
            // because the listener is invoked without a check; the same callback serves every
            // material type.
            mListener.openGallery();
        }else if(v.getId() == R.id.icon_close){
            dismiss();
        }
    }

    //分享图片到微信/QQ相册   文字内容改变
    public void initTextDescription(String title, String description,String buttontext){
        // Each view is updated on its own, so a view that was not found is skipped without
        // affecting the others.
        if(tvShareTitle!=null){
            tvShareTitle.setText(title);
        }
        if(tvShareDesc!=null){
            tvShareDesc.setText(description);
        }
        if(tvButton!=null){
            tvButton.setText(buttontext);
        }
    }

    //分享图片到微信/QQ相册   按钮图片改变
    public void changeButtonDrawable(boolean openWechart){
        if(tvButton!=null){
            // true selects the weixinfriend drawable and false the gallary drawable; the bounds
            // are set for the same reason as in init.
            Drawable drawable = ResourceUtil.getDrawable(openWechart?R.drawable.weixinfriend:R.drawable.gallary);
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    //绑定跳转事件
    public void setOpenGalleryClickListener(OpenGalleryClickListener listener) {
        mListener = listener;
    }

    /**
     * Single callback for the main button; the implementer decides what opening means for the
     * current material type.
     */
    public interface OpenGalleryClickListener {
        void openGallery();
    }
}
