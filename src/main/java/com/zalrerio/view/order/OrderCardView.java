/*
 * A card view that inflates an order layout and keeps references to its image and four text views.
 * bindData writes the title, price, packing spec and count exactly as given, with no formatting.
 * The image is set separately, either with setOrderImage or through the ImageView that
 * getOrderView returns.
 */
package com.zalrerio.view.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;

public class OrderCardView extends LinearLayout {

    ImageView orderImage;
    TextView orderTitle;
    TextView orderPrice;
    TextView orderPackingSpec;
    TextView orderCount;

    public OrderCardView(Context context) {
        this(context,null);
    }

    public OrderCardView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public OrderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init is called from the constructor chain, so every view field is assigned before any public
     * method can run.
     */
    private void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.wedget_order_card_view_layout,this,true);
        orderImage = findViewById(R.id.order_card_image);
        orderTitle = findViewById(R.id.order_card_title);
        orderPrice = findViewById(R.id.order_card_price);
        orderPackingSpec = findViewById(R.id.order_card_packing_spec);
        orderCount = findViewById(R.id.order_card_count);
    }

    /**
     * Callers pass display-ready strings, and each one replaces the previous text of its view.
     */
    public void bindData(String title,String price,String packSpec,String count){
        orderTitle.setText(title);
        orderPrice.setText(price);
        orderPackingSpec.setText(packSpec);
        orderCount.setText(count);
    }

    public ImageView getOrderView(){
        return orderImage;
    }

    public void setOrderImage(Bitmap bitmap){
        orderImage.setImageBitmap(bitmap);
    }

}
