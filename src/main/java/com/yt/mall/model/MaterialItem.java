/*
 * Serializable model of a material post with its text, banners, pictures, video and link-button
 * data, plus transient picture lists that exist only at runtime.
 */
package com.yt.mall.model;

import com.yt.widgets.flowlayout.MultiImageData;

import java.io.Serializable;
import java.util.List;

public class MaterialItem implements Serializable {
    /**
     * Not Serializable, so it appears only in the transient originPicInfos list.
     */
    public class BigSmallPicture {
        public String smallUrl;
        public String bigUrl;
    }
    public class PictureInfo implements Serializable {
        public String picture;
        public double width;
        public double height;
    }

    public class BannerVO implements Serializable {
        public Long id; //详情页banner图片的ID
        public String picture; //详情页banner图地址
        public Integer type; //类型 1:图片 2:视频 3:直播 ..
        public Integer linkType; //链接类型
        public String linkId; //链接的ID
        public String linkUrl; //链接的地址
        public String title; //标题
        public String imgUrl;
        public Integer sort; //排序值，越大位置越靠前
        public String redpillIdentifier;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public long id;
    /**
     * Starts as an empty string rather than null, so comparisons against the listed values need no
     * null check.
     */
    public String itemType = "";//Community（公域）,Personal（私域）
    public String url;
    public String thumbnail;
    public String materialName;
    public String materialText;
    public String isTop;
    public List<BannerVO> banners;
    public List<PictureInfo> pictureListNew;
    public Long videoId;
    public String videoUrl;
    public Object redPill;
    public String urlButtonText;
    public PictureInfo singlePictureInfo;
    public String urlButtonUttl;
    public String urlButtonUtrp;
    public String hotValueText;
    public int urlType;//链接类型 1 商品宝贝 ; 2其他
    public int groupId;
    public String groupName;

    /**
     * Transient lists are skipped by Java serialization and come back null; expanded below is not
     * transient and keeps its value.
     */
    public transient List<MultiImageData> picInfos;
    public transient List<BigSmallPicture> originPicInfos;

    public boolean expanded;

}
