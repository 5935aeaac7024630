/*
 * Pairs the evaluation list view with its presenter: the view asks the presenter to refresh, load
 * more or filter by tag, and the presenter pushes full or appended item lists back. SelectTagEvent
 * carries a chosen tag to the fragment over the event bus.
 */
package cn.zalrerio.detail.evaluate;

import com.zalrerio.model.detail.EvaluateTag;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

import java.util.List;

public interface EvaluateContract {

    interface Presenter extends BasePresenter {
        void refresh();
        void loadMore();
        void selectTag(EvaluateTag tag);
    }

    interface View extends BaseView<Presenter> {
        void fillData(List<Object> data);
        void loadMore(List<Object> data);
        void setLoadMoreEnable(boolean enable);
    }

    class SelectTagEvent{
        public final EvaluateTag tag;
        public SelectTagEvent(EvaluateTag tag){
            this.tag = tag;
        }
    }

}
