package cn.zalrerio.biz.flashbuy.event;

import com.zalrerio.model.flashbuy.FlashBuyItem;

/**
 * Groups two plain event classes that each carry a FlashBuyItem whose ordered quantity changed.
 * The first class also carries an expected count.
 */
public class Events {
  public static class OrderItemCountChangedEvent {
    public FlashBuyItem item;
    public int expectCount;

    /**
     * Leaves expectCount at its default value of 0.
     */
    public OrderItemCountChangedEvent(FlashBuyItem item) {
      this.item = item;
    }

    public OrderItemCountChangedEvent(FlashBuyItem item, int expectCount) {
      this.item = item;
      this.expectCount = expectCount;
    }
  }

  public static class OrderDetailItemCountChangedEvent {
    public FlashBuyItem item;

    public OrderDetailItemCountChangedEvent(FlashBuyItem item) {
      this.item = item;
    }
  }
}
