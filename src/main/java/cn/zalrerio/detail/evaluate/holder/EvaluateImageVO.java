package cn.zalrerio.detail.evaluate.holder;

import java.io.Serializable;
import java.util.List;

/**
 * One photo cell of a review: its url, all photos of the same review (for the preview) and the review text.
 */
public class EvaluateImageVO implements Serializable {
    private final List<String> list;
    private final String url;
    private final String content;

    public EvaluateImageVO(List<String> list, String url, String content) {
        this.list = list;
        this.url = url;
        this.content = content;
    }

    public List<String> getList() {
        return list;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
