/*
 * Gives the module its own FileProvider subclass without changing behaviour.
 */
package com.yt.kit.webview;

import com.tencent.smtt.utils.FileProvider;

public class KitWebFileProvider extends FileProvider {
}
