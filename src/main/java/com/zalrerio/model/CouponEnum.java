/*
 * Collects coupon constants: an enum of four coupon types, each with an int code, a desc matching
 * its constant name and a display label, plus int-constant holders for coupon kind and holding
 * status, each beside a member-less annotation that the compiler drops.
 */
package com.zalrerio.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CouponEnum {
    public enum Type {
        /**
         * Codes 1 to 4 must stay in step with typeOf, because a new constant without its own case
         * comes back from typeOf as FEE_TO_CUT. UNIVERSAL and FEE_TO_CUT share one label and CARD
         * and BENEFIT_CARD share another, so typeName cannot tell either pair apart.
         */
        UNIVERSAL(1, "UNIVERSAL", "优惠券"),
        FEE_TO_CUT(2, "FEE_TO_CUT", "优惠券"),
        CARD(3, "CARD", "优惠卡"),
        BENEFIT_CARD(4, "BENEFIT_CARD", "优惠卡");

        private final int code;
        private final String desc;
        /**
         * This field is read through typeName, because Enum.name() is final and returns the
         * constant's identifier.
         */
        private final String name;

        Type(int code, String desc, String name) {
            this.code = code;
            this.desc = desc;
            this.name = name;
        }

        public int code() {
            return this.code;
        }


        public String desc() {
            return desc;
        }

        public String typeName() {
            return name;
        }

        /**
         * Unknown codes fall back to FEE_TO_CUT.
         */
        public static Type typeOf(int code) {
            // For example, typeOf(3) gives CARD, while typeOf(0) gives FEE_TO_CUT, the same as
            // typeOf(2).
            switch (code) {
                case 1:
                    return UNIVERSAL;
                case 2:
                    return FEE_TO_CUT;
                case 3:
                    return CARD;
                case 4:
                    return BENEFIT_CARD;
                default:
                    return FEE_TO_CUT;
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface KindDef {
    }

    public static final class Kind {
        /** 平台优惠券 */
        public static final int PLATFORM_COUPON = 1;
        /** 店铺优惠券 */
        public static final int STORE_COUPON = 2;
        public static final int ALL = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }

    /**
     * 优惠券持有状态
     */
    public static final class Status {
        /** 待使用 */
        public static final int USABLE = 1;
        /** 已使用 */
        public static final int BEEN_USED = 2;
        /** 已过期 */
        public static final int EXPIRED = 3;
        /** 未到使用时间 */
        public static final int NOT_STARTED = 4;

    }
}
