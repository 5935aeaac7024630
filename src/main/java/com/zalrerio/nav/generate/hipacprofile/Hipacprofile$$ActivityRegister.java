/*
 * Puts thirty-seven routes into the caller's map, each path key paired with a fully qualified
 * class name as a string. Several keys share one target class, but every key is distinct, so no
 * later put overwrites an earlier one.
 */
package com.zalrerio.nav.generate.hipacprofile;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacprofile$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        // These three keys share one target class, so any of the three paths yields the same class
        // name.
        map.put("/MemberCenter", "com.yt.mall.my.vipcenter.VipCenterActivity");
        map.put("/ShopLoan", "com.yt.mall.my.vipcenter.VipCenterActivity");
        map.put("/EEconomy", "com.yt.mall.my.vipcenter.VipCenterActivity");
        map.put("/BillHistory", "com.yt.mall.my.hiperiod.bill.BillHistoryActivity");
        map.put("/HiAccount", "com.yt.mall.my.hiperiod.HiPeriodActivity");
        map.put("/BillRepaymentRecord", "com.yt.mall.my.hiperiod.repayment.RepaymentHistoryActivity");
        map.put("/HiPeriodBillDetail", "com.yt.mall.my.hiperiod.HiPeriodBillDetailActivity");
        map.put("/HiPeriodBill", "com.yt.mall.my.hiperiod.HiPeriodBillActivity");
        map.put("/HiCard", "com.yt.mall.my.hicard.MyHiCardActvity");
        map.put("/ProfileFeedback", "com.yt.mall.my.feedback.FeedbackActivity");
        map.put("/QuickBindPhone", "com.yt.mall.my.userset.password.quicklogin.QuickBindPhoneActivity");
        // This key and "/qualificationUpload" further down differ only in the case of the first
        // letter, yet they name different classes; under ordinary String equality both stay in the
        // map, and folding case would merge them and drop one.
        map.put("/QualificationUpload", "com.yt.mall.my.userset.FoodBusinessLicenseActivity");
        // These two keys differ only in case and share a target, so both spellings resolve to the
        // same class name.
        map.put("/baseSetting", "com.yt.mall.my.userset.BaseSettingActivity");
        map.put("/BaseSetting", "com.yt.mall.my.userset.BaseSettingActivity");
        map.put("/YTAptitudeMessage", "com.yt.mall.my.userset.QualificationInfoActivity");
        map.put("/QualificationIndex", "com.yt.mall.my.userset.QualificationUploadActivity");
        map.put("/qualificationUpload", "com.yt.mall.my.userset.QualificationUploadActivity");
        // "/localPayPwd" maps to the modify class, while the forget and modify paths below both
        // map to a separate class, so go by the values rather than the key names when editing.
        map.put("/localPayPwd", "com.yt.mall.my.userset.paypassword.ModifyPayPwdActivity");
        map.put("/ForgetPayPwd", "com.yt.mall.my.userset.paypassword.PayPasswordActivity");
        map.put("/ModifyPayPwd", "com.yt.mall.my.userset.paypassword.PayPasswordActivity");
        // Three photo paths, including both the plural and singular list spellings, share one
        // target class.
        map.put("/PhotosVerifyList", "com.yt.mall.my.photochargeoff.PhotoChargeOffActivity");
        map.put("/PhotoVerifyList", "com.yt.mall.my.photochargeoff.PhotoChargeOffActivity");
        map.put("/PhotoVerifyDetail", "com.yt.mall.my.photochargeoff.PhotoChargeOffActivity");
        // Keys are not uniformly prefixed, since some carry "/activity/" and some do not, so a
        // lookup needs the exact string stored here.
        map.put("/activity/CertificationSelect", "com.yt.mall.my.certification.CertificationChoiceActivity");
        map.put("/certificationList", "com.yt.mall.my.certification.CertificationChoiceActivity");
        map.put("/CertificationManager", "com.yt.mall.my.certification.CertificationManagerActivity");
        map.put("/MoreMenu", "com.yt.mall.my.tools.CommonToolsActivity");
        map.put("/Profile", "com.yt.mall.my.MyActivity");
        map.put("/activity/ActivityDialog", "com.yt.mall.my.dialog.ActivityDialog");
        map.put("/Invite", "com.yt.mall.my.invite.InviteActivity");
        map.put("/activity/PermissionDetail", "com.yt.mall.my.userset.PermissionDetailActivity");
        map.put("/activity/Privacy", "com.yt.mall.my.userset.PrivacyActivity");
        // The four device routes share the "/activity/" prefix, and each names a distinct class in
        // one package.
        map.put("/activity/deviceAuthorize", "com.yt.mall.my.userset.device.DeviceAuthorizeActivity");
        map.put("/activity/deviceManage", "com.yt.mall.my.userset.device.DeviceManageActivity");
        map.put("/activity/deviceDetail", "com.yt.mall.my.userset.device.DeviceDetailActivity");
        map.put("/activity/deviceNameInput", "com.yt.mall.my.userset.device.DeviceNameInputActivity");
        map.put("/activity/SystemPermission", "com.yt.mall.my.userset.SystemPermissionActivity");
    }
}
