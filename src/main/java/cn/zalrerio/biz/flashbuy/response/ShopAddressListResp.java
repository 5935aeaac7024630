/*
 * Serializable list of shop addresses. Each ShopAddressItem uses id as its identity: equality,
 * hashing and natural ordering all use only id. Two items with the same id but different address
 * text are therefore equal and sort to the same position.
 */
package cn.zalrerio.biz.flashbuy.response;

import java.io.Serializable;
import java.util.List;

public class ShopAddressListResp implements Serializable {
    public List<ShopAddressItem> addressList;

    public static class ShopAddressItem implements Serializable, Comparable<ShopAddressItem>{
        public static final int ADD_ITEM = -100;

        public String address;
        public String addressType;
        public String areaId;
        public String areaName;
        public String cityAreaId;
        public String cityAreaName;
        public String comAddress;
        public String customerId;
        public String fullAddress;
        public long id;
        public String idCardNo;
        public boolean isDefault;
        public int invalidCause;
        public String invalidCauseStr;
        public String limitPayTime;
        /**
         * Marked transient, so Java serialization drops the selection state and it reads back as
         * false.
         */
        public transient boolean isSelect;
        public boolean pick;
        public String provinceAreaId;
        public String provinceAreaName;
        public String receiveName;
        public String receivePhone;
        public String showNumIco;
        public boolean valid;

        @Override
        public int compareTo(ShopAddressItem o) {
            // Compares the ids instead of subtracting them, so large ids cannot overflow. Orders
            // by id ascending; for example, id 5 against o.id 9 returns -1.
            return id == o.id ? 0 : o.id < id ? 1 : -1;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ShopAddressItem) {
                ShopAddressItem item2 = (ShopAddressItem) obj;
                return this.id == item2.id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds the high and low 32 bits of the long id together, as Long.hashCode does, so
            // items that are equal by id also hash alike.
            return (int) (id ^ (id >>> 32));
        }
    }
}
