/*
 * Declares application-level operations: finishing, closing and counting stacked activities,
 * finding the top resumed one, and clearing caches or sessions.
 */
package com.yt.mall.base;

import android.app.Activity;

import java.util.List;

/**
 * Application代理
 * 强调：上层绝对不能使用此方法，有任何问题请及时提出
 */

public interface IApplication {

  void finishAllActivity();

  void closeSessionActivity(Activity activity);

  List<Activity> getStackActivitys();
  int getStackActivitySize();
  void clearShopCarCache();
  void logoutQiYu();
  Activity getTopResumeActivity();
}
