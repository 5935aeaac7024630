/*
 * Inherits all of FileProvider's behaviour unchanged and adds no members.
 */
package com.yt.mall.base.provider;

import androidx.core.content.FileProvider;

public class EasyImageProvider extends FileProvider {

}
