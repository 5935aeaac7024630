/*
 * Describes one action button on the detail page: type code, status, text, links, flags and a
 * RedPill. It can hold a weak reference to the View that shows it. setView stores that reference
 * and reruns setFavoriteStatus. That call rewrites the RedPill's extendFields JSON for manifest
 * and favorite buttons. It binds the RedPill to the View only while the View's tag is this object.
 * Set type, regularStatus and redPill before setView, because later changes are not pushed to the
 * View until setFavoriteStatus runs again.
 */
package com.zalrerio.model.detail.modules;

import android.view.View;

import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ButtonModuleData implements DetailModuleData {

	public static final int TYPE_BUY = 1;
	public static final int TYPE_ADD_TO_CART = 2;
	public static final int TYPE_MIAO_WAIT = 4;
	public static final int TYPE_SHARE_BUTTON = 5;
	public static final int TYPE_BUY_SELF = 7;
	public static final int TYPE_MANIFEST = 8;
	public static final int TYPE_SHARE_TO_CONSUMER = 12;
	public static final int TYPE_PUSH_MINI = 13;
	public static final int TYPE_CONTACT_IM = 20;
	public static final int TYPE_STORE = 21;
	public static final int TYPE_PRICE_SORT = 22;
	public static final int TYPE_FAVORITE = 40;
	public static final int STATUS_ENABLE = 1;//按钮可用
	public static final int STATUS_UNENABLE = 2;//按钮置灰
	public static final int STATUS_HIDDEN = 3;//按钮隐藏


	public static final int TYPE_FAKE_BUY_SELF = 1111;
	private String text;
	private String tips;//提示语，例如：一人一单
	private String linkUrl;

	/**
	 * Compared with the TYPE_ constants. Only TYPE_MANIFEST and TYPE_FAVORITE change what
	 * setFavoriteStatus writes.
	 */
	private int type;
	private int buttonStatus; //1按钮可用，2按钮置灰，3隐藏

	private boolean regularStatus;  //true 已定制
	private boolean favoriteStatus; //true 已收藏
	private boolean isFixedWidth;
	private boolean shopOnSale;
	private int popUpType;//购买按钮弹窗类型
	/**
	 * Transient, so it is skipped by Java serialization and by Gson and is null after
	 * deserialization. Weak, so this data does not keep the View alive.
	 */
	private transient WeakReference<View> view;
	private String imUrl;
	private RedPill redPill;

	public View getView() {
		// Throws NullPointerException if setView was never called. Returns null once the View has
		// been garbage-collected.
		return view.get();
	}

	public void setView(View view) {
		// A null View is still wrapped, so getView then returns null instead of throwing.
		this.view = new WeakReference<>(view);
		// Re-applies the current favorite state so the RedPill fields are refreshed and bound to
		// the new View.
		setFavoriteStatus(isFavoriteStatus());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isFixedWidth() {
		return isFixedWidth;
	}

	public void setFixedWidth(boolean fixedWidth) {
		isFixedWidth = fixedWidth;
	}

	public int getButtonStatus() {
		return buttonStatus;
	}

	public void setButtonStatus(int buttonStatus) {
		this.buttonStatus = buttonStatus;
	}

	public String getImUrl() {
		return imUrl;
	}

	public void setImUrl(String imUrl) {
		this.imUrl = imUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public boolean isRegularStatus() {
		return regularStatus;
	}

	public void setRegularStatus(boolean regularStatus) {
		this.regularStatus = regularStatus;
	}

	public boolean isFavoriteStatus() {
		return favoriteStatus;
	}

	public void setFavoriteStatus(boolean favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
		// Without a RedPill nothing is rewritten, but the binding step below still runs and
		// receives null.
		if (redPill != null) {
			if (type == TYPE_MANIFEST) {
				String reportInfo = redPill.getExtendFields();
				JSONObject jsonObject;
				try {
					// Reads the existing extendFields and adds one key to it. This branch writes
					// regular_type from regularStatus (2 when true, 1 otherwise), not from the
					// favoriteStatus just set.
					jsonObject = new JSONObject(reportInfo);
					jsonObject.put("regular_type", isRegularStatus() ? 2 : 1);
				} catch (Exception e) {
					e.printStackTrace();
					// When extendFields cannot be parsed, it is replaced with an empty object.
					// Earlier fields are dropped and regular_type is not added.
					jsonObject = new JSONObject();
				}
				redPill.setExtendFields(jsonObject.toString());
			}
			if (type == TYPE_FAVORITE) {
				String reportInfo = redPill.getExtendFields();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(reportInfo);
					// Writes favorite_type 2 when favorited and 1 otherwise; for example,
					// setFavoriteStatus(true) writes 2.
					jsonObject.put("favorite_type", !isFavoriteStatus() ? 1 : 2);
				} catch (Exception e) {
					e.printStackTrace();
					// As above, unparseable extendFields become an empty object without
					// favorite_type.
					jsonObject = new JSONObject();
				}
				redPill.setExtendFields(jsonObject.toString());
			}
		}
		// The identity check on the tag makes sure the View still shows this button and has not
		// been reused for other data. If it has, the binding is skipped.
		if (view != null && view.get() != null && view.get().getTag() == this) {
			RedPillExtensionsKt.bind(redPill, view.get());
		}
	}

	public boolean isShopOnSale() {
		return shopOnSale;
	}

	public void setShopOnSale(boolean shopOnSale) {
		this.shopOnSale = shopOnSale;
	}

	public int getPopUpType() {
		return popUpType;
	}

	public void setPopUpType(int popUpType) {
		this.popUpType = popUpType;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public RedPill getRedPill() {
		return redPill;
	}

	public void setRedPill(RedPill redPill) {
		this.redPill = redPill;
	}
}
