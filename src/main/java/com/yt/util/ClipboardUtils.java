/*
 * Copies and reads clipboard text through the Android service, catching exceptions and logging
 * them with Logs.e instead of throwing.
 */
package com.yt.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

  /**
   * 复制文字到剪切板
   *
   * @param str 剪切文字
   */
  public static void copyToClipboard(Context context, CharSequence label, CharSequence str) {
    ClipboardManager clipboard = null;
    if (context == null) {
      return;
    }
    try {
      clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard != null) {
        // Label and text form one plain-text item that replaces the current primary clip.
        ClipData clipData = ClipData.newPlainText(label, str);
        clipboard.setPrimaryClip(clipData);
      }
    } catch (Exception e) {
      Logs.e("ClipboardUtils", "copyToClipboard error:" + e);
    }
  }

  /**
   * 读取剪切板文字
   */
  public static CharSequence readClipboard(Context context) {
    // Stays empty if the service is missing, the clip has no items, or anything throws, so an
    // empty clipboard and a failure look alike.
    CharSequence clipboardText = "";
    try {
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard != null) {
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
          ClipData.Item item = clipData.getItemAt(0);
          // Only the first item is read; coerceToText turns non-text items into text.
          clipboardText = item.coerceToText(context);
        }
      }
    } catch (Exception e) {
      Logs.e("ClipboardUtils", "readClipboard error:" + e);
    }
    return clipboardText;
  }


}
