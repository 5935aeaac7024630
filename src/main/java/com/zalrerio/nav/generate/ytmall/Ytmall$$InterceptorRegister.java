/*
 * Fills a two-level map that goes from a route path to interceptor slots, where each inner map
 * goes from an integer key to a fully qualified class name. For every path, the inner map is
 * fetched, or created and stored if absent. The class name is then put under key 0, which replaces
 * any earlier key-0 entry for that path while keeping entries under other keys. Seven paths are
 * registered this way, each with one class name.
 */
package com.zalrerio.nav.generate.ytmall;

import com.zalrerio.nav.InterceptorRegister;

import java.util.HashMap;
import java.util.Map;

public class Ytmall$$InterceptorRegister implements InterceptorRegister {
  @Override
  public void register(Map<String, Map<Integer, String>> interceptorAsList) {
    // Get-or-create keeps entries that were already placed for this path instead of replacing the
    // whole inner map.
    Map<Integer, String> UpdateActivity = interceptorAsList.get("/UpdateActivity");
    if (UpdateActivity == null) {
      UpdateActivity = new HashMap<>();
      interceptorAsList.put("/UpdateActivity", UpdateActivity);
    }
    UpdateActivity.put(0, "com.yt.scheme.UpdateServiceImpl");

    Map<Integer, String> RefundDetail = interceptorAsList.get("/RefundDetail");
    if (RefundDetail == null) {
      RefundDetail = new HashMap<>();
      interceptorAsList.put("/RefundDetail", RefundDetail);
    }
    RefundDetail.put(0, "com.yt.scheme.RefundDetailSchemeServiceImpl");


    // This path uses the same class name as /RefundDetail, so both routes resolve to one
    // implementation.
    Map<Integer, String> refundRefresh = interceptorAsList.get("/refundRefresh");
    if (refundRefresh == null) {
      refundRefresh = new HashMap<>();
      interceptorAsList.put("/refundRefresh", refundRefresh);
    }
    refundRefresh.put(0, "com.yt.scheme.RefundDetailSchemeServiceImpl");


    Map<Integer, String> ThirdEnter = interceptorAsList.get("/ThirdEnter");
    if (ThirdEnter == null) {
      ThirdEnter = new HashMap<>();
      interceptorAsList.put("/ThirdEnter", ThirdEnter);
    }
    ThirdEnter.put(0, "com.yt.scheme.ThirdEnterPageServiceImpl");

    Map<Integer, String> OperationSelectDetail = interceptorAsList.get("/OperationSelectDetail");
    if (OperationSelectDetail == null) {
      OperationSelectDetail = new HashMap<>();
      interceptorAsList.put("/OperationSelectDetail", OperationSelectDetail);
    }
    OperationSelectDetail.put(0, "com.yt.scheme.OperationSelectSchemeImpl");

    Map<Integer, String> CustomerService = interceptorAsList.get("/CustomerService");
    if (CustomerService == null) {
      CustomerService = new HashMap<>();
      interceptorAsList.put("/CustomerService", CustomerService);
    }
    CustomerService.put(0, "com.yt.scheme.QiyuSchemeImpl");


    Map<Integer, String> selectHicard = interceptorAsList.get("/selectHicard");
    if (selectHicard == null) {
      selectHicard = new HashMap<>();
      interceptorAsList.put("/selectHicard", selectHicard);
    }
    selectHicard.put(0, "com.yt.scheme.SelectHicardSchemeImpl");
  }
}
