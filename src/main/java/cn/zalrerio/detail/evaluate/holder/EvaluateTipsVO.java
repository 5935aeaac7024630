package cn.zalrerio.detail.evaluate.holder;

import java.io.Serializable;

/**
 * Row model holding the tips text shown above the reviews.
 */
public class EvaluateTipsVO implements Serializable {
    private final String tips;

    public EvaluateTipsVO(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
