/*
 * Registers 27 bridge handlers in a string-to-string service map. Each key is the shared bridge
 * prefix joined to a bridge name, and each value is the binary name of a nested class of
 * MallJsBridges, with "$" between the outer and inner class. None of these bridge names appears in
 * the hvmwebview register, so both can write to one map in either order without replacing each
 * other's entries; a repeated name would leave whichever put ran last.
 */
package com.zalrerio.nav.generate.webview;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Webview$$ServiceRegister implements ServiceRegister {

    /**
     * @param registry Service Registry
     */
    @Override
    public void register(Map<String, String> registry) {
        // Worked case: bridge name "receiptCodeShare" yields a key ending
        // "HvmJsBridge-receiptCodeShare" and a value naming nested class ReceiptCodeShare, the
        // bridge name with its first letter upper-cased.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-receiptCodeShare", "com.yt.mall.webview.script.handler.MallJsBridges$ReceiptCodeShare");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-popToRoot", "com.yt.mall.webview.script.handler.MallJsBridges$PopToRoot");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-cancelOrderReason", "com.yt.mall.webview.script.handler.MallJsBridges$CancelOrderReason");
        // saveImage, saveMultiImage and saveImageForResult are three separate keys with three
        // classes; lookup is by the whole key, so one never stands in for another.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-saveImage", "com.yt.mall.webview.script.handler.MallJsBridges$SaveImage");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-getImageUrl", "com.yt.mall.webview.script.handler.MallJsBridges$GetImageUrl");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-getRefundImageUrl", "com.yt.mall.webview.script.handler.MallJsBridges$GetRefundImageUrl");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-getBaseParams", "com.yt.mall.webview.script.handler.MallJsBridges$GetBaseParams");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-shareGoods", "com.yt.mall.webview.script.handler.MallJsBridges$ShareGoods");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-saveMultiImage", "com.yt.mall.webview.script.handler.MallJsBridges$SaveMultiImage");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-openWeChat", "com.yt.mall.webview.script.handler.MallJsBridges$OpenWeChat");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-checkPayPwd", "com.yt.mall.webview.script.handler.MallJsBridges$CheckPayPwd");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-saveImageForResult", "com.yt.mall.webview.script.handler.MallJsBridges$SaveImageForResult");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-normalAddressSelect", "com.yt.mall.webview.script.handler.MallJsBridges$NormalAddressSelect");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-crossAddressSelect", "com.yt.mall.webview.script.handler.MallJsBridges$CrossAddressSelect");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-certificationSelect", "com.yt.mall.webview.script.handler.MallJsBridges$CertificationSelect");
        // The key for "pay" is a different string from the one for "payByHiWallet", so neither
        // replaces the other in a hash map.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-pay", "com.yt.mall.webview.script.handler.MallJsBridges$Pay");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-selectAddr", "com.yt.mall.webview.script.handler.MallJsBridges$SelectAddr");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-tabSelectedIndex", "com.yt.mall.webview.script.handler.MallJsBridges$TabSelectedIndex");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-getUserLoginRole", "com.yt.mall.webview.script.handler.MallJsBridges$GetUserLoginRole");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-payByHiWallet", "com.yt.mall.webview.script.handler.MallJsBridges$PayByHiWallet");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-copyPaiSecret", "com.yt.mall.webview.script.handler.MallJsBridges$CopyPaiSecret");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-picPreview", "com.yt.mall.webview.script.handler.MallJsBridges$PicPreview");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-refundAccountSelect", "com.yt.mall.webview.script.handler.MallJsBridges$RefundAccountSelect");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-shareMinProgramMaterials", "com.yt.mall.webview.script.handler.MallJsBridges$ShareMinProgramMaterials");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-placeOrderCoupon", "com.yt.mall.webview.script.handler.MallJsBridges$PlaceOrderCoupon");
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-commonShare", "com.yt.mall.webview.script.handler.MallJsBridges$CommonShare");
        // Only strings are stored: the method loads none of these classes, so a wrong class name
        // would not show up here.
        registry.put("cn.zalrerio.vm.webview.HvmJsBridge-videoUpload", "com.yt.mall.webview.script.handler.MallJsBridges$VideoUpload");
    }
}
