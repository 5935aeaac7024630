/*
 * Declares the view and presenter contracts for the feedback screen: the presenter loads the
 * feedback type list and submits feedback for an item, and reports back through the view's tips,
 * list and save-result callbacks.
 */
package com.yt.mall.my.feedback.contract;

import com.google.gson.JsonArray;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.feedback.modle.FeedbackTypeVO;

import java.util.List;

/**
 * 反馈建议contract
 */
public class FeedbackContract {
    public interface View extends BaseView<Presenter> {

        //获得建议分类列表
        void showFeedbackTypeList(List<FeedbackTypeVO> list);

        //显示提示
        void showTips(String title);

        //保存意见结果
        void saveFeedbackResult(String result);
    }

    public interface Presenter extends BasePresenter {

        //获得建议分类列表
        void getFeedbackTypeList(String itemId);

        //保存反馈建议
        void saveFeedback(String itemId,String adviceInfo, int type, JsonArray imageArray);
    }
}
