package com.zalrerio.model.detail.modules;

import java.io.Serializable;

/**
 * 商品详情模块数据
 */
public interface DetailModuleData extends Serializable {
}
