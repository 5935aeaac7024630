/*
 * Groups two lists, one of brands and one of categories, whose elements are the nested static
 * classes below. The outer getters and setters keep the list references as given, so each list is
 * shared with whoever set or read it and is null until set. Both nested classes are mutable beans
 * with plain accessors and no validation. CateListBean declares its no-argument constructor
 * explicitly, and BrandListBean uses the default one, so both can be built empty and filled
 * through setters.
 */
package com.yt.mall.shop.batch.entity;

import java.io.Serializable;
import java.util.List;

/** 商品 品牌和分类List
 */
public class BrandBean implements Serializable {

    /**
     * Null until setBrandList is called, so code that iterates it must handle that case; cateList
     * behaves the same way.
     */
    private List<BrandListBean> brandList;
    private List<CateListBean> cateList;

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandListBean> brandList) {
        this.brandList = brandList;
    }

    public List<CateListBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<CateListBean> cateList) {
        this.cateList = cateList;
    }



    /**
     * One brand entry; brandId, isHide and the three count fields are primitive int, so a missing
     * value reads 0, whereas orderNo and tags are Object and read null.
     */
    public static class BrandListBean implements Serializable {

        private Object orderNo;
        /**
         * Typed int here, while CateListBean declares its isHide as Object, so the two cannot be
         * compared without conversion.
         */
        private int isHide;
        private String brandNo;
        private String picture;
        private int brandId;
        private String brandName;
        private Object tags;
        /**
         * itemSaleCount, itemWxdCount and itemCount are stored separately, and nothing here checks
         * how they relate to each other.
         */
        private int itemSaleCount;
        private int itemWxdCount;
        private int itemCount;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public int getItemSaleCount() {
            return itemSaleCount;
        }

        public void setItemSaleCount(int itemSaleCount) {
            this.itemSaleCount = itemSaleCount;
        }

        public int getItemWxdCount() {
            return itemWxdCount;
        }

        public void setItemWxdCount(int itemWxdCount) {
            this.itemWxdCount = itemWxdCount;
        }

        public String getBrandNo() {
            return brandNo;
        }

        public void setBrandNo(String brandNo) {
            this.brandNo = brandNo;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getIsHide() {
            return isHide;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public Object getTags() {
            return tags;
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }
    }

    /**
     * One category entry; only categoryId is primitive and reads 0 when unset, and most other
     * fields are Object, so they may be null or hold any type.
     */
    public static class CateListBean implements Serializable {

        private Object orderNo;
        private Object level;
        private String imagePath;
        private Object type;
        private String categoryName;
        /**
         * Typed Object, so the getter gives no element type and callers must check and cast the
         * value; brandDTOList works the same way.
         */
        private Object propertyDTOList;
        private Object parentId;
        private Object isHide;
        private Object tags;
        private Object brandDTOList;
        private Object iconFont;
        private int categoryId;

        /**
         * Explicit empty constructor that sets nothing, so every field starts at its Java default.
         */
        public  CateListBean() {}


        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public Object getPropertyDTOList() {
            return propertyDTOList;
        }

        public void setPropertyDTOList(Object propertyDTOList) {
            this.propertyDTOList = propertyDTOList;
        }

        public Object getParentId() {
            return parentId;
        }

        public void setParentId(Object parentId) {
            this.parentId = parentId;
        }

        public Object getIsHide() {
            return isHide;
        }

        public void setIsHide(Object isHide) {
            this.isHide = isHide;
        }

        public Object getTags() {
            return tags;
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }

        public Object getBrandDTOList() {
            return brandDTOList;
        }

        public void setBrandDTOList(Object brandDTOList) {
            this.brandDTOList = brandDTOList;
        }

        public Object getIconFont() {
            return iconFont;
        }

        public void setIconFont(Object iconFont) {
            this.iconFont = iconFont;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }
    }
}
