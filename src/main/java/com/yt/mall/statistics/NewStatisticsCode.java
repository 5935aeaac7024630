/*
 * Declares a flat table of public string constants, most holding a dotted code of five numeric
 * segments, plus one eagerly built shared instance. Related codes share their leading segments,
 * and a code ending in .0.0 usually sits beside constants that extend its first three segments,
 * e.g. 购物车页面 6.3.1.0.0 with 购物车商品移除 6.3.1.2.9. Apart from the accessor there are no methods and no
 * checks, so nothing here confirms that codes are distinct or well formed.
 */
package com.yt.mall.statistics;

public class NewStatisticsCode {

    /**
     * Created during class initialization and never reassigned in this class; since every other
     * field is static, the instance carries no state of its own.
     */
    private static NewStatisticsCode instance = new NewStatisticsCode();

    /**
     * Returns that same object on every call; the implicit public constructor still lets callers
     * create more instances, which behave identically because nothing is per-instance.
     */
    public static NewStatisticsCode getInstance() {
        return instance;
    }

    /**
     * Each field is a static final String set from a literal, so it is a compile-time constant and
     * the compiler copies the literal into every class that uses it; after changing a value here,
     * recompile those callers or they keep sending the old code.
     */
    public final static String 申请入驻 = "6.1.1.1.1";
    public final static String 登录页 = "6.1.1.0.0";
    /**
     * 购物车页面推荐商品点击 and 购物车无商品推荐曝光 start with 6.3.10, a different prefix from 6.3.1 even though the
     * text begins the same, so match codes on whole segments, not on string prefixes.
     */
    public final static String 购物车页面 = "6.3.1.0.0";
    public final static String 购物车页面推荐商品点击 = "6.3.10.1.1";
    public final static String 购物车无商品推荐曝光 = "6.3.10.0.0";
    public final static String 购物车超限弹窗 = "6.3.9.0.0";
    public final static String 购物车商品加入清单 = "6.3.1.2.8";
    public final static String 购物车商品移除 = "6.3.1.2.9";
    public final static String 收货人实名信息切换_跨境 = "6.3.1.2.5";
    public final static String 配送至切换区域_跨境 = "6.3.1.2.4";
    public final static String 失效商品清除按钮 = "6.3.1.2.2";
    public final static String 失效商品后的删除按钮 = "6.3.1.2.6";
    public final static String 巨划算信息 = "6.3.1.2.1";
    public final static String 购物车底部全选按钮 = "6.3.1.2.3";
    public final static String 购物车编辑按钮 = "6.3.1.3.1";
    public final static String 购物车完成按钮 = "6.3.1.3.2";
    public final static String 跨境选择实名信息页面 = "6.3.5.0.0";
    public final static String 支付完成页面 = "6.3.8.0.0";
    public final static String 订单支付成功页商品点击 = "6.3.8.2.1";
    /**
     * Declaration order does not follow the codes: 6.3.5 and 6.3.8 come between 6.3.1 entries, and
     * 6.1.26 follows them, so search by value before adding a code.
     */
    public final static String 资质信息页面 = "6.1.26.0.0";
    /**
     * 我的Hi卡页面 is 6.1.5.0.0, and the tabs and buttons after it extend 6.1.5 with a fourth segment
     * of 1 or 2, interleaved with codes under 6.1.16 and 6.1.14.
     */
    public final static String 我的Hi卡页面 = "6.1.5.0.0";
    public final static String Tab_可用按钮 = "6.1.5.2.1";
    public final static String Tab_已用完按钮 = "6.1.5.2.2";
    public final static String 返回按钮 = "6.1.5.1.1";
    public final static String 新增实名认证页面 = "6.1.16.0.0";
    public final static String 小店贷页面 = "6.1.14.0.0";
    public final static String 帮助说明按钮 = "6.1.5.1.2";
    public final static String Hi卡立即使用按钮 = "6.1.5.2.3";
    public final static String 可用Hi卡使用记录按钮 = "6.1.5.2.4";
    public final static String 已用完Hi卡使用记录按钮 = "6.1.5.2.5";
    public final static String 购买新卡按钮 = "6.1.5.2.6";
    public final static String 分类页面 = "6.5.1.0.0";
    public final static String 分类页搜索条 = "6.5.1.2.1";
    public final static String 分类页消息按钮 = "6.5.1.2.2";
    public final static String 配送至切换区域 = "6.4.3.2.3";
    /**
     * The 6.4.29 constants and the 6.4.28 constants after them form two separate families, each a
     * .0.0 code plus its own entries.
     */
    public final static String 搜索有结果页面 = "6.4.29.0.0";
    public final static String 搜索有结果页点击商品tab = "6.4.29.2.1";
    public final static String 搜索有结果页点击巨划算tab = "6.4.29.2.2";
    public final static String 搜索有结果商品点击 = "6.4.29.1.1";
    public final static String 搜索无结果页面 = "6.4.28.0.0";
    public final static String 搜索结果页推荐商品点击按钮 = "6.4.28.1.1";
    /**
     * Holds the same value as 搜索结果页推荐商品点击按钮 just above, so anything keyed on the code treats the
     * two constants as one.
     */
    public final static String 搜索无结果商品点击 = "6.4.28.1.1";
    public final static String 巨划算列表页面 = "6.4.20.0.0";
    public final static String 巨划算列表筛选按钮 = "6.4.20.1.1";
    public final static String 巨划算列表搜索按钮 = "6.4.20.2.1";
    public final static String 巨划算首页搜索条 = "6.4.20.2.2";
    public final static String 巨划算详情页面 = "6.4.21.0.0";
    public final static String 巨划算详情拍口令点击 = "6.4.21.1.1";
    /**
     * 首页栏目 is the only code here with 0 as its third segment; 首页 and its entries use 6.4.1.
     */
    public final static String 首页栏目 = "6.4.0.0.0";
    public final static String 首页 = "6.4.1.0.0";
    public final static String 搜索 = "6.4.1.3.1";
    public final static String 消息 = "6.4.1.3.2";
    public final static String 首页底部瀑布流商品点击 = "6.4.1.8.1";

