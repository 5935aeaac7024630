package com.yt.mall.my.feedback.modle;

import java.util.List;

/**
 * Answer of the feedback type query: a hint shown under the text box and the selectable types.
 */
public class FeedbackVO {
    private String tips;
    private List<FeedbackTypeVO> feedbackList;

    public String getTips() {
        return tips;
    }

    public List<FeedbackTypeVO> getFeedbackList() {
        return feedbackList;
    }
}
