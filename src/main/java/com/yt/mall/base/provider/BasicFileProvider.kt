/*
 * Subclasses the androidx FileProvider unchanged, giving the app its own provider class.
 */
package com.yt.mall.base.provider

import androidx.core.content.FileProvider

class BasicFileProvider : FileProvider()
