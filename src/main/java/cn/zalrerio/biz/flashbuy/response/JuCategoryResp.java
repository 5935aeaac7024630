/*
 * Serializable category entry with an id, name, icon, visibility flag, level, parent id and type.
 */
package cn.zalrerio.biz.flashbuy.response;

import java.io.Serializable;

public class JuCategoryResp implements Serializable {
    public int categoryId;
    public String categoryName;
    public String iconFont;
    public int isHide;
    public int level;
    public int parentId;
    public int type;
}
