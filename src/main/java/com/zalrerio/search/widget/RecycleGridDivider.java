/*
 * Adds spacing between the cells of a RecyclerView whose layout manager is a GridLayoutManager,
 * after skipping a fixed number of leading header items. The gap between neighbouring columns is
 * split so that each side gives half, and the outermost columns get no outer margin. Each row
 * after the first gets a top offset of the full space. The paint is set up from the colour and
 * space, but onDraw draws nothing of its own.
 */
package com.zalrerio.search.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleGridDivider extends RecyclerView.ItemDecoration{
    /**
     * Built once in initPaint; no code here draws with it.
     */
    private Paint mPaint;
    private int color;
    private int space;
    private int headviewCount;

    public RecycleGridDivider() {
        // Defaults to 1 px spacing, no header items and colour 0, which is fully transparent.
        this(1,0);
    }

    public RecycleGridDivider(int space,int headviewCount) {
        this(space,headviewCount, 0);
    }

    public RecycleGridDivider(int space,int headviewCount, int color) {
        this.space = space;
        this.color = color;
        this.headviewCount=headviewCount;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a GridLayoutManager; any other layout manager throws ClassCastException
        // here.
        GridLayoutManager gridLayoutManager = (GridLayoutManager)parent.getLayoutManager();
        int spanCount = gridLayoutManager.getSpanCount();
        // Integer halving truncates, so an odd space loses a pixel: space 5 gives 2 per side and a
        // column gap of 4.
        int space2 = space / 2;
        // Header items are counted out first, so the grid maths starts at 0 with the first real
        // cell.
        int position = parent.getChildAdapterPosition(view) - headviewCount;
        // header views get no offsets
        if(position<0) return ;
        // The first row has no top offset, so the grid sits flush against whatever is above it.
        if(position<spanCount){//上边缘 第一行
            int i=position % spanCount;
            if(i==0){
                outRect.set(0,0,space2,0);
            }else if(i==(spanCount-1)){
                outRect.set(space2,0,0,0);
            }else {
                outRect.set(space2,0,space2,0);
            }
        } else {
            int i=position % spanCount;
            if(i==0){
                // Example with spanCount 3: position 4 gives i = 1, a middle column, which falls
                // to the last branch and gets space2 on both sides plus space on top.
                outRect.set(0,space,space2,0);
            }else if(i==(spanCount-1)){
                outRect.set(space2,space,0,0);
            }else {
                outRect.set(space2,space,space2,0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }


}
