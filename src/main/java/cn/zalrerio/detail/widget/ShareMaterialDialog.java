/*
 * Shows a full-width activity anchored to the bottom of the screen that tells the user what was
 * just copied or saved for a piece of shared material and offers one follow-up action. A caller
 * opens it through start, which packs a MaterialPicture and a type string into the intent and
 * launches it for a result. onCreate checks the extras and hands them to initView, which fills the
 * title, description, preview image or Lottie guide, and button icon according to the type. The
 * action button returns RESULT_OK. The close icon and a tap outside finish without setting a
 * result, so the caller gets the canceled default.
 */
package cn.zalrerio.detail.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.common.image.imageloader.ImageLoader;
import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.model.MaterialPicture;
import com.yt.custom.view.IconTextView;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.ResourceUtil;

@AutoTracePage(undeclaredCode = true,extendsBase = false)
public class ShareMaterialDialog extends AppCompatActivity {

    /**
     * The launching activity matches this code in onActivityResult to recognise this dialog's
     * result. start always uses it.
     */
    public static final int REQUEST_CODE = 1111;
    private static final String KEY_SINGLE_PIC_INFO = "SINGLE_PIC_INFO";
    private static final String KEY_TYPE = "TYPE";

    /**
     * picture travels as a Serializable extra and may be null. type selects the layout variant in
     * initView and must be non-empty, or the dialog closes at once.
     */
    public static void start(Activity activity, MaterialPicture info, String type) {
        Intent intent = new Intent(activity, ShareMaterialDialog.class);
        intent.putExtra(KEY_SINGLE_PIC_INFO, info);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_material_share);
        // With the bottom gravity and match-parent width set below, the window sits like a bottom
        // sheet that closes when the user taps outside it.
        setFinishOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Intent intent = getIntent();
        // Every exit path calls PluginAgent.onActivityCreate before returning, including these
        // early ones, so the agent is notified even when the views are never filled.
        if (intent == null) {
            finish();
            PluginAgent.onActivityCreate(this);
            return;
        }
        MaterialPicture picture  = (MaterialPicture) intent.getSerializableExtra(KEY_SINGLE_PIC_INFO);
        String type = intent.getStringExtra(KEY_TYPE);
        // An empty or missing type ends the dialog here. This also ensures the string switch in
        // initView never receives null.
        if (TextUtils.isEmpty(type)) {
            finish();
            PluginAgent.onActivityCreate(this);
            return;
        }
        initView(picture, type);
        PluginAgent.onActivityCreate(this);
    }


    private void initView(MaterialPicture picture, String type) {
        TextView shareTitle = findViewById(R.id.tv_share_title);
        TextView shareDesc = findViewById(R.id.tv_share_desc);
        LottieAnimationView lottieGuide = findViewById(R.id.lottie_guide);
        ImageView ivMaterialPopPreview = findViewById(R.id.iv_material_pop_preview);
        TextView tvButton = findViewById(R.id.tv_button);

        // Title and description share one fade-in animation resource with different start offsets,
        // so the title fades in after 200 ms and the description after 600 ms. setAnimation
        // attaches them to play when the views are drawn instead of starting them now.
        Animation titleAnim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_0_1);
        titleAnim.setStartOffset(200);
        shareTitle.setAnimation(titleAnim);

        Animation descAnim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_0_1);
        descAnim.setStartOffset(600);
        shareDesc.setAnimation(descAnim);

        // PICTURES and PICTURE show the preview image and hide the Lottie guide. POSTER, HIVIDEO,
        // VIDEO and the default branch do the reverse. Each branch also sets its own texts and
        // button icon.
        switch (type) {
            case "PICTURES": {
                //多张图片
                lottieGuide.setVisibility(View.GONE);
                ivMaterialPopPreview.setVisibility(View.VISIBLE);
                shareTitle.setText("素材文案已复制，已为您整理成单图");
                shareDesc.setText("由于微信禁止第三方多图分享到朋友圈，如需分享多图请使用保存图片功能");
                tvButton.setText("分享到微信");
                // Portrait or square pictures fill the preview with center-crop, and landscape
                // ones are fitted whole. For example, 800x1200 is cropped and 1200x800 is fitted.
                // A null picture also gets FIT_CENTER and no image is loaded.
                if (picture != null && picture.getHeight() >= picture.getWidth()) {
                    ivMaterialPopPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    ivMaterialPopPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                if (picture != null) {
                    ImageLoader.load(ivMaterialPopPreview, picture.getPicture());
                }
                // setCompoundDrawables draws nothing for a drawable without bounds. Each branch
                // therefore sizes the icon to its minimum dimensions before placing it left of the
                // button text.
                Drawable drawable2 = ResourceUtil.getDrawable(R.drawable.weixinfriend);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvButton.setCompoundDrawables(drawable2, null, null, null);
            }
            break;
            case "POSTER": {
                lottieGuide.setVisibility(View.VISIBLE);
                ivMaterialPopPreview.setVisibility(View.GONE);
                shareTitle.setText("素材已保存至手机相册");
                shareDesc.setText("找到打印店，打印素材并粘贴至门店宣传");
                tvButton.setText("打开相册");
                Drawable drawable2 = ResourceUtil.getDrawable(R.drawable.gallary);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvButton.setCompoundDrawables(drawable2, null, null, null);
            }
            break;
            case "HIVIDEO": {
                shareTitle.setText("视频标题已复制，视频已保存至手机相册");
                shareDesc.setText("分享到微信朋友圈时双击即可粘贴文案");
                lottieGuide.setVisibility(View.VISIBLE);
                ivMaterialPopPreview.setVisibility(View.GONE);
                tvButton.setText("分享到朋友圈");
                Drawable drawable2 = ResourceUtil.getDrawable(R.drawable.gallary);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvButton.setCompoundDrawables(drawable2, null, null, null);
            }
            break;
            case "VIDEO": {
                lottieGuide.setVisibility(View.VISIBLE);
                ivMaterialPopPreview.setVisibility(View.GONE);
                shareTitle.setText("素材文案已复制，视频已保存至手机相册");
                shareDesc.setText("分享到微信朋友圈时双击即可粘贴文案");
                tvButton.setText("分享到微信");
                Drawable drawable2 = ResourceUtil.getDrawable(R.drawable.gallary);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvButton.setCompoundDrawables(drawable2, null, null, null);
            }
            break;
            case "PICTURE":{
                //一张图片
                lottieGuide.setVisibility(View.GONE);
                ivMaterialPopPreview.setVisibility(View.VISIBLE);
                if (picture != null && picture.getHeight() >= picture.getWidth()) {
                    ivMaterialPopPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    ivMaterialPopPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                if (picture != null) {
                    ImageLoader.load(ivMaterialPopPreview, picture.getPicture());
                }
                shareTitle.setText("素材文案已复制，图片已保存至手机相册");
                shareDesc.setText("点击按钮，双击粘贴文案即可一键发布");
                tvButton.setText("分享到微信");
                Drawable drawable2 = ResourceUtil.getDrawable(R.drawable.weixinfriend);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvButton.setCompoundDrawables(drawable2, null, null, null);
            }
            break;
            // Reached by any type other than the five named cases. It shows the guide animation
            // and no preview.
            default: {
                lottieGuide.setVisibility(View.VISIBLE);
                ivMaterialPopPreview.setVisibility(View.GONE);
                shareTitle.setText("素材文案已复制，图片已保存至手机相册");
                shareDesc.setText("打开微信前往朋友圈选择图片进行分享");
                tvButton.setText("打开微信");
                Drawable drawable2 = ResourceUtil.getDrawable(R.drawable.weixinfriend);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvButton.setCompoundDrawables(drawable2, null, null, null);
            }
            break;
        }

        IconTextView closeButton = findViewById(R.id.icon_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is reported to PluginAgent first. Closing here sets no result, so the
                // caller sees the canceled result, as with a tap outside.
                PluginAgent.onClick(view);
                finish();
            }
        });
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                // RESULT_OK is set before finish so it reaches the activity that called start,
                // under REQUEST_CODE. No data intent is attached.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
