/*
 * Pairs the view and presenter interfaces of the message detail page; the view's own duty is
 * rendering one loaded MessageDetail.
 */
package cn.zalrerio.biz.message.contract;

import cn.zalrerio.biz.message.model.MessageDetail;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class MessageDetailContract {

    public interface View extends BaseView<Presenter> {

        void displayContent(MessageDetail d);

    }

    public interface Presenter extends BasePresenter {

    }

}
