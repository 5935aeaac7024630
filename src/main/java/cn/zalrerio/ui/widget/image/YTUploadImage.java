/*
 * Builds an upload tile that shows either a tappable placeholder or the chosen image with a delete
 * icon on top, switching between the two by toggling the visibility of their containers. The
 * constructor reads styled attributes into fields, inflates the layout into this view, wires the
 * clicks and then applies those fields once in initView; after that, the chainable setters change
 * the child views directly. Taps on the placeholder and on the delete icon are reported to a
 * StatusChangedListener, while fetching the picture is left to a Loader that the host supplies.
 * The host calls loadImage, displayImage and displayHolder itself, because the click handling
 * never changes which container is visible.
 */
package cn.zalrerio.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.DensityUtil;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.widgets.CircleImageView;

/**
 * 自定义上传图片控件
 */
public class YTUploadImage extends RelativeLayout implements View.OnClickListener {

    /**
     * Shape codes passed to CircleImageView.setType: circleImage sends 0 and roundCornerImage
     * sends 1.
     */
    private static final int DEFAULT_TYPE_CIRCLE = 0;
    private static final int DEFAULT_TYPE_ROUND = 1;
    /**
     * Default corner radius in dp, converted to pixels through dp2px in the constructor.
     */
    private static final int DEFAULT_CORNER_RADIUS = 4;

    /**
     * Receives addImage and clearImage; while it is null, taps are ignored, except that the delete
     * icon still clears the bitmap.
     */
    private StatusChangedListener listener;
    /**
     * Fetches pixels for loadImage; until one is set, loadImage does nothing.
     */
    private Loader imageLoader;

    /**
     * These attribute values are read once in the constructor and pushed into the children only by
     * initView. The setters later change the views without updating these fields, except that
     * circleImage and roundCornerImage keep imageShape in step.
     */
    private Drawable holderImageDrawable;
    private float holderImageSize;
    private Drawable holderBgDrawable;
    private int imageShape; // 圆角还是圆形
    private float imageSize;
    private float imageRadius;
    private float imageBorderWidth;
    private int imageBorderColor;
    /**
     * Text for the delete button; when it is null or empty, initView falls back to the
     * icon_close_btn string.
     */
    private String deleteIconText;
    private float deleteIconSize;
    private int deleteIconColor;
    private float deleteIconPadding;

    /**
     * Children looked up from the inflated layout. Every use is null-checked, so a layout lacking
     * an id just leaves that feature inert.
     */
    private View rootContainer;
    private View holderContainer;
    private ImageView holderImage;
    private View realContainer;
    private CircleImageView realImage;
    private UploadImageClearIcon iconClear;


    public YTUploadImage(Context context) {
        this(context, null);
    }

