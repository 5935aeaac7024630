/*
 * Puts seven routes into the caller's map, each keyed by a path string and valued with a fully
 * qualified class name as a string.
 */
package com.zalrerio.nav.generate.hipacmessage;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacmessage$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/MessageCenter", "cn.zalrerio.biz.msg.home.MsgCenterActivity");
        map.put("/BusinessLogistics", "cn.zalrerio.biz.msg.business.BusinessLogisticsActivity");
        map.put("/ActivityOffers", "cn.zalrerio.biz.msg.msglist.activity.ActivityOffersActivity");
        map.put("/OtherMessage", "cn.zalrerio.biz.msg.msglist.other.OtherMsgActivity");
        map.put("/SystemNotification", "cn.zalrerio.biz.msg.msglist.system.SystemNotificationActivity");
        map.put("/InteractMessage", "cn.zalrerio.biz.msg.msglist.interact.InteractMessageActivity");
        // This class sits outside the package shared by the other six, and as a string it is not
        // checked against the real class, so a rename must be edited here by hand.
        map.put("/MessageWeb", "cn.zalrerio.biz.message.MessageDetailActivity");
    }
}
