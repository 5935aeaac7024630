/*
 * Copies the tagId, themeId and title extras into the matching HiVideoThemeListActivity fields. If
 * the intent has no extras, no field is changed. A missing key logs a message and keeps the
 * field's current value. getParamTypes gives the same three keys, each mapped to 8.
 */
package com.zalrerio.higo

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

/**
 * {@link HiVideoThemeListActivity}'s ArgsInjector.
 */
class `HiVideoThemeListActivity$$ArgsInjector` : ArgsInjector {
  override fun inject(target: Any?) {
    val substitute = target as HiVideoThemeListActivity
    val extras = substitute.intent.extras ?: return
    val marshaller = Nav.getService(JsonMarshaller::class.java)
    substitute.tagId = if (extras.containsKey("tagId")) {
      // A key that is present but holds a null string throws here because of the non-null
      // assertion.
      extras.getString("tagId")!!
    } else {
      Log.e("Nav", "tagId --- This parameter may be unnecessary")
      substitute.tagId
    }

    substitute.mThemeId = if (extras.containsKey("themeId")) {
      extras.getString("themeId")!!
    } else {
      Log.e("Nav", "mThemeId --- This parameter may be unnecessary")
      substitute.mThemeId
    }

    substitute.themeName = if (extras.containsKey("title")) {
      extras.getString("title")!!
    } else {
      Log.e("Nav", "themeName --- This parameter may be unnecessary")
      substitute.themeName
    }

  }

  override fun getParamTypes(): MutableMap<String, Int> {
    val params = mutableMapOf<String, Int>()
    params["tagId"] = 8
    params["themeId"] = 8
    params["title"] = 8
    return params
  }
}
