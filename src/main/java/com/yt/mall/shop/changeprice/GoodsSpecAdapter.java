/*
 * Shows an item's specs as a list for price editing: in mode 0 a header row takes one markup
 * applied per unit, and in mode 1 each spec row takes its own fixed price. When there are no
 * specs, a single empty row is shown instead. State lives in a GoodsSpecAdapterBean whose spec
 * list backs the rows. When a price field loses focus, its text is normalised to at most two
 * decimals and checked against the spec's cost (not below it for fixed prices, not above 50 times
 * it). Accepted input goes to OnPriceEditFinishListener.onCalculate with priceSetType 0 or 1;
 * rejected input resets the bean entries and redraws the list. Public queries expose the edit
 * state, and getChangedDatas collects the valid fixed prices.
 */
package com.yt.mall.shop.changeprice;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.entity.ChangeGoods;
import com.yt.mall.shop.changeprice.entity.GoodsSpecAdapterBean;
import com.yt.mall.shop.changeprice.entity.ItemSpecBean;
import com.yt.util.ArrayUtils;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.MathUtil;
import com.yt.utils.ResourceUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class GoodsSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "GoodsSpecAdapter";
    /**
     * Points to the list object the bean held at construction, so rows reflect bean updates only
     * when the bean changes that same list rather than assigning a new one.
     */
    private List<GoodsSpecAdapterBean.GoodsSpecItemSpec> mDatas;
    private GoodsSpecAdapterBean mAdapterBean;
    private Context mContext;
    private int changePriceType = 0; // 0为整单修改，1为精细修改


    private OnPriceEditFinishListener mPriceEditFinishListener;
    /**
     * View type codes; the header and normal types are used only when at least one spec exists.
     */
    private static final int ITEM_TYPE_HEADER = 0x1000;
    private static final int ITEM_TYPE_NORMAL = 0x1001;
    private static final int ITEM_TYPE_EMPTY = 0x1002;

    public GoodsSpecAdapter(Context context) {
        mContext = context;
        mAdapterBean = new GoodsSpecAdapterBean();
        mDatas = mAdapterBean.specVoList;
    }

    /**
     * Stores the mode for row visibility and forwards it to the bean. It does not call
     * notifyDataSetChanged, so rows that are already bound keep their old visibility until the
     * next rebind.
     */
    public void setChangePriceType(int type) {
        changePriceType = type;
        mAdapterBean.changePriceType(type);
    }

    /**
     * Loads new price data into the bean and redraws every row.
     */
    public void setData(ChangeGoods.ItemPriceDate goods) {
        mAdapterBean.bindItemPriceDate(goods);
        notifyDataSetChanged();
    }

    /**
     * Returns the last header markup that passed validation while a listener was set, or whatever
     * the bean holds before that.
     */
    public String getSingleSpecEdit() {
        return mAdapterBean.singleSpecEdit;
    }

    @Override
    public int getItemCount() {
        // With no specs there is one empty row; otherwise there is a header plus one row per spec,
        // so 3 specs give 4 rows.
        return mDatas.size() == 0 ? 1 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas.size() == 0) {
            return ITEM_TYPE_EMPTY;
        }

        // Position 0 is the header, and spec rows map to mDatas index position - 1.
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new TitleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.recy_item_change_price_goodsheader, parent, false));
        }

        if (viewType == ITEM_TYPE_EMPTY) {
            return new EmptyHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.goods_spec_empty, parent, false));
        }

        return new GoodsSpecHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.recy_item_change_price, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TitleViewHolder) {
            final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.changePriceLy.setVisibility(changePriceType == 0 ? View.VISIBLE : View.GONE);
            // The title embeds the bean's specDesc into the per-unit markup label.
            titleViewHolder.changeTitle.setText(String.format(Locale.getDefault(), "每%s加价", mAdapterBean.specDesc));
            titleViewHolder.etPrice.setText(TextUtils.isEmpty(mAdapterBean.singleSpecEdit) ? "" : mAdapterBean.singleSpecEdit);

            // The listener is set again on every bind and replaces the earlier one, so it always
            // closes over the current holder.
            titleViewHolder.etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String inputInfo = getFormatInputText(titleViewHolder.etPrice);

                        // The header check uses the first spec returned for price type 0. Its
                        // costPriceWithTax divided by specNum gives the unit cost. For example,
                        // cost "20" with specNum 4 gives a unit cost of 5, so input "3" gives 8,
                        // which is checked against a limit of 5 × 50 = 250 and accepted.
                        List<GoodsSpecAdapterBean.GoodsSpecItemSpec> specList = mAdapterBean.getDataByPriceType(0);

                        String costPriceWidthNumStr = null;
                        int specNum = 0;

                        if (!ArrayUtils.isEmpty(specList)) {
                            GoodsSpecAdapterBean.GoodsSpecItemSpec specItem = specList.get(0);
                            costPriceWidthNumStr = specItem.costPriceWithTax;
                            specNum = specItem.specNum;
                        }

                        if (checkSingleInputIllegal(inputInfo, costPriceWidthNumStr, specNum)) {

                            // Without a listener the method returns before storing the input, so
                            // singleSpecEdit keeps its previous value.
                            if (mPriceEditFinishListener == null) {
                                return;
                            }
                            mAdapterBean.singleSpecEdit = inputInfo;

                            mPriceEditFinishListener.onCalculate(inputInfo, specList, 0);
                        } else {

                            // Rejected or empty input clears the bean's entries through
                            // resetGoodsSpecItemSpec(null). The full redraw is posted to the next
                            // main-thread message instead of running inside the focus callback.
                            mAdapterBean.resetGoodsSpecItemSpec(null);
                            titleViewHolder.etPrice.post(() -> notifyDataSetChanged());
                        }
                    }
                }
            });
        } else if (holder instanceof GoodsSpecHolder) {
            final int dataPosition = position - 1;
            final GoodsSpecHolder goodsSpecHolder = (GoodsSpecHolder) holder;

            final GoodsSpecAdapterBean.GoodsSpecItemSpec goodsSpecItemSpec = mDatas.get(dataPosition);

            // Per-spec price editing appears only when the mode is not 0, which is the opposite of
            // the header's edit area.
            goodsSpecHolder.changePriceLy.setVisibility(changePriceType == 0 ? View.GONE : View.VISIBLE);

            goodsSpecHolder.tvSpec.setText(goodsSpecItemSpec.specDesc);


            // For itemType 2 only the cost is shown; every other type also shows the cost's tax
            // amount.
            if(mAdapterBean.itemType == 2) {
                goodsSpecHolder.tvActualPrice.setText(String.format(Locale.getDefault(), "¥%s", goodsSpecItemSpec.costPriceWithTax));
            }else{
                goodsSpecHolder.tvActualPrice.setText(String.format( Locale.getDefault(),"¥%s (含税%s)", goodsSpecItemSpec.costPriceWithTax , goodsSpecItemSpec.costTax));
            }
            // The bottom tip appears only under the last spec row.
            goodsSpecHolder.tvBottomTip.setVisibility(dataPosition == mDatas.size() - 1 ? View.VISIBLE : View.GONE);


            // When a computed price exists, it is shown in red inside the share label, followed by
            // its tax unless itemType is 2; otherwise a red placeholder text is shown.
            if (!TextUtils.isEmpty(goodsSpecItemSpec.price)) {

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("将以");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246));
                SpannableString price = new SpannableString(goodsSpecItemSpec.price);
                price.setSpan(redSpan, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(price);
                spannableStringBuilder.append("分享");
                if(mAdapterBean.itemType != 2) {
                    spannableStringBuilder.append(" (含税").append(goodsSpecItemSpec.tax).append(")");
                }
                goodsSpecHolder.tvShopSalePrice.setText(spannableStringBuilder);
            } else {
                Spannable spannable = new SpannableString("未设置价格");
                spannable.setSpan(new ForegroundColorSpan( ContextCompat.getColor(mContext, R.color.red_fa3246)), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                goodsSpecHolder.tvShopSalePrice.setText(spannable);

            }


            // An empty noTaxIncome is displayed as ¥0.00 rather than left blank.
            if (TextUtils.isEmpty(goodsSpecItemSpec.noTaxIncome)) {
                goodsSpecHolder.tvGotProfit.setText("¥0.00");
            } else {
                goodsSpecHolder.tvGotProfit.setText(String.format(Locale.getDefault(),"¥%s",  goodsSpecItemSpec.noTaxIncome));
            }

            // Restores this spec's earlier input when a recycled holder is rebound; the
            // DecimalWatcher attached to this field also sees this text.
            goodsSpecHolder.etPrice.setText(goodsSpecItemSpec.fixedPriceEdit);

            goodsSpecHolder.etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        String inputInfo = getFormatInputText(goodsSpecHolder.etPrice);

                        // A fixed price is checked against this spec's own cost; on success the
                        // input is stored on the spec and sent alone with priceSetType 1.
                        if (checkFixedInputIllegal(inputInfo, goodsSpecItemSpec.costPriceWithTax)) {

                            if (mPriceEditFinishListener == null) {
                                return;
                            }
                            goodsSpecItemSpec.fixedPriceEdit = inputInfo;
                            mPriceEditFinishListener.onCalculate(inputInfo, Collections.singletonList(goodsSpecItemSpec), 1);

                        } else {

                            // Only this spec's entry is reset, and the redraw is again deferred
                            // through post.
                            mAdapterBean.resetGoodsSpecItemSpec(goodsSpecItemSpec);

                            goodsSpecHolder.etPrice.post(() -> notifyDataSetChanged());

                        }
                    }
                }
            });
        }
    }


    /**
     * Rewrites the EditText with its formatted value before reading it back, so the field visibly
     * changes as a side effect.
     */
    private String getFormatInputText(EditText priceEdit) {

        formatPriceInput(priceEdit);

        return priceEdit.getText().toString().trim();
    }

    private void formatPriceInput(EditText priceEdit) {
        String priceStr = priceEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                // The "#0.##" pattern with US symbols keeps at most two decimals, always uses '.'
                // as the separator, keeps one integer digit and drops trailing zeros. For example,
                // "007.10" becomes "7.1".
                DecimalFormat decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US));

                double formatPrice = Double.valueOf(priceStr);
                priceEdit.setText(decimalFormat.format(formatPrice));
            } catch (Exception e) {
                // Text that Double.valueOf cannot parse is cleared, which later makes the
                // validators return false.
                priceEdit.setText("");
            }
        }
    }


    /**
     * Returns true when the header input is accepted. Empty input, a missing cost, or a parse
     * error (logged) all return false.
     */
    private boolean checkSingleInputIllegal(String inputInfo, String costPriceWidthNumStr, int specNum) {
        if (TextUtils.isEmpty(inputInfo) || TextUtils.isEmpty(costPriceWidthNumStr)) {
            return false;
        }

        try {
            double costPrice = Double.parseDouble(costPriceWidthNumStr);
            double singleCostPrice = costPrice / specNum;
            double singleShowPrice = Double.parseDouble(inputInfo) + singleCostPrice;
            return checkPriceIllegal(singleShowPrice, singleCostPrice);
        } catch (Exception e) {
            Logs.e(TAG, e.toString());
        }

        return false;
    }

    /**
     * Returns true when the fixed price is accepted. A price below cost shows money_format_error
     * and returns false, and a price above the limit is rejected by checkPriceIllegal with its own
     * toast.
     */
    private boolean checkFixedInputIllegal(String inputInfo, String costPriceWidthNumStr) {

        if (TextUtils.isEmpty(inputInfo) || TextUtils.isEmpty(costPriceWidthNumStr)) {
            return false;
        }
        try {
            double showPrice = Double.parseDouble(inputInfo);
            double costPrice = Double.parseDouble(costPriceWidthNumStr);


            if (MathUtil.sub(showPrice, costPrice) < 0) {
                //price<costPriceWithTax
                ToastUtils.showShortToast(R.string.money_format_error);
                return false;
            }

            return checkPriceIllegal(showPrice, costPrice);

        } catch (Exception e) {
            Logs.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * Accepts showPrice up to 50 times costPrice, following the inline comment. For example, a
     * cost of 2 gives a limit of 100: 100 passes, while 100.01 shows beyound_max_limit_price and
     * returns false.
     */
    private boolean checkPriceIllegal(double showPrice, double costPrice) {
        double percent = 50;
        double maxLimitPrice = MathUtil.mult(costPrice, percent);

        if (MathUtil.sub(showPrice, maxLimitPrice) > 0) {
            //price>maxLimitPrice
            ToastUtils.showShortToast(R.string.beyound_max_limit_price);
            return false;
        }

        return true;
    }

    /**
     * True when no spec has a fixed-price edit; with an empty list this is also true, because 0
     * equals 0.
     */
    public boolean isNoItemInputChange() {

        return getNullInputItemCount() == getDatasSize();
    }

    // 获取未输入精修价格的数量
    private int getNullInputItemCount() {
        int count = 0;

        for (GoodsSpecAdapterBean.GoodsSpecItemSpec spec : mDatas) {
            if (TextUtils.isEmpty(spec.fixedPriceEdit)) {
                count++;
            }
        }
        return count;
    }

    public boolean isNoTitleInputChange() {
        return TextUtils.isEmpty(mAdapterBean.singleSpecEdit);
    }


    /**
     * True when every spec lacks a computed price, and also true for an empty list.
     */
    public boolean allSpecsWithNonePrice() {

        int nonePriceCount = 0;
        boolean allNonePrice = false;

        for (GoodsSpecAdapterBean.GoodsSpecItemSpec itemSpec : mDatas) {
            if (TextUtils.isEmpty(itemSpec.price)) {
                nonePriceCount++;
            }
        }
        if (nonePriceCount == mDatas.size()) {
            allNonePrice = true;
        }

        return allNonePrice;
    }

    /**
     * Runs every stored fixed-price edit through checkFixedInputIllegal again, so empty or
     * rejected edits are left out, and each rejection shows its toast again. Accepted edits become
     * ItemSpecBean(specNum, price) in list order.
     */
    public List<ItemSpecBean> getChangedDatas() {
        List<ItemSpecBean> changedDatas = new ArrayList<>();
        for (GoodsSpecAdapterBean.GoodsSpecItemSpec spec : mDatas) {
            final String priceEdit = spec.fixedPriceEdit;
            if (checkFixedInputIllegal(priceEdit, spec.costPriceWithTax)) {
                changedDatas.add(new ItemSpecBean(spec.specNum, priceEdit));
            }
        }
        return changedDatas;
    }

    private int getDatasSize() {
        return mDatas.size();
    }


    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        EditText etPrice;
        TextView changeTitle;
        ViewGroup changePriceLy;

        public TitleViewHolder(final View itemView) {
            super(itemView);
            changePriceLy = itemView.findViewById(R.id.change_price_ly1);
            etPrice = itemView.findViewById(R.id.single_et_price);
            changeTitle = itemView.findViewById(R.id.signle_change_title);
            // The watcher attaches itself to the field in its constructor, so the local variable
            // is not needed to keep it working.
            DecimalWatcher etPriceWatcher = new DecimalWatcher(etPrice);
        }

    }

    static class GoodsSpecHolder extends RecyclerView.ViewHolder {
        TextView tvSpec;
        TextView tvActualPrice;
        EditText etPrice;
        TextView tvGotProfit;
        TextView tvShopSalePrice;
        TextView tvBottomTip;
        ViewGroup changePriceLy;

        public GoodsSpecHolder(View itemView) {
            super(itemView);
            tvSpec = itemView.findViewById(R.id.tv_spec);
            tvActualPrice = itemView.findViewById(R.id.tv_unit_price);
            etPrice = itemView.findViewById(R.id.et_price);
            tvGotProfit = itemView.findViewById(R.id.tv_got_profit);
            tvShopSalePrice = itemView.findViewById(R.id.tv_shop_price);
            tvBottomTip = itemView.findViewById(R.id.tvBottomTip);
            changePriceLy = itemView.findViewById(R.id.change_price_ly);

            // Colours only the first character of the tip text red.
            final SpannableString spannableString = new SpannableString(tvBottomTip.getText());
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBottomTip.setText(spannableString);
            final DecimalWatcher etPriceWatcher = new DecimalWatcher(etPrice);
        }

    }


    /**
     * Keeps a price field in the form of digits with an optional point and up to two decimals by
     * deleting the character before the cursor whenever a change breaks that form.
     */
    public static class DecimalWatcher implements TextWatcher {
        private EditText mEdit;
        /**
         * Needs at least one leading digit, so an empty field or text starting with '.' does not
         * match.
         */
        private final Pattern ONLY_POINT_NUMBER_PATTERN = Pattern.compile("^\\d+\\.?\\d{0,2}$");

        DecimalWatcher(EditText mEt) {
            this.mEdit = mEt;
            mEdit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            int selectionStartIndex = mEdit.getSelectionStart();
            int selectionEndIndex = mEdit.getSelectionEnd();

            // Typing "5" after "12.34" gives "12.345", which fails the pattern, so the character
            // at index 5 is removed and "12.34" remains. An empty field also fails, but with the
            // cursor at 0 nothing is deleted.
            if (!isOnlyPointNumber(mEdit.getText().toString())) {
                //删除多余输入的字（不会显示出来）
                if (selectionStartIndex > 0) {
                    // The start index is decremented before deleting, so with a selection the
                    // removed range runs from one character before the selection to its end.
                    s.delete(--selectionStartIndex, selectionEndIndex);
                    // setText triggers this watcher again on the shortened text, and afterwards
                    // the cursor is moved to the end of the field.
                    mEdit.setText(s);
                    mEdit.setSelection(s.length());
                }
            }
        }

        /**
         * 判断是否只包含数字和'.'
         */
        private boolean isOnlyPointNumber(String text) {

            return ONLY_POINT_NUMBER_PATTERN.matcher(text).matches();
        }
    }


    /**
     * Receives accepted input text, the specs it applies to, and the price type: 0 for the header
     * markup or 1 for a single spec's fixed price.
     */
    public interface OnPriceEditFinishListener {

        void onCalculate(String showPrice, Collection<GoodsSpecAdapterBean.GoodsSpecItemSpec> list, int priceSetType);
    }

    public void setOnPriceEditFinishListener(OnPriceEditFinishListener listener) {
        this.mPriceEditFinishListener = listener;
    }
}
