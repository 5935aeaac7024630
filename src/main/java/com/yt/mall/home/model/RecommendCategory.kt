/*
 * Category record; the pager uses cateName as tab title and passes cateKey on.
 */
package com.yt.mall.home.model

import cn.zalrerio.vm.model.redpill.RedPill

data class RecommendCategory(val cateName: String?, val cateKey: String?, val redPill: RedPill?)