    /**
     * All 商品列表 constants start with 6.4.2 and are grouped by their fourth segment (1 to 5); the
     * 频道切换 entries are declared in .1, .3, .2 order.
     */
    public final static String 商品列表页 = "6.4.2.0.0";
    public final static String 商品列表搜索框 = "6.4.2.1.1";
    public final static String 商品列表巨划算查看更多按钮 = "6.4.2.2.1";
    public final static String 商品列表巨划算进入详情按钮 = "6.4.2.2.2";
    public final static String 商品列表巨划算进入活动按钮 = "6.4.2.3.1";
    public final static String 商品列表人气按钮 = "6.4.2.4.1";
    public final static String 商品列表销量按钮 = "6.4.2.4.2";
    public final static String 商品列表新品按钮 = "6.4.2.4.3";
    public final static String 商品列表筛选按钮 = "6.4.2.4.4";
    public final static String 商品列表类目筛选按钮 = "6.4.2.5.4";
    public final static String 商品列品牌筛选按钮 = "6.4.2.5.7";
    public final static String 商品列表分类筛选按钮 = "6.4.2.5.5";
    public final static String 商品列表标识切换按钮 = "6.4.2.5.6";
    public final static String 商品列表频道切换一般贸易 = "6.4.2.5.1";
    public final static String 商品列表频道切换直邮 = "6.4.2.5.3";
    public final static String 商品列表频道切换保税 = "6.4.2.5.2";
    /**
     * These extend 6.4.3, the prefix of 商品详情 6.4.3.0.0 declared much further down; 配送至切换区域
     * 6.4.3.2.3 near the top belongs to the same prefix.
     */
    public final static String 标题购物车按钮 = "6.4.3.4.1";
    public final static String 分享按钮 = "6.4.3.4.2";
    public final static String 分享活动按钮 = "6.4.3.4.5";
    public final static String 商品详情拍口令点击 = "6.4.3.4.6";

    public final static String 图文分享按钮 = "6.4.3.4.3";
    public final static String 转发分享按钮 = "6.4.3.4.4";
    /**
     * 广告图片点击 6.4.12.1.2 and 跳过 6.4.12.1.1, declared further down, extend this code's prefix.
     */
    public final static String 广告页 = "6.4.12.0.0";

