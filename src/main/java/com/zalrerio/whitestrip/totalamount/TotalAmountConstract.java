/*
 * Contract pairing the quota page's presenter, which adds nothing to BasePresenter, with its view,
 * which adds a callback for the loaded quota data.
 */
package com.zalrerio.whitestrip.totalamount;

import com.zalrerio.whitestrip.entity.TotalAmountData;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class TotalAmountConstract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

        /** 数据返回 */
        void setTotalAmountData(TotalAmountData totalAmountData);
    }

}
