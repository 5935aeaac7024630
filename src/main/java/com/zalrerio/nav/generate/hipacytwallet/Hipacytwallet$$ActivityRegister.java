/*
 * Adds seven wallet routes to a path-to-activity map, each path paired with its own activity class
 * name stored as a string.
 */
package com.zalrerio.nav.generate.hipacytwallet;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacytwallet$$ActivityRegister implements ActivityRegister {

    @Override
    public void register(Map<String, String> registry) {
        // Seven distinct keys, so the map gains seven entries unless another register already used
        // one of them, in which case put overwrites that value.
        registry.put("/YTWalletRecordDetail", "cn.zalrerio.ytwallet.record.detail.YTWalletRecordDetailActivity");
        registry.put("/YTWalletRecords", "cn.zalrerio.ytwallet.record.list.YTWalletRecordsActivity");
        registry.put("/YTWalletBankCards", "cn.zalrerio.ytwallet.bankcards.YTWalletBankCardsActivity");
        registry.put("/YTWalletSetting", "cn.zalrerio.ytwallet.setting.YTWalletSettingActivity");
        registry.put("/YTWalletWithdraw", "cn.zalrerio.ytwallet.withdraw.YTWalletWithdrawActivity");
        registry.put("/YTWalletMain", "cn.zalrerio.ytwallet.main.YTWalletMainActivity");
        registry.put("/YTWalletBankBind", "cn.zalrerio.ytwallet.bind.YTWalletBankBindActivity");
    }
}
