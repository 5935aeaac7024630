/*
 * Adapter for a RecyclerView that shows flash-buy product rows and lets the user pick a quantity
 * for each row. setData supplies the list. onBindViewHolder builds each row: setViewStyle sets the
 * card shape and spacing, then it fills the presale info and the subtitle, enables or locks the
 * quantity stepper, and calls handleData to fill the prices and the purchasable range. Quantity
 * changes from the stepper or the number dialog are posted as OrderItemCountChangedEvent on
 * EventBus, and getSelectedItem later collects the items whose selectedCount is positive. Row taps
 * go to the listener set through setOnItemClickListener.
 */
package cn.zalrerio.biz.flashbuy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.biz.flashbuy.event.Events;
import cn.zalrerio.ui.widget.input.EditNumberDialog;
import cn.zalrerio.ui.widget.input.SpecialEditNumberDialog;
import cn.zalrerio.ui.widget.input.YTEditNumView;
import cn.zalrerio.ui.widget.input.YTSpecialEditNumView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.yt.util.Logs;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.MaskView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlashBuyDetailAdapter extends RecyclerView.Adapter<FlashBuyDetailAdapter.ViewHolder> {

  /**
   * Taken from the parent in onCreateViewHolder; the ViewHolder's number dialog is built with it.
   */
  private Context mContext;
  private List<FlashBuyItem> flashBuyActivityItemVOList;
  private OnItemClickListener mListener;
  /**
   * Adapter-wide rather than per item: handleData writes it and then reads it in the same call for
   * the inventory text and its color.
   */
  private int singleTopCount;

  /**
   * Stores the caller's list reference and does not notify the RecyclerView, so the caller must
   * trigger a refresh.
   */
  public void setData(List<FlashBuyItem> flashBuyActivityItemVOList) {
    this.flashBuyActivityItemVOList = flashBuyActivityItemVOList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    final View view = LayoutInflater.from(mContext).inflate(R.layout.zalrerio_flashbuy_layout_ju_detail_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Binding writes to the model: rows that can't be bought get cartNums and selectedCount reset
    // to 0 below.
    final FlashBuyItem flashBuyItem = this.flashBuyActivityItemVOList.get(position);
    // Holders are recycled, so the stepper is reset before it takes this item's state.
    holder.countView.reset();
    // 设置item之间的间距
    setViewStyle(holder, flashBuyItem);
    // 商品图片
    ImageLoader.loadStringRes(holder.productImage, flashBuyItem.itemImage);

    // 商品预售信息
    if (TextUtils.isEmpty(flashBuyItem.preSellDateStr)) {
      holder.tvPreSellTime.setVisibility(View.GONE);
      holder.ivPreTag.setVisibility(View.GONE);
    } else {
      holder.tvPreSellTime.setVisibility(View.VISIBLE);
      holder.tvPreSellTime.setText("预计发货时间：" + flashBuyItem.preSellDateStr);
      holder.ivPreTag.setVisibility(View.VISIBLE);
    }

    // 商品库存
    holder.inventory.setText(ResourceUtil.getString(R.string.zalrerio_flashbuy_valid_inventory) + flashBuyItem.shares);
    holder.productTitle.setText(flashBuyItem.itemName);
    holder.maskView.setText(String.valueOf(flashBuyItem.itemPicMaskCode));

    // 商品副标题：特征值、生产日期、规格、单价依次以";"拼接
    StringBuilder sbJuGoodsDesc = new StringBuilder();
    // Subtitle example: features "A","B" and spec "S" give "A;B;S;". The unit price, when added,
    // has no trailing separator.
    if (flashBuyItem.batchFeatureTOS != null) {
      for (FlashBuyItem.JuGoodsFeature juGoodsFeature : flashBuyItem.batchFeatureTOS) {
        sbJuGoodsDesc.append(juGoodsFeature.featureValueName);
        sbJuGoodsDesc.append(";");
      }
    }
    if (!TextUtils.isEmpty(flashBuyItem.productionTimeStr)) {
      sbJuGoodsDesc.append(ResourceUtil.getString(R.string.zalrerio_flashbuy_product_date) + flashBuyItem.productionTimeStr);
      sbJuGoodsDesc.append(";");
    }
    if (!TextUtils.isEmpty(flashBuyItem.specDesc)) {
      sbJuGoodsDesc.append(flashBuyItem.specDesc);
      sbJuGoodsDesc.append(";");
    }
    // The unit price is left out for approval items (permitType 1) and when no price string is
    // present.
    if (flashBuyItem.permitType != 1 && !TextUtils.isEmpty(flashBuyItem.discountSingleActualPriceStr)) {
      sbJuGoodsDesc.append(
              ResourceUtil.getString(R.string.zalrerio_flashbuy_single_price, flashBuyItem.discountSingleActualPriceStr));
    }
    String tempResultJuDesc = sbJuGoodsDesc.toString();

    // Drops a trailing separator, so "A;B;S;" becomes "A;B;S". When the text ends with the unit
    // price, it is left as is.
    if (!TextUtils.isEmpty(tempResultJuDesc) && tempResultJuDesc.lastIndexOf(";") == tempResultJuDesc.length() - 1) {
      sbJuGoodsDesc.deleteCharAt(tempResultJuDesc.length() - 1);
    }
    holder.tvJuGoodsDesc.setText(sbJuGoodsDesc.toString());


    // The stepper is editable only for permitType 0 with mask code 0 and status other than 1. Any
    // other row has its counts zeroed so getSelectedItem won't return it.
    if (flashBuyItem.permitType == 0
            && flashBuyItem.itemPicMaskCode == 0
            && flashBuyItem.status != 1) {
      // 显示增减按钮
      holder.countView.enableCount();
      holder.countView.setEditable(true);
    } else {
      // 不显示增减按钮
      holder.countView.disableCount();
      holder.countView.setEditable(false);
      flashBuyItem.cartNums = 0;
      flashBuyItem.selectedCount = 0;
    }

    // The same condition decides whether the purchasable-count text is shown.
    if (flashBuyItem.permitType == 0
            && flashBuyItem.itemPicMaskCode == 0
            && flashBuyItem.status != 1) {
      // 显示可购买件数
      holder.inventory.setVisibility(View.VISIBLE);
    } else {
      // 不显示可购买件数
      holder.inventory.setVisibility(View.GONE);
    }

    // 处理价格 & 可购买数 & 选中数量 等
    handleData(holder, flashBuyItem);

    //如果最小起购大于最大购买量 提示库存不足
    if (flashBuyItem.minNum > flashBuyItem.maxNum) {
      // Runs after handleData, so it overrides the inventory text and locks editing. For example,
      // minNum 5 and maxNum 3 show the shortage message.
      holder.inventory.setVisibility(View.VISIBLE);
      holder.inventory.setText("必购商品库存不足");
      holder.countView.setEditable(false);
    }

    // A new listener is made each bind so it captures this row's item, not the one the recycled
    // holder showed before.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PluginAgent.onClick(v);
        mListener.navigator2GoodsDetail(flashBuyItem.itemId);
      }
    });
    Logs.e("Universal","onBind() holder=" + holder + ",position="+position);
  }

  /**
   * 各item依据viewItemType设置各自的间距
   *
   * @param flashBuyItem
   */
  private void setViewStyle(ViewHolder holder, FlashBuyItem flashBuyItem) {
    // Fresh params each bind, so margins from a previously bound item don't carry over. The text
    // column's RIGHT_OF rule must be re-added because replacing its params drops the layout's
    // rules.
    final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    final RelativeLayout.LayoutParams rellayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    rellayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ju_detail_img_container);

    int iPx8 = DisplayUtil.dip2px(8);
    int iPx12 = DisplayUtil.dip2px(12);
    // Type 0 is a standalone card with the layout's own background and an 8dp gap below. Type 1 is
    // a member of a group. Any other value still gets the new params with zero margins, but
    // background, padding and divider stay as the recycled holder left them.
    if (flashBuyItem.viewItemType == 0) {
      layoutParams.bottomMargin = iPx8;
      holder.container.setBackground(holder.defaultBackground);
      holder.divider.setVisibility(View.GONE);
      rellayoutParams.bottomMargin = iPx8;
      holder.container.setPadding(0, iPx12, 0, 0);

    } else if (flashBuyItem.viewItemType == 1) {

      // 处理分组商品的圆角边框
      if (flashBuyItem.isFirstChild) {
        // First child: rounded top corners, divider shown, and no outer gap, so the next row joins
        // it.
        layoutParams.bottomMargin = 0;
        holder.container.setBackground(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_shape_white_bg_top_r6));
        holder.divider.setVisibility(View.VISIBLE);
        rellayoutParams.bottomMargin = iPx8;
        holder.container.setPadding(0, iPx12, 0, 0);

      } else if (flashBuyItem.isLastChild) {
        // Last child: rounded bottom corners, no divider, 8dp gap after the group and a 12dp inner
        // bottom margin.
        layoutParams.bottomMargin = iPx8;
        holder.container.setBackground(ResourceUtil.getDrawable(R.drawable.zalrerio_flashbuy_shape_white_bg_bottom_r6));
        holder.divider.setVisibility(View.GONE);
        rellayoutParams.bottomMargin = iPx12;
        holder.container.setPadding(0, iPx8, 0, 0);

      } else {
        // Middle child: square white background with a divider and no outer gap.
        layoutParams.bottomMargin = 0;
        holder.container.setBackgroundColor(Color.WHITE);
        holder.divider.setVisibility(View.VISIBLE);
        rellayoutParams.bottomMargin = iPx8;
        holder.container.setPadding(0, iPx8, 0, 0);
      }
    }
    holder.llJuTextContainer.setLayoutParams(rellayoutParams);
    holder.container.setLayoutParams(layoutParams);
  }

  /**
   * 处理价格 & 可购买数 & 选中数量 等
   *
   * @param holder
   * @param flashBuyItem
   */
  private void handleData(ViewHolder holder, FlashBuyItem flashBuyItem) {
    // permitType 1 shows the approval remark instead of a price. Neither this branch nor
    // permitType 2 sets the stepper tag or the inventory text.
    if (flashBuyItem.permitType == 1) {
      // 显示审批文案
      holder.amount.setText(flashBuyItem.itemPermitVO.remark);
      holder.tvOriginPrice.setText("");
    } else if (flashBuyItem.permitType == 2) {
      holder.amount.setText(ResourceUtil.getString(
              R.string.zalrerio_flashbuy_common_money_mark, flashBuyItem.discountActualPriceStr));
      holder.tvOriginPrice.setText("¥" + flashBuyItem.actualPrice);
    } else {
      holder.amount.setText(ResourceUtil.getString(
              R.string.zalrerio_flashbuy_common_money_mark, flashBuyItem.discountActualPriceStr));
      holder.tvOriginPrice.setText("¥" + flashBuyItem.actualPrice);

      // The tag links the stepper to this item; onCountChanged and onEditNumberClick read it back.
      holder.countView.setTag(flashBuyItem);

      // Status 1 forces the count to zero and disables both buttons.
      if (flashBuyItem.status == 1) {
        // 商品不可购买
        holder.countView.setMinusEnable(false);
        holder.countView.setPlusEnable(false);
        holder.countView.setCount(0);
        flashBuyItem.cartNums = 0;
        flashBuyItem.selectedCount = 0;
      } else {
        holder.countView.setPlusEnable(flashBuyItem.plus);
        holder.countView.setMinusEnable(flashBuyItem.minus);
        holder.countView.setCount(flashBuyItem.selectedCount);

        // 实际可购买件数
        // 比较当前可买数和当日可买数
        int curCount = flashBuyItem.shares;
        // Limits of 0 or less mean no cap. Example: shares 20, dailyLimit 10, limitTop 5 give
        // curCount 10 and singleTopCount 5.
        if (flashBuyItem.dailyLimit > 0) {
          // 当日可买数有配额
          curCount = Math.min(curCount, flashBuyItem.dailyLimit);
        }

        // 比较当日可买数和单次最高购买数
        singleTopCount = curCount;
        if (flashBuyItem.limitTop > 0) {
          // 单次最高购买数有配额，则进行比较
          singleTopCount = Math.min(curCount, flashBuyItem.limitTop);
        }

        holder.countView.setEditable(true);
      }

      // With limitBottom 2 and a top of 5, the text reads "(可购2-5件)"; with no minimum it shows
      // only the top.
      if (flashBuyItem.limitBottom > 0) {
        int bottomCount = flashBuyItem.limitBottom;
        int topCount = singleTopCount;
        holder.inventory.setText("(可购" + bottomCount + "-" + topCount + "件)");
      } else {
        holder.inventory.setText("(可购" + singleTopCount + "件)");
      }

      // 已选数量未超过起购数
      boolean isSelectBottom = flashBuyItem.limitBottom > 0 && flashBuyItem.selectedCount <= flashBuyItem.limitBottom;
      // Gray when the selection is below the top and either there is no minimum or the selection
      // exceeds it; otherwise orange. With bottom 2 and top 5, a selection of 3 is gray, while 2
      // or 5 are orange.
      if (flashBuyItem.selectedCount < singleTopCount && !isSelectBottom) {
        holder.inventory.setTextColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
      } else {
        holder.inventory.setTextColor(Color.parseColor("#ff6600"));
      }
    }
  }

  /**
   * Returns the positive-count items in list order, or an empty list when no data is set. Only
   * rows that have been bound had their counts zeroed by binding.
   */
  public List<FlashBuyItem> getSelectedItem() {
    List<FlashBuyItem> selectedList = new ArrayList<>();
    if (flashBuyActivityItemVOList != null) {
      for (FlashBuyItem flashBuyItem : flashBuyActivityItemVOList) {
        if (flashBuyItem.selectedCount > 0) {
          selectedList.add(flashBuyItem);
        }
      }
    }
    return selectedList;
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    if (flashBuyActivityItemVOList == null) {
      return 0;
    } else {
      return flashBuyActivityItemVOList.size();
    }
  }

  /**
   * Inner class so it can reach mContext. It caches the row's views and listens to its own
   * stepper.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements YTEditNumView.StatusChangedListener {

    private RelativeLayout container;         // 父类布局，包含ImageView + TextView + 增减View
    private Drawable defaultBackground;       // 布局中定义的原始背景
    private LinearLayout llJuTextContainer;   // ImageView右边的TextView部分，包括标题&说明&价格部分
    private ImageView productImage;           // 图片
    private MaskView maskView;               //图片上面遮罩显示文案
    private TextView productTitle;            // 标题
    private TextView amount;                  // 金额
    TextView tvPreSellTime;                   // 预计发货时间
    ImageView ivPreTag;                       // 预售标签
    private TextView inventory;               // 库存
    private TextView tvJuGoodsDesc;           // 商品副标题(商品特征值、生产日期、规格等)
    private TextView tvOriginPrice;           // 原价
    private YTSpecialEditNumView countView;     // 增减View
    View divider;                             // 分隔线

    public ViewHolder(View itemView) {
      super(itemView);
      this.container = itemView.findViewById(R.id.ju_item_container);
      // Saved before setViewStyle replaces the background, so type 0 rows can restore the layout's
      // original.
      this.defaultBackground = container.getBackground();
      this.productImage = itemView.findViewById(R.id.ju_detail_img);
      this.maskView = itemView.findViewById(R.id.tv_mask);
      this.productTitle = itemView.findViewById(R.id.ju_detail_item_title);
      this.tvJuGoodsDesc = itemView.findViewById(R.id.ju_detail_goods_desc);
      this.inventory = itemView.findViewById(R.id.ju_detail_item_inventory);
      this.amount = itemView.findViewById(R.id.ju_detail_amount);
      this.countView = itemView.findViewById(R.id.ju_detail_item_count);
      this.tvPreSellTime = itemView.findViewById(R.id.tv_pre_sell_time);
      this.ivPreTag = itemView.findViewById(R.id.iv_pre_tag);
      this.divider = itemView.findViewById(R.id.ju_detail_view_divider);
      llJuTextContainer = itemView.findViewById(R.id.ll_ju_detail_text_container);
      this.tvOriginPrice = itemView.findViewById(R.id.ju_detail_origin_price);
      // setFlags replaces the paint's flags with antialiasing plus strike-through, which marks the
      // original price as crossed out.
      tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

      countView.setStatusChangedListener(this);
    }

    @Override
    public void onCountChanged(Object tagObj, int count, boolean plus) {
      FlashBuyItem item;
      // A null tag means no item is linked, so nothing is posted. Items with neither plus nor
      // minus allowed post nothing. The model's selectedCount is not changed here; any event
      // subscriber handles that.
      if (tagObj != null) {
        item = (FlashBuyItem) tagObj;
        // 不可进行加减操作的商品无须发送事件
        if (item.plus || item.minus) {
          EventBus.getDefault().post(new Events.OrderItemCountChangedEvent(item, count));
        }
      }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * Opens a number dialog that starts at the current selection and is bounded by minNum and
     * maxNum. If no item is tagged, reading its bounds throws, the catch below logs it, and no
     * dialog appears.
     */
    @Override
    public void onEditNumberClick() {
      try {
        int count = 0;
        final FlashBuyItem itemData = (FlashBuyItem) countView.getTag();
        if (itemData != null) {
          count = itemData.selectedCount;
        }
        SpecialEditNumberDialog editNumberDialog = new SpecialEditNumberDialog(mContext);
        //最小起购 和 最大购买量
        editNumberDialog.initBounds(count, itemData.minNum, itemData.maxNum);
        editNumberDialog.setOnEditNumberListener(new EditNumberDialog.OnEditNumberListener() {
          @Override
          public void onEditNumberChanged(String number) {
            int newCount = Integer.parseInt(number);
            if (newCount != itemData.selectedCount) {
              // Only a value different from the current selection is forwarded, with plus false,
              // so edits from the dialog take the same event path as the stepper.
              onCountChanged(countView.getTag(), newCount, false);
            }
          }
        });
        editNumberDialog.showWithKeyboard();
      } catch (Exception ex) {
        Logs.e("FlashBuyDetailAdapter", "onEditNumberClick() e=" + ex.toString());
      }
    }
  }

  /**
   * Must be set before a row is tapped, because the click handler calls it directly.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mListener = onItemClickListener;
  }

  /**
   * Receives the tapped row's itemId.
   */
  public interface OnItemClickListener {
    void navigator2GoodsDetail(long jHTProductId);
  }

}
