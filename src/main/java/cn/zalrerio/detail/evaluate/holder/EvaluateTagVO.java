/*
 * Immutable holder for the review filter tags that EvaluateTagT binds. The list reference is
 * stored as given, so the caller's list is shared.
 */
package cn.zalrerio.detail.evaluate.holder;

import com.zalrerio.model.detail.EvaluateTag;

import java.io.Serializable;
import java.util.List;

public class EvaluateTagVO implements Serializable {
    private final List<EvaluateTag> tagList;

    public EvaluateTagVO(List<EvaluateTag> tagList) {
        this.tagList = tagList;
    }

    public List<EvaluateTag> getTagList() {
        return tagList;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