    public final static String 高奖励专区按钮 = "6.2.1.2.2";
    public final static String 素材专区按钮 = "6.2.1.2.3";
    public final static String 微店商品按钮 = "6.2.1.2.4";
    public final static String 活动分享按钮 = "6.2.1.2.5";
    public final static String 微店订单按钮 = "6.2.1.2.6";
    public final static String 微店_收益按钮 = "6.2.1.2.7";
    public final static String 批量改收益按钮 = "6.2.1.2.8";
    public final static String 客户管理按钮 = "6.2.1.2.9";
    public final static String 微店设置按钮 = "6.2.1.2.10";
    public final static String 微店_扫码返利按钮 = "6.2.1.2.11";
    public final static String 微店_使用帮助按钮 = "6.2.1.2.12";
    public final static String 上架商品管理 = "6.2.1.2.13";
    public final static String 微店_查看我的微店 = "6.2.1.2.14";
    public final static String 微店_分享店铺 = "6.2.1.2.15";
    /**
     * 分享记录按钮 is .1 of that series though declared last, and 微店首页 6.2.1.0.0 with the same prefix
     * appears later still.
     */
    public final static String 分享记录按钮 = "6.2.1.2.1";
    public final static String 公众号关联小程序 = "6.2.14.1.1";
    public final static String 微店设置页面 = "6.2.14.0.0";
    public final static String 微店客服设置页面 = "6.2.15.0.0";
    public final static String 客户管理页面 = "6.2.13.0.0";
    public final static String 改价历史页面 = "6.2.12.0.0";
    public final static String 批量改收益页面 = "6.2.11.0.0";
    public final static String 待入账订单页面 = "6.2.10.0.0";
    public final static String 账户明细页面 = "6.2.9.0.0";
    public final static String 平台商品列表页面 = "6.2.5.0.0";
    public final static String 微店商品列表页面 = "6.2.16.0.0";
    public final static String 微店商品详情页 = "";
    public final static String 照片核销列表页面 = "6.1.11.0.0";
    public final static String 照片核销任务详情页面 = "6.1.12.0.0";
    /**
     * static final and final static are the same modifiers in either order. 改价分享弹框_分享给好友 and
     * 分享弹框_分享给好友 both hold 6.2.2.3.5, so events sent with either cannot be told apart by code.
     */
    public static final String 改价分享弹框_保存图片 = "6.2.2.3.7";
    public static final String 改价分享弹框_分享到朋友圈 = "6.2.2.3.6";
    public static final String 改价分享弹框_分享给好友 = "6.2.2.3.5";
    public final static String 分享弹框_分享到朋友圈 = "6.2.2.3.2";
    public final static String 分享弹框_分享给好友 = "6.2.2.3.5";
    public final static String 分享弹框_分享二维码 = "6.2.2.3.3";
    public final static String 分享弹框弹框_去改价按钮 = "6.2.2.3.4";
    /**
     * 收益按钮 extends the 6.1.2 prefix of 我的页面, while 收益页面 sits under 6.2.7; similar names here do
     * not imply a shared prefix.
     */
    public final static String 收益按钮 = "6.1.2.5.1";
    public final static String 收益页面 = "6.2.7.0.0";
    public final static String 收益页面社群方案收支 = "6.2.7.1.1";
    public final static String 商品详情 = "6.4.3.0.0";
    public final static String 活动结束页面 = "6.4.30.0.0";
    public final static String 活动结束页面商品点击 = "6.4.30.1.1";
    public final static String 活动分享页面 = "6.2.6.0.0";
    public final static String 高奖励专区页面 = "6.2.4.0.0";
    public final static String 微店首页 = "6.2.1.0.0";
    public final static String 广告图片点击 = "6.4.12.1.2";
    public final static String 跳过 = "6.4.12.1.1";
    public final static String 控区控价tab页刷新点击 = "6.4.35.1.1";
    public final static String 控区控价品牌页面 = "6.11.1.0.0";
    public final static String 供应商店铺首页 = "6.12.1.0.0";
    public final static String 素材分享视频按钮 = "6.4.10.1.3";
    public final static String 优惠券领取 = "6.3.1.1.1";
    public final static String 分享记录页面 = "6.2.3.0.0";
    /**
     * Uses 6.4.41.1.1, unrelated to 分享弹框弹框_去改价按钮 6.2.2.3.4 despite the shared name.
     */
    public final static String 分享弹框弹框_去改价按钮2 = "6.4.41.1.1";
    public final static String 继续分享按钮 = "6.2.3.1.2";
    public final static String 分享记录_改价按钮 = "6.2.3.1.1";
    public final static String 单品素材列表页面 = "6.4.10.0.0";
    public final static String 一键图文分享按钮 = "6.4.10.1.1";
    public final static String 下载保存按钮 = "6.4.10.1.2";
    public final static String 打开微信按钮 = "6.4.10.2.1";
    public final static String 打开相册按钮 = "6.4.10.2.2";
    public final static String 打开微信按钮小视频 = "6.4.10.2.3";
    public final static String 我的设置页面 = "6.1.25.0.0";
    public final static String 我的品牌页面 = "6.1.10.0.0";
    public final static String 使用记录页面 = "6.1.6.0.0";
    public final static String 提现设置页面 = "6.2.8.0.0";