    public YTUploadImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTUploadImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YTUploadImage);

        holderImageDrawable = typedArray.getDrawable(R.styleable.YTUploadImage_yt_holderImage);
        // getDimension returns pixels, so each default goes through dp2px; for example, the
        // placeholder defaults to 30dp and the real image to 100dp.
        holderImageSize = typedArray.getDimension(R.styleable.YTUploadImage_yt_holderImageSize, DensityUtil.dp2px(30));
        holderBgDrawable = typedArray.getDrawable(R.styleable.YTUploadImage_yt_holderBackground);
        // The default DEFAULT_TYPE_ROUND (1) means the image gets round corners unless the
        // attribute says otherwise. The attribute values must match the 0/1 constants passed to
        // setType.
        imageShape = typedArray.getInteger(R.styleable.YTUploadImage_yt_imageShape, DEFAULT_TYPE_ROUND);
        imageSize = typedArray.getDimension(R.styleable.YTUploadImage_yt_imageSize, DensityUtil.dp2px(100));
        imageRadius = typedArray.getDimension(R.styleable.YTUploadImage_yt_imageRadius, DensityUtil.dp2px(DEFAULT_CORNER_RADIUS));
        imageBorderWidth = typedArray.getDimension(R.styleable.YTUploadImage_yt_imageBorderWidth, 0);
        // Other defaults: border width 0 in opaque white, and a delete icon of 20dp in 0xFF333333
        // with 5dp padding.
        imageBorderColor = typedArray.getColor(R.styleable.YTUploadImage_yt_imageBorderColor, 0xFFFFFFFF);
        deleteIconText = (String) typedArray.getText(R.styleable.YTUploadImage_yt_imageDeleteIcon);
        deleteIconSize = typedArray.getDimension(R.styleable.YTUploadImage_yt_imageDeleteIconSize, DensityUtil.dp2px(20));
        deleteIconColor = typedArray.getColor(R.styleable.YTUploadImage_yt_imageDeleteIconColor, 0xFF333333);
        deleteIconPadding = typedArray.getDimension(R.styleable.YTUploadImage_yt_imageDeleteIconPadding, DensityUtil.dp2px(5));

        // Must follow every read above, since the TypedArray can't be used after recycle.
        typedArray.recycle();

        // attachToRoot is true, so the layout becomes children of this RelativeLayout and the
        // returned view is this one; the lookups below search those new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ytui_upload_image, this, true);

        rootContainer = rootView.findViewById(R.id.rootContainer);
        holderContainer = rootView.findViewById(R.id.holderContainer);
        holderImage = rootView.findViewById(R.id.holderImage);
        realContainer = rootView.findViewById(R.id.realContainer);
        realImage = rootView.findViewById(R.id.realImage);
        iconClear = rootView.findViewById(R.id.iconClear);

        // Only the placeholder image and the delete icon are clickable, so a tap on the real image
        // is not handled here.
        holderImage.setOnClickListener(this);
        iconClear.setOnClickListener(this);

        // Runs last because it needs both the attribute fields and the looked-up children.
        initView();
    }

    /**
     * Applies the attribute fields to the children once. For the real image, radius, border and
     * size are set before setType, so the shape is applied last.
     */
    private void initView() {
        if (holderImage != null) {
            ViewGroup.LayoutParams lp = holderImage.getLayoutParams();
            if (lp != null) {
                lp.width = (int) holderImageSize;
                lp.height = (int) holderImageSize;
            } else {
                lp = new ViewGroup.LayoutParams((int) holderImageSize, (int) holderImageSize);
            }
            holderImage.setLayoutParams(lp);
            holderImage.setImageDrawable(holderImageDrawable);
        }
        if (holderContainer != null) {
            holderContainer.setBackground(holderBgDrawable);
        }
        if (iconClear != null) {
            // The pixel unit matches deleteIconSize, which getDimension has already converted to
            // px.
            iconClear.setText(TextUtils.isEmpty(deleteIconText)? getResources().getString(R.string.icon_close_btn) : deleteIconText);
            iconClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteIconSize);
            iconClear.setTextColor(deleteIconColor);
            iconClear.setPadding((int) deleteIconPadding);
        }
        if (realImage != null) {
            realImage.setConerRadius((int) imageRadius);
            realImage.setBorderColor(imageBorderColor);
            realImage.setBorderWidth((int) imageBorderWidth);
            // Goes through the public setter, which skips sizes that are not positive.
            imageSize(imageSize);
            realImage.setType(imageShape);
        }
    }

    /* API Start */

    /**
     * 图片占位 图标
     * @param drawable 占位图
     */
    public YTUploadImage placeHolderImage(Drawable drawable) {
        if (holderImage != null) {
            holderImage.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * 图片占位图 宽高 值
     * @param size 占位图宽高
     */
    public YTUploadImage placeHolderImageSize(float size) {
        // Sizes of zero or less are ignored and the current size stays. Fractions are truncated,
        // e.g. 45.8 becomes 45 px.
        if (holderImage != null && size > 0) {
            ViewGroup.LayoutParams lp = holderImage.getLayoutParams();
            if (lp != null) {
                lp.width = lp.height = (int) size;
            } else {
                lp = new ViewGroup.LayoutParams((int) size, (int) size);
            }
            holderImage.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 占位 区域 背景
     * @param background  背景属性
     * @return 当前上传控件实例
     */
    public YTUploadImage placeHolderBackground(Drawable background) {
        if (holderContainer != null) {
            holderContainer.setBackground(background);
        }
        return this;
    }

    /**
     * 控制图片无论是占位图还是加载的图片 控件的尺寸是一致的
     * @param size 控件尺寸
     * @return 当前控件实例
     */
    public YTUploadImage adjustViewSize(float size) {
        // Makes the whole root container square, so the placeholder and the real image share one
        // box. Only sizes above zero are applied.
        if (rootContainer != null && size > 0) {
            ViewGroup.LayoutParams lp = rootContainer.getLayoutParams();
            if (lp != null) {
                lp.width = lp.height = (int) size;
            } else {
                lp = new ViewGroup.LayoutParams((int) size, (int) size);
            }
            rootContainer.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 设置图片以圆形裁剪
     * @return 当前上传控件
     */
    public YTUploadImage circleImage() {
        // Stores the shape as well, so the field stays in step with the view.
        imageShape = DEFAULT_TYPE_CIRCLE;
        if (realImage != null) {
            realImage.setType(DEFAULT_TYPE_CIRCLE);
        }
        return this;
    }

    /**
     * 设置图片以圆角形式裁剪
     * @return 当前上传控件
     */
    public YTUploadImage roundCornerImage() {
        imageShape = DEFAULT_TYPE_ROUND;
        if (realImage != null) {
            realImage.setType(DEFAULT_TYPE_ROUND);
        }
        return this;
    }

    /**
     * 图片尺寸长宽
     * @param size 尺寸
     * @return 当前上传控件
     */
    public YTUploadImage imageSize(float size) {
        if (realImage != null && size > 0) {
            ViewGroup.LayoutParams lp = realImage.getLayoutParams();
            if (lp != null) {
                lp.width = lp.height = (int) size;
            } else {
                lp = new ViewGroup.LayoutParams((int) size, (int) size);
            }
            realImage.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 图片圆角
     * @param radius 圆角半径
     * @return 当前上传图片控件
     */
    public YTUploadImage imageRadius(float radius) {
        if (realImage != null && radius >= 0) {
            // Any accepted radius first switches to rounded corners, so calling this after
            // circleImage undoes the circle. A negative radius is ignored entirely.
            roundCornerImage();
            realImage.setConerRadius((int) radius);
        }
        return this;
    }

    /**
     * 图片边框宽度
     * @param borderWidth 边框宽度
     * @return 当前上传控件
     */
    public YTUploadImage imageBorderWidth(float borderWidth) {
        if (realImage == null) {
            return this;
        }
        // The width is truncated to whole pixels, e.g. 1.5 becomes 1.
        realImage.setBorderWidth((int) borderWidth);
        return this;
    }

    /**
     * 图片边框颜色
     * @param borderColor 边框颜色
     * @return 当前上传控件对象
     */
    public YTUploadImage imageBorderColor(int borderColor) {
        if (realImage == null) {
            return this;
        }
        realImage.setBorderColor(borderColor);
        return this;
    }

    /**
     * 删除按钮图标文本
     * @param text 图标文本
     */
    public YTUploadImage deleteIconText(String text) {
        if (iconClear == null) {
            return this;
        }
        // The text is passed through as given; the icon_close_btn fallback only applies during
        // construction.
        iconClear.setText(text);
        return this;
    }

    /**
     * 删除按钮图标尺寸
     * @param unit 尺寸单位
     * @param fontSize 字体大小
     * @return 上传控件
     */
    public YTUploadImage deleteIconSize(int unit, float fontSize) {
        if (iconClear == null) {
            return this;
        }
        // Unlike initView, which always uses pixels, the caller picks the unit here, e.g.
        // TypedValue.COMPLEX_UNIT_SP.
        iconClear.setTextSize(unit, fontSize);
        return this;
    }

    /**
     * 字体颜色
     * @param color 字体颜色
     * @return 上传控件
     */
    public YTUploadImage deleteIconColor(int color) {
        if (iconClear == null) {
            return this;
        }
        iconClear.setTextColor(color);
        return this;
    }

    /**
     * 每个方向的内边距
     * @param padding 内边距
     * @return 上传控件
     */
    public YTUploadImage deleteIconPadding(int padding) {
        if (iconClear != null) {
            // The same padding is applied on all four sides.
            iconClear.setPadding(padding, padding, padding, padding);
        }
        return this;
    }

    /**
     * 状态监听
     * @param listener 添加、清空图片回调
     * @return 上传控件实例
     */
    public YTUploadImage statusListener(StatusChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 图片加载
     * @param imageLoader 图片加载接口对象
     * @return 上传控件
     */
    public YTUploadImage imageLoader(Loader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * 获取显示真正图片的View
     */
    public ImageView getDisplayImage() {
        // Exposes the CircleImageView so the host can draw into it directly without going through
        // loadImage.
        return realImage;
    }

    /**
     * 显示图片
     */
    public void displayImage() {
        // GONE removes the placeholder from layout entirely rather than just hiding it. Call this
        // once an image is loaded.
        if (holderContainer != null) {
            holderContainer.setVisibility(GONE);
        }
        if (realContainer != null) {
            realContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示占位图
     */
    public void displayHolder() {
        // The reverse of displayImage. Tapping the delete icon does not call this, so the host
        // must do so when it handles clearImage.
        if (realContainer != null) {
            realContainer.setVisibility(GONE);
        }
        if (holderContainer != null) {
            holderContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 加载图片
     * @param path 图片路径
     */
    public void loadImage(String path) {
        // Silently skips when no Loader has been set, so imageLoader must be called first. The
        // path is passed through untouched, and the Loader decides how to fetch it.
        if (imageLoader == null || realImage == null) {
            return;
        }
        imageLoader.load(realImage, path);
    }

    /* API End */


    @Override
    public void onClick(View v) {
        // Each click on either child is first passed to PluginAgent, before the id checks.
        PluginAgent.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.holderImage) {
            if (listener != null) {
                listener.addImage();
            }
        } else if (viewId == R.id.iconClear) {
            // The listener is told first, then the bitmap is cleared whether or not a listener
            // exists; the image container stays visible.
            if (listener != null) {
                listener.clearImage();
            }
            if (realImage != null) {
                realImage.setImageBitmap(null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 状态监听接口
     * 添加图片 清空图片
     */
    public interface StatusChangedListener {

        void addImage();

        void clearImage();
    }

    /**
     * 图片加载接口
     */
    public interface Loader {

        /**
         * Called by loadImage with the real image view, which the implementation fills.
         */
        void load(ImageView imageView, String url);
    }
}
