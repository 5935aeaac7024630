package com.zalrerio.address.widget;

import com.zalrerio.address.bean.AreaBean;

/**
 * The region picker's answer; levels left unchosen are null.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(AreaBean province, AreaBean city, AreaBean district, AreaBean street);

    void onCloseBtnClick();
}
