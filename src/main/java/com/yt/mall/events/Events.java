/*
 * Holders for coupon-taking events. Each carries a coupon id, a source tag and a list position
 * that stays -1 unless the three-argument constructor sets it. Only TakeCouponEvent implements
 * ShopCartEvents.ITakeCouponEvent, so code that matches on that interface sees it and not
 * NewTakeCouponEvent.
 */
package com.yt.mall.events;

public class Events {

    public static class TakeCouponEvent implements ShopCartEvents.ITakeCouponEvent {

        public long couponId;
        public String from;
        /** 多行领券时列表下标 */
        public int position = -1;

        public TakeCouponEvent(long couponId, String from) {
            this.couponId = couponId;
            this.from = from;
        }


        /**
         * Shorthand with an empty source tag and position -1.
         */
        public TakeCouponEvent(long couponId) {
            this(couponId, "");
        }

        public TakeCouponEvent(long couponId, String from, int position) {
            this.couponId = couponId;
            this.from = from;
            this.position = position;
        }
    }

    public static class NewTakeCouponEvent {

        public long couponId;
        public String from;
        /** 多行领券时列表下标 */
        public int position = -1;

        public NewTakeCouponEvent(long couponId, String from) {
            this.couponId = couponId;
            this.from = from;
        }


        public NewTakeCouponEvent(long couponId) {
            this(couponId, "");
        }

        public NewTakeCouponEvent(long couponId, String from, int position) {
            this.couponId = couponId;
            this.from = from;
            this.position = position;
        }
    }
}
