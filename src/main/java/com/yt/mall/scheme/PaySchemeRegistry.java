/*
 * Registers the payment paths in MallSchemeMap; registryMethodScheme adds nothing.
 */
package com.yt.mall.scheme;

public class PaySchemeRegistry extends ISchemeRegistry {

    @Override
    protected void registryScheme() {
        // Handlers are shared static instances, so each path reuses one object.
        MallSchemeMap.getInstance().registry("/ReceiptCode", PayQRCodeSchemeServiceImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/PayPassword", PayPasswordSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/PaySuccess", PaySuccessSchemeServiceImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/PayStandard", StandardPaySchemeImpl.INSTANCE);
        // Two paths share one StandardPaySchemeImpl instance, so "/PayStandard" and "/UniformPay"
        // open the same flow.
        MallSchemeMap.getInstance().registry("/UniformPay", StandardPaySchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/OfflineTransfer", OfflineTransferSchemeImpl.INSTANCE);
    }

    @Override
    protected void registryMethodScheme() {
    }
}
