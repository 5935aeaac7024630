package cn.zalrerio.detail;

/**
 * Contract for a view that is given the URL of its image.
 */
public interface Capturable {


    void setImageUrl(String url);
}
