/*
 * Serializable holder for one material entry: its text, thumbnail, type and group, picture data in
 * three forms, an optional video id, a numeric id and a red-pill marker. Every member is a plain
 * getter and setter with no validation or derived values, so each object field stays null until it
 * is set. The public expanded flag sits outside those accessors and is written directly by
 * callers.
 */
package com.zalrerio.model.detail.modules;

import com.zalrerio.model.detail.model.MaterialPicture;
import com.zalrerio.model.detail.model.MaterialRedPill;

import java.io.Serializable;
import java.util.List;

public class MaterialModuleData implements Serializable {
    private String materialText;
    private String thumbnail;
    private String itemType;
    private String groupId;
    /**
     * Structured picture data kept beside the plain string singlePicture and the list
     * pictureListNew. Each is set on its own, so any may be present without the others.
     */
    private MaterialPicture singlePictureInfo;
    private String videoId;
    /**
     * Primitive, so an entry whose id was never set reads as 0.
     */
    private int id;
    
    private String singlePicture;
    private MaterialRedPill redPill;//色丸
    /**
     * The getter returns the stored list reference itself, so changes made by callers show up
     * here.
     */
    private List<MaterialPicture> pictureListNew;

    public MaterialRedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(MaterialRedPill redPill) {
        this.redPill = redPill;
    }

    public void setMaterialText(String materialText) {
        this.materialText = materialText;
    }

    public String getMaterialText() {
        return materialText;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }


    //本地字段
    public boolean expanded;

    public void setSinglePictureInfo(MaterialPicture singlePictureInfo) {
        this.singlePictureInfo = singlePictureInfo;
    }

    public MaterialPicture getSinglePictureInfo() {
        return singlePictureInfo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSinglePicture(String singlePicture) {
        this.singlePicture = singlePicture;
    }

    public String getSinglePicture() {
        return singlePicture;
    }

    public List<MaterialPicture> getPictureListNew() {
        return pictureListNew;
    }

    public void setPictureListNew(List<MaterialPicture> pictureListNew) {
        this.pictureListNew = pictureListNew;
    }
}
