/*
 * Empty FileProvider subclass; all behaviour comes from androidx FileProvider.
 */
package com.yt.mall.standardpay

import androidx.core.content.FileProvider

class PayFileProvider : FileProvider()