    public final static String 我的页面 = "6.1.2.0.0";
    public final static String 扫码返利按钮 = "6.1.2.5.2";
    public final static String 照片核销按钮 = "6.1.2.5.4";
    public final static String 拨打客户经理 = "6.1.2.6.13";
    public final static String 全部订单按钮 = "6.1.2.4.1";
    public final static String 跨境地址按钮 = "6.1.2.6.4";
    public final static String 大贸地址按钮 = "6.1.2.6.5";
    public final static String 会员中心按钮 = "6.1.2.6.3";
    public final static String Hi卡按钮 = "6.1.2.6.2";
    public final static String 消息按钮 = "6.1.2.2.2";
    public final static String 实名认证按钮 = "6.1.2.6.10";
    public final static String 优惠券按钮 = "6.1.2.6.1";
    public final static String 来店吧 = "6.1.2.6.12";
    public final static String 在线客服按钮 = "6.1.2.6.7";
    public final static String 邀请有礼按钮 = "6.1.2.6.8";
    public final static String 待付款按钮 = "6.1.2.4.2";
    public final static String 待发货按钮 = "6.1.2.4.3";
    public final static String 待收货按钮 = "6.1.2.4.4";
    public final static String 待评价按钮 = "6.1.2.4.5";
    public final static String 退款售后按钮 = "6.1.2.4.6";
    public final static String 我的品牌按钮 = "6.1.2.5.3";
    public final static String 使用帮助按钮 = "6.1.2.6.6";
    public final static String VIP专属客服 = "6.1.2.3.2";
    public final static String 设置按钮 = "6.1.2.6.9";
    /**
     * Extends 6.1.6, the prefix of 使用记录页面, not 我的页面, despite where it is declared.
     */
    public final static String 流水记录按钮 = "6.1.6.1.1";
    public final static String 会员等级提示 = "6.1.2.3.1";
    public final static String 会员中心页面 = "6.1.8.0.0";
    public final static String 订单列表查看付款码按钮点击 = "6.1.9.1.2";
    public final static String 邀请有礼页面 = "6.1.24.0.0";
    /**
     * The address codes take one prefix per .0.0 constant, from 6.1.72 through 6.1.79; 6.1.74 has
     * six entries while 6.1.75 has three.
     */
    public final static String 大贸地址列表页面 = "6.1.72.0.0";
    public final static String 大贸地址列表新增地址按钮 = "6.1.72.1.2";
    public final static String 大贸地址列表搜索框 = "6.1.72.1.1";
    public final static String 大贸地址列表地址卡片编辑按钮 = "6.1.72.2.1";
    public final static String 大贸地址列表地址卡片删除按钮 = "6.1.72.2.2";
    public final static String 大贸地址列表地址卡片设置默认地址 = "6.1.72.2.3";
    public final static String 跨境地址列表页面 = "6.1.73.0.0";
    public final static String 跨境地址列表新增地址按钮 = "6.1.73.1.2";
    public final static String 跨境地址列表搜索框 = "6.1.73.1.1";
    public final static String 跨境地址列表地址卡片编辑按钮 = "6.1.73.2.1";
    public final static String 跨境地址列表地址卡片删除按钮 = "6.1.73.2.2";
    public final static String 跨境地址列表地址卡片设置默认地址 = "6.1.73.2.3";
    public final static String 新增大贸地址详情页 = "6.1.76.0.0";
    public final static String 编辑大贸地址详情页 = "6.1.77.0.0";
    public final static String 选择大贸地址列表 = "6.1.74.0.0";
    public final static String 选择跨境地址列表 = "6.1.75.0.0";
    public final static String 新增跨境地址详情页 = "6.1.78.0.0";
    public final static String 编辑跨境地址详情页 = "6.1.79.0.0";
    public final static String 大贸地址选择搜索框 = "6.1.74.1.1";
    public final static String 大贸地址选择新增地址按钮 = "6.1.74.1.2";
    public final static String 大贸地址选择选择地址卡片 = "6.1.74.2.1";
    public final static String 大贸地址选择地址卡片编辑按钮 = "6.1.74.2.2";
    public final static String 大贸地址选择地址卡片删除按钮 = "6.1.74.2.3";
    public final static String 大贸地址选择地址卡片设置默认地址 = "6.1.74.2.4";
    public final static String 跨境地址选择搜索框 = "6.1.75.1.1";
    public final static String 跨境地址选择新增地址按钮 = "6.1.75.1.2";
    public final static String 跨境地址选择选择地址卡片 = "6.1.75.2.1";
    public final static String 实名认证管理页面 = "6.1.15.0.0";
    public final static String 食品营养许可证页面  = "6.1.27.0.0";
    public final static String 身份切换页面 =  "6.1.56.0.0";

    public final static String 消息中心页面 = "6.4.16.0.0";

