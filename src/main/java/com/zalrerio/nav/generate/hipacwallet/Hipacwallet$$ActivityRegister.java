/*
 * Adds eight wallet routes to a path-to-activity map, one distinct activity class name per path,
 * all stored as strings, so none of the classes is loaded or checked here.
 */
package com.zalrerio.nav.generate.hipacwallet;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacwallet$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        // Each path key is distinct within this method, so the order of these puts does not change
        // the result.
        registry.put("/HiWalletMain", "com.yt.mall.wallet.home.WalletHomeActivity");
        registry.put("/HiWalletBillDetail", "com.yt.mall.wallet.bill.BillDetailActivity");
        registry.put("/HiWalletBillList", "com.yt.mall.wallet.bill.BillListActivity");
        registry.put("/HiWalletPay", "com.yt.mall.wallet.cashierdesk.WalletCashierDeskActivity");
        registry.put("/HiWalletBankCardList", "com.yt.mall.wallet.bank.BankListActivity");
        registry.put("/HiWalletBindCard", "com.yt.mall.wallet.bank.BindBankActivity");
        registry.put("/HiWalletSignContract", "com.yt.mall.wallet.sign.WalletSignActivity");
        registry.put("/HiWalletUploadIDCart", "com.yt.mall.wallet.idcard.UploadIdCardActivity");
    }
}
