/*
 * Payload of a module made of a text, a picture and a URL, each kept as the string that was set
 * and null until then.
 */
package com.zalrerio.model.detail.modules;

public class PicTextModuleData implements DetailModuleData {
    private String text;
    private String pic;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