    /**比价助手**/
    public final static String 比价助手选择商品页面 = "6.1.38.0.0";
    /**
     * 比价助手选择商品页面 and 比价助手设置条件页面 use 6.1.38 and 6.1.39; 比价助手查看方案按钮 is 6.1.39.2.3 though declared
     * first among its group.
     */
    public final static String 比价助手下一步按钮 = "6.1.38.2.1";
    public final static String 比价助手点击地址操作按钮 = "6.1.38.1.1";
    public final static String 比价助手设置条件页面 = "6.1.39.0.0";
    public final static String 比价助手查看方案按钮 = "6.1.39.2.3";
    public final static String 比价助手批量设置条件按钮 = "6.1.39.1.1";
    public final static String 比价助手点击条件设置按钮 = "6.1.39.2.1";
    public final static String 比价助手设置发货商家数按钮 = "6.1.39.2.2";

    public static final String 订单评价页面 = "6.1.30.0.0";

    public final static String 我的清单页面 = "6.4.26.0.0";
    public final static String 跨境奶粉切换按钮 = "6.4.26.2.3";
    public final static String 大贸尿不湿切换按钮 = "6.4.26.2.2";
    public final static String 大贸奶粉切换按钮 = "6.4.26.2.1";
    public final static String 其他类目切换按钮 = "6.4.26.2.4";
    public final static String 一键比价按钮 = "6.4.26.3.1";

    /**
     * 素材专区页面 is 6.4.13 while the 清单 tabs below use 6.4.25, and the 价格排序 entries under 6.4.31 are
     * split by the 搜索历史页 lines and 分销管理页面.
     */
    public final static String 素材专区页面 = "6.4.13.0.0";
    public final static String 我的清单TAB = "6.4.25.1.1";
    public final static String 推荐清单TAB = "6.4.25.1.2";
    public final static String 推荐清单页面 = "6.4.25.0.0";
    public final static String 移除清单按钮 = "6.4.25.2.2";

    public final static String 加入清单按钮 = "6.4.25.2.1";
    public final static String 价格排序地址选择按钮 = "6.4.31.1.1";

    public final static String 价格排序生产日期条件 = "6.4.31.2.1";

    public final static String 价格排序规格条件 = "6.4.31.2.3";

    public final static String 价格排序配送方式条件 = "6.4.31.2.2";

    public final static String 搜索历史页搜索时商品tab = "6.4.32.1.1";
    public final static String 搜索历史页搜索时巨划算tab = "6.4.32.1.2";

    public final static String 搜索历史页搜索时取消按钮 = "6.4.32.1.3";

    public final static String 分销管理页面 = "6.2.18.0.0";
    public final static String 价格排序列表规格页面 = "6.4.31.0.0";
    public final static String 价格排序批次选择 = "6.4.31.3.1";
    public final static String 价格排序加入购物车 = "6.4.31.3.2";
    public final static String 价格排序立即抢购 = "6.4.31.3.3";


    public final static String 素材标签集合页面  = "6.4.27.0.0";

    public final static String 素材搜索按钮  = "6.4.13.1.1";
    public final static String 素材点击视频播放按钮  = "6.4.10.1.4";

    public final static String 素材跳转商品列表页面 = "6.4.36.0.0";

    public final static String 键盘搜索按钮搜素材 = "6.4.13.1.2";

    public final static String 键盘上搜索按钮搜商品 = "6.4.32.1.4";

    public final static String 键盘上搜索按钮搜巨划算 = "6.4.32.1.5";

    /**
     * APP_冷启动页 6.4.49 and the Hi视频 codes 6.4.38, 6.4.43 and 6.4.44 have no entries extending them
     * in this class.
     */
    public static final String APP_冷启动页 = "6.4.49.0.0";

    public final static String 口令查看按钮 = "6.4.1.4.1";
    public final static String 口令取消按钮 = "6.4.1.4.2";

    public final static String Hi视频查看页面 = "6.4.38.0.0";

    public static final String HI视频首页 = "6.4.43.0.0";
    public static final String HI视频主题详情 = "6.4.44.0.0";

    /**
     * Every Hi账期 and Hi呗 constant ends in .0.0, with prefixes from 6.1.47 to 6.1.61.
     */
    public final static String Hi账期_我的账单_立即还款 = "6.1.47.0.0";
    public final static String Hi账期_还款结果页 = "6.1.48.0.0";
    public final static String Hi呗_我的账单页面 = "6.1.59.0.0";
    public final static String Hi呗还款页 = "6.1.60.0.0";
    public final static String Hi呗_冻结额度 = "6.1.61.0.0";
}
