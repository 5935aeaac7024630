/*
 * Sends the user back to a recorded source page by dispatching an app scheme URI through
 * SchemeHandler. The single instance comes from the lazy Holder idiom, but originPage is a static
 * field, so all callers share it. Callers record the page with updateSourcePage and later call
 * navigateToOriginPage. When Utils.isManager() returns false, the recorded page is ignored and the
 * Shop URI is used.
 */
package com.yt.mall.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yt.mall.scheme.SchemeHandler;
import com.yt.utils.Utils;

public class PageNavigator {
  public final static String ORIGIN_PAGE_HOME = "home";
  public final static String ORIGIN_PAGE_CATEGORY = "category";
  public final static String ORIGIN_PAGE_SHOPCART = "shopCart";
  public final static String ORIGIN_PAGE_PROFILE = "profile";
  public final static String ORIGIN_PAGE_CONTROL_AREA = "controlArea";
  /**
   * Starts as home, so navigating before any update goes to the home URI; null or empty updates
   * are skipped and keep the previous value.
   */
  private static String originPage = ORIGIN_PAGE_HOME;


  private PageNavigator() {

  }

  public static PageNavigator getInstance() {
    return Holder.INSTANCE;
  }

  private static class Holder {
    private static final PageNavigator INSTANCE = new PageNavigator();
  }

  public void updateSourcePage(String page) {
    if (!TextUtils.isEmpty(page)) {
      originPage = page;
    }
  }

  private Uri getDestUri() {
    Uri destUri;
    if (Utils.isManager()) {
      switch (originPage) {
        case ORIGIN_PAGE_HOME:
          destUri = Uri.parse("hipacapp://mall/home");
          break;
        case ORIGIN_PAGE_CATEGORY:
          destUri = Uri.parse("hipacapp://mall/Category");
          break;
        case ORIGIN_PAGE_SHOPCART:
          destUri = Uri.parse("hipacapp://mall/ShopCart");
          break;
        case ORIGIN_PAGE_PROFILE:
          destUri = Uri.parse("hipacapp://mall/Profile");
          break;
        case ORIGIN_PAGE_CONTROL_AREA:
          destUri = Uri.parse("hipacapp://mall/ControlArea");
          break;
        // updateSourcePage accepts any non-empty string, so unrecognised values land here and go
        // home.
        default:
          destUri = Uri.parse("hipacapp://mall/home");
      }
    } else {
      destUri = Uri.parse("hipacapp://mall/Shop");
    }
    return destUri;
  }

  public void navigateToOriginPage(Context context) {
    Uri destUri = getDestUri();
    if (context != null && destUri != null) {
      SchemeHandler.dispatchUri(context, destUri, null);
    }
  }
}
