/*
 * Serializable wrapper around a list of JuProductListResp.JuBrand entries.
 */
package cn.zalrerio.biz.flashbuy.response;

import com.yt.mall.model.JuProductListResp;

import java.io.Serializable;
import java.util.List;

public class BrandListResp implements Serializable {
  public List<JuProductListResp.JuBrand> brandList;
}
