/*
 * Holds a serializable address payload: a flag named isOpenOperation plus a list of AddrssListBean
 * entries. Each entry carries one recipient's name and phone, area ids and names at province, city
 * and area level, several address strings and a few flags. The outer bean only stores and returns
 * the list reference it was given. Each entry extends RecyListItem, so the same objects can be
 * handed straight to list code built on that base type. Everything is plain getter/setter state
 * with no validation, so null or empty values pass through unchanged.
 */
package com.yt.mall.shop.setting.entity;

import com.yt.mall.common.recyadapter.RecyListItem;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {

    private boolean isOpenOperation;
    /**
     * Stored by reference and null until setAddrssList is called, so callers must check before
     * iterating. Java serialization of the outer bean also walks this list, which only succeeds if
     * the list implementation and every entry are serializable.
     */
    private List<AddrssListBean> addrssList;

    /**
     * The getter keeps the field's is prefix, so the accessor is isIsOpenOperation; the same
     * pattern appears in isIsDefault.
     */
    public boolean isIsOpenOperation() {
        return isOpenOperation;
    }

    public void setIsOpenOperation(boolean isOpenOperation) {
        this.isOpenOperation = isOpenOperation;
    }

    public List<AddrssListBean> getAddrssList() {
        return addrssList;
    }

    public void setAddrssList(List<AddrssListBean> addrssList) {
        this.addrssList = addrssList;
    }



    /**
     * One address entry. It implements Serializable on its own because the outer bean's list holds
     * these objects, and each element is serialized along with it.
     */
    public static class AddrssListBean extends RecyListItem implements Serializable{

        private String areaId;
        private String areaName;
        private String comAddress;
        private boolean isDefault;
        private boolean pick;
        private String customerId;
        private String address;
        private String fullAddress;
        private String provinceAreaId;
        private long id;
        private String receiveName;
        private int sourceEnum;
        /**
         * Typed as Object, so any value can be stored here and readers must check and cast it
         * themselves; the same holds for userIdNumVO.
         */
        private Object addressType;
        private String idCardNo;
        private String cityAreaName;
        private String provinceAreaName;
        private Object userIdNumVO;
        private String cityAreaId;
        private String receivePhone;
        private int showNumIco;//显示数字图标

        /**
         * Explicit no-argument constructor. No other constructor is declared, so every field
         * starts at its default (null, false or 0) until a setter runs.
         */
        public AddrssListBean() {
        }

        public String getCityAreaId() {
            return cityAreaId;
        }

        public void setCityAreaId(String cityAreaId) {
            this.cityAreaId = cityAreaId;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getSourceEnum() {
            return sourceEnum;
        }

        public void setSourceEnum(int sourceEnum) {
            this.sourceEnum = sourceEnum;
        }

        public Object getAddressType() {
            return addressType;
        }

        public void setAddressType(Object addressType) {
            this.addressType = addressType;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getCityAreaName() {
            return cityAreaName;
        }

        public void setCityAreaName(String cityAreaName) {
            this.cityAreaName = cityAreaName;
        }

        public String getProvinceAreaName() {
            return provinceAreaName;
        }

        public void setProvinceAreaName(String provinceAreaName) {
            this.provinceAreaName = provinceAreaName;
        }

        public Object getUserIdNumVO() {
            return userIdNumVO;
        }

        public void setUserIdNumVO(Object userIdNumVO) {
            this.userIdNumVO = userIdNumVO;
        }

        public String getComAddress() {
            return comAddress;
        }

        public void setComAddress(String comAddress) {
            this.comAddress = comAddress;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public boolean isPick() {
            return pick;
        }

        public void setPick(boolean pick) {
            this.pick = pick;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public String getProvinceAreaId() {
            return provinceAreaId;
        }

        public void setProvinceAreaId(String provinceAreaId) {
            this.provinceAreaId = provinceAreaId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getShowNumIco() {
            return showNumIco;
        }

        public void setShowNumIco(int showNumIco) {
            this.showNumIco = showNumIco;
        }

        /**
         * Unlike the other flags, which start false, this one starts true. A freshly built entry
         * therefore reports isChecked() as true until setChecked(false) is called.
         */
        private boolean isChecked = true;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
