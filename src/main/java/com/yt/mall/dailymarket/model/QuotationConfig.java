/*
 * Data holder for a quotation page: its type, id, title, banner, brands and quotations, plus
 * nested holders that pair a name or an action with RedPill objects.
 */
package com.yt.mall.dailymarket.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.util.List;

public class QuotationConfig {

    public AddBuyCartRedPill redPill;
    public int type;
    public int id;
    public String title;
    public String bannerUrl;
    public List<BrandBean> brandList;
    public List<Quotation> quotationList;


    public static class AddBuyCartRedPill {
        public RedPill buyCart;
    }

    public static class Quotation {

        public String name;
        public String type;
        public RedPill redPill;
    }
}
