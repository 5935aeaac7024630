/*
 * Checks the key-to-channel mapping of PayChannelFactory.INSTANCE. Each known cashier key must
 * yield an instance of its expected channel type. An unrecognised key and a null key must both
 * yield null rather than a channel or an exception.
 */
package com.yt.mall.standardpay.paychannel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The cashier's channel keys map to their channels; a key the app does not know gives no channel. */
public class PayChannelFactoryTest {
    @Test
    public void keysMapToTheirChannels() {
        assertTrue(PayChannelFactory.INSTANCE.createPayChannel("aliPay_hbfq") instanceof AliPayChannel);
        // whiteStrip and hiAccount resolve to the same PasswordDiskChannel type, so the mapping
        // from keys to channel types is many-to-one.
        assertTrue(PayChannelFactory.INSTANCE.createPayChannel("whiteStrip") instanceof PasswordDiskChannel);
        assertTrue(PayChannelFactory.INSTANCE.createPayChannel("hiAccount") instanceof PasswordDiskChannel);
        assertTrue(PayChannelFactory.INSTANCE.createPayChannel("offlineTransfer") instanceof OfflineTransferChannel);
        assertTrue(PayChannelFactory.INSTANCE.createPayChannel("myBankTransfer") instanceof MyBankTransferChannel);
        assertTrue(PayChannelFactory.INSTANCE.createPayChannel("allinWxAppletPay") instanceof WxAppletPayChannel);
        assertNull(PayChannelFactory.INSTANCE.createPayChannel("bitcoin"));
        assertNull(PayChannelFactory.INSTANCE.createPayChannel(null));
    }
}
