/*
 * Lays out upload image tiles in a grid of square cells, with the column count, gap and maximum
 * count coming from XML attributes or setColumnAndMaxCount. onMeasure gives every child one cell
 * size, and onLayout places child i at row i/columns and column i%columns. setImages appends
 * IUpload items to the tiles already shown and drops old placeholder entries. It then adds one
 * placeholder tile while there are fewer than maxCount entries. Each tile reports clear and add
 * events to the OperationListener, and a posted refresh makes each tile show either the
 * placeholder or its image path.
 */
package cn.zalrerio.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YTGridLayout extends ViewGroup {

    /**
     * Must stay at least 1, since onMeasure and onLayout divide by it.
     */
    private int mColumnCount = 1;
    /**
     * Gap in pixels between adjacent cells, both across and down.
     */
    private float mItemSpace;
    /**
     * Recomputed in every onMeasure and read by onLayout; onMeasure sets width and height to the
     * same value, so cells are square.
     */
    private int mItemWidth;
    private int mItemHeight;
    /**
     * -1 means no layout resource, so createItem builds a plain YTUploadImage.
     */
    private int uploadLayout = -1;

    private YTUploadImage uploadImageView;

    /**
     * Handed to each tile when createItem builds it, so it must be set before setImages creates
     * tiles.
     */
    private YTUploadImage.Loader imageLoader;
    /**
     * Decides only whether setImages appends a placeholder; real items passed in are not limited
     * by it.
     */
    private int maxCount = 1;
    private OperationListener mOperationListener;
    /**
     * Holds the tag of each child, in child order, including the trailing placeholder entry when
     * there is one.
     */
    private List<IUpload> dataList = new ArrayList<>();

    public YTGridLayout(Context context) {
        this(context, null);
    }

    public YTGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YTGridLayout);
        // getDimension returns pixels; the default gap is 5dp converted to pixels.
        mItemSpace = typedArray.getDimension(R.styleable.YTGridLayout_yt_itemSpace, DensityUtil.dp2px(5));
        mColumnCount = typedArray.getInteger(R.styleable.YTGridLayout_yt_columnCount, 1);
        maxCount = typedArray.getInteger(R.styleable.YTGridLayout_yt_maxCount, 1);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowCount = (maxCount % mColumnCount == 0) ? maxCount / mColumnCount : maxCount / mColumnCount + 1;
        // Cell side is the spec width minus padding and gaps, split over the columns; e.g. width
        // 330, no padding, 3 columns and a 15 px gap give (330-30)/3 = 100.
        mItemWidth = mItemHeight = (int) ((width - getPaddingLeft() - getPaddingRight() - mItemSpace * (mColumnCount - 1)) / mColumnCount);

        //循环为每一个child设置width、height属性,然后调整child的大小
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.width = mItemWidth;
            lp.height = mItemHeight;

            // Because lp.width and lp.height are set to the cell size, getChildMeasureSpec returns
            // an EXACTLY spec of that size whatever the parent mode.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        //得到整个布局的heightMode，如果是EXACTLY不用管，直接使用父布局给定的高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //如果是AT_MOST或UNSPECIFIED，我们根据child手动计算高度
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            //测量出自身的实际size，为该View设置width、height属性
            int desiredHeight = getDesiredHeight(mItemHeight);
            //重写一个heightMeasureSpec
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            int desiredWidth = getDesiredWidth(mItemWidth);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        }

        // View.onMeasure uses the spec size for EXACTLY and AT_MOST, so rewriting the specs above
        // is what makes a wrap_content size match the grid.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * 得到该View的提议宽度
     */
    private int getDesiredWidth(int childWith) {
        int desired;
        int padding = getPaddingLeft() + getPaddingRight();
        int childCount = getChildCount();
        if (childCount > 0) {
            // A single partial row is only as wide as its children; e.g. 2 children with a 100 px
            // cell and a 15 px gap give 215 plus padding.
            if (childCount < mColumnCount) {
                desired = (int) (childWith * childCount + (childCount - 1) * mItemSpace + padding);
            } else {
                desired = (int) (childWith * mColumnCount + (mColumnCount - 1) * mItemSpace + padding);
            }
        } else {
            desired = 0;
        }
        return desired;
    }

    /**
     * 得到该View的提议高度
     */
    private int getDesiredHeight(int childHeight) {
        int desired;
        int padding = getPaddingTop() + getPaddingBottom();
        int childCount = getChildCount();
        if (childCount > 0) {
            //满行的行数
            int fullRow = childCount / mColumnCount;
            //恰好全部占满整行，否则还有一行未占满
            if (childCount % mColumnCount == 0) {
                desired = (int) (childHeight * fullRow + (fullRow - 1) * mItemSpace + padding);
            } else {
                // A partial last row adds one more cell height and one more gap; e.g. 4 children
                // in 3 columns give 2 rows, 200 + 15 = 215 plus padding, while 3 children give
                // 100.
                desired = (int) (childHeight * (fullRow + 1) + fullRow * mItemSpace + padding);
            }
        } else {
            desired = 0;
        }
        return desired;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            //列 (一个数除以余数一定在 [0,column)之间)
            int col = i % mColumnCount;
            //行 (一个数除以商的整数部分一定是从 0,1,2,3开始)
            int row = i / mColumnCount;

            View childView = getChildAt(i);
            int leftPadding = getPaddingLeft();
            int topPadding = getPaddingTop();


            // E.g. i=4 with 3 columns, a 100 px cell and a 15 px gap gives column 1 and row 1, so
            // left = paddingLeft + 115 and top = paddingTop + 115.
            int left = (int) (leftPadding + col * (mItemWidth + mItemSpace));
            int top = (int) (topPadding + row * (mItemHeight + mItemSpace));
            int right = left + mItemWidth;
            int bottom = top + mItemHeight;

            childView.layout(left, top, right, bottom);
        }
    }

    /**
     * Only triggers a new measure and layout; existing tiles and the placeholder stay as they are
     * until setImages runs again.
     */
    public void setColumnAndMaxCount(int columns, int maxCount) {
        this.mColumnCount = columns;
        this.maxCount = maxCount;
        requestLayout();
    }

    public void setItemSpace(float itemSpace) {
        mItemSpace = itemSpace;
        requestLayout();
    }

    public void setUploadImageView(YTUploadImage uploadImageView) {
        this.uploadImageView = uploadImageView;
    }

    /**
     * Applies only to tiles created afterwards, and the inflated root must be a YTUploadImage or
     * createItem falls back to a plain one.
     */
    public void setUploadImageRes(int uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    public void setImages(List<IUpload> dataList) {
        // A null list changes nothing, but an empty list still runs the placeholder check below.
        if (dataList == null) {
            return;
        }

        // With no real images shown, every child and entry is discarded, so the list starts fresh.
        if (getDisplayImageNums() == 0) {
            removeAllViews();
            this.dataList.clear();
        } else {
            // Placeholder views are collected first and removed afterwards, so removing them does
            // not shift indexes while the children are being walked.
            List<View> items = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof IUpload) {
                    IUpload upload = (IUpload) tag;
                    if (upload.isPlaceHolder()) {
                        items.add(child);
                    }
                }
            }

            // Placeholder entries are dropped so the size check below counts only real items.
            Iterator<IUpload> iterator = this.dataList.iterator();
            while (iterator.hasNext()) {
                IUpload upload = iterator.next();
                if (upload.isPlaceHolder()) {
                    iterator.remove();
                }
            }

            for (View item : items) {
                removeView(item);
            }
        }

        // New items are added after the existing ones; e.g. with maxCount 9 and 3 shown, adding 2
        // gives 5 entries plus a placeholder as the sixth child.
        for (int i = 0; i < dataList.size(); i++) {
            View itemView = createItem();
            itemView.setTag(dataList.get(i));
            this.dataList.add(dataList.get(i));
            addView(itemView);
        }

        if (this.dataList.size() < maxCount) {
            UploadImageHolder uploadImageHolder = new UploadImageHolder();
            View itemView = createItem();
            itemView.setTag(uploadImageHolder);
            this.dataList.add(uploadImageHolder);
            addView(itemView);
        }

        refresh();
    }

    /**
     * Counts real images only, skipping the placeholder entry.
     */
    public int getDisplayImageNums() {
        int count = 0;
        for (IUpload path : dataList) {
            if (!path.isPlaceHolder()) {
                count++;
            }
        }

        return count;
    }

    private View createItem() {
        YTUploadImage item = null;
        if (uploadLayout != -1) {
            // Inflated without attaching, because setImages adds the view itself.
            View itemView = LayoutInflater.from(getContext()).inflate(uploadLayout, this, false);
            if (itemView instanceof YTUploadImage) {
                item = (YTUploadImage) itemView;
            }
        }

        if (item == null) {
            item = new YTUploadImage(getContext());
        }

        final YTUploadImage uploadImage = item;
        uploadImage.statusListener(new YTUploadImage.StatusChangedListener() {
            @Override
            public void clearImage() {
                // delete() runs before the entry is removed, so getDisplayImageNums inside it
                // still counts the tile being cleared.
                if (mOperationListener != null) {
                    mOperationListener.delete();
                }

                dataList.remove(uploadImage.getTag());
                removeView(uploadImage);
                // An empty list re-runs the placeholder logic: with no images left, everything is
                // cleared and a fresh placeholder added, otherwise the placeholder is moved to the
                // end if below maxCount.
                setImages(new ArrayList<>());
            }

            @Override
            public void addImage() {
                // Adds nothing itself; new tiles appear only through a later setImages call.
                if (mOperationListener != null) {
                    mOperationListener.add();
                }
            }
        });

        uploadImage.imageLoader(imageLoader);
        return uploadImage;
    }

    private void refresh() {
        // Posted to the view's message queue, so it reads whatever children exist when it runs
        // rather than when it was requested.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    View itemView = getChildAt(i);
                    if (itemView instanceof YTUploadImage) {
                        YTUploadImage uploadImage = (YTUploadImage) itemView;
                        IUpload upload = (IUpload) uploadImage.getTag();

                        if (upload == null) {
                            continue;
                        }

                        if (upload.isPlaceHolder()) {
                            uploadImage.displayHolder();
                        } else {
                            uploadImage.displayImage();
                            // An empty path leaves the tile in image mode without loading
                            // anything.
                            if (!TextUtils.isEmpty(upload.getImagePath())) {
                                uploadImage.loadImage(upload.getImagePath());
                            }
                        }
                    }
                }
            }
        });
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    public void setImageLoader(YTUploadImage.Loader loader) {
        imageLoader = loader;
    }

    /**
     * Callbacks fired from tile events: add on a tile's add request, delete just before a tile is
     * removed.
     */
    public interface OperationListener {
        void add();

        void delete();
    }

    /**
     * Entry for the add tile; its path is empty and it always reports itself as a placeholder.
     */
    static class UploadImageHolder implements IUpload {

        @Override
        public String getImagePath() {
            return "";
        }

        @Override
        public boolean isPlaceHolder() {
            return true;
        }
    }
}
