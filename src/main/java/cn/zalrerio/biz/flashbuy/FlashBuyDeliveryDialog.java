/*
 * Bottom dialog that shows an order summary (item count, delivery address, delivery options as
 * selectable tags, logistics fee and total price) and reports the user's actions to an
 * OperationListener. The host passes data through setArgs, which may run before or after the view
 * exists: values are kept in fields, and refreshDisplay draws them only once onCreateView has
 * found the views and set hasLayoutFinished. A default option, and later any option the user
 * picks, sets mDeliveryType and updates the fee and total text. The commit button sends
 * mDeliveryType with mAddressId to the listener.
 */
package cn.zalrerio.biz.flashbuy;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalrerio.biz.flashbuy.response.DeliveryFee;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Handles clicks on its own views and selection changes in the tag layout.
 */
public class FlashBuyDeliveryDialog extends BaseDialogFragment implements View.OnClickListener, TagFlowLayout.OnSelectListener {

    private TextView mTvTotalPrice, mTvNum, mTvLogisticsFee, mTvAddress, mTvCommit;
    private IconTextView mIconAddressMore, mIconClose;
    private TagFlowLayout mLogisticsContainer;
    /**
     * mDeliveryType stays null until a default entry is drawn or the user selects an option.
     */
    private String mDeliveryType, mTotalCount;
    /**
     * Goods total without delivery; it must be non-null before tags are drawn or selected, because
     * both paths add the delivery fee to it.
     */
    private BigDecimal mTotalFee;
    private String mAddressId, mAddress;
    /**
     * Indexes from onSelected are looked up here, so this must be the same list that was handed to
     * the adapter.
     */
    private List<DeliveryFee> mDeliveryFeeList;
    /**
     * Keeps refreshDisplay from touching view fields that are still null before onCreateView has
     * run.
     */
    private boolean hasLayoutFinished;
    private OperationListener mListener;
    private String selectedAddressId;


    public static FlashBuyDeliveryDialog getInstance() {
        return new FlashBuyDeliveryDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,  R.style.zalrerio_flashbuy_bottom_enter_dialog);
    }

    /**
     * An empty address, count or address id, or a null list, keeps the earlier value, so a partial
     * update leaves older data in place. totalFee is always replaced, even with null.
     */
    public void setArgs(String address, String addressId, BigDecimal totalFee, String count, List<DeliveryFee> dfList) {
        if (!TextUtils.isEmpty(address)) {
            mAddress = address;
        }
        mTotalFee = totalFee;

        if (!TextUtils.isEmpty(count)) {
            mTotalCount = count;
        }

        if (dfList != null) {
            mDeliveryFeeList = dfList;
        }

        if (!TextUtils.isEmpty(addressId)) {
            mAddressId = addressId;
        }

        // Draws at once if the view exists; otherwise the call in onCreateView draws these values
        // later.
        refreshDisplay();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.zalrerio_flashbuy_layout_flash_buy_add_cart, container, false);
        mTvTotalPrice = view.findViewById(R.id.tv_total_price);
        mIconClose = view.findViewById(R.id.icon_close);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvLogisticsFee = view.findViewById(R.id.tv_logistics_fee);

        mTvAddress = view.findViewById(R.id.tv_address);
        mIconAddressMore = view.findViewById(R.id.tv_address);
        mLogisticsContainer = view.findViewById(R.id.logistics_container);
        mTvCommit = view.findViewById(R.id.tv_commit);

        // The flag is set before refreshDisplay so that this call really draws any values setArgs
        // stored earlier.
        hasLayoutFinished = true;
        initListener();
        refreshDisplay();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Full width and 60% of the display height: a display 2000 px high gives a window
                // 1200 px high.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtil.getDisplayHeight() * 0.6));
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }


    private void initListener() {
        mTvCommit.setOnClickListener(this);
        mIconAddressMore.setOnClickListener(this);
        mIconClose.setOnClickListener(this);
        mLogisticsContainer.setOnSelectListener(this);
    }


    public void refreshDisplay() {

        if (hasLayoutFinished) {
            mTvNum.setText(ResourceUtil.getString(R.string.zalrerio_flash_buy_total_num, mTotalCount));
            String addressLabel = ResourceUtil.getString(R.string.zalrerio_flash_buy_delivery_address, mAddress);
            if (!TextUtils.isEmpty(addressLabel)) {
                SpannableString ssaddress = new SpannableString(addressLabel);
                // Grays the first four characters; the formatted label must be at least four
                // characters long or setSpan throws.
                ssaddress.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_a8a8a8)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvAddress.setText(ssaddress);
            }

            // A new adapter is built on each refresh, so every tag is rebuilt from the current
            // list.
            mLogisticsContainer.setAdapter(new TagAdapter<DeliveryFee>(mDeliveryFeeList) {
                @Override
                public View getView(FlowLayout parent, int position, DeliveryFee t) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.zalrerio_flashbuy_tag_flow_layout_logistics_item, mLogisticsContainer, false);
                    tv.setText(t.deliveryName);

                    // If several entries are default, whichever view is built last decides the
                    // delivery type and the shown prices.
                    if (t.isDefault) {
                        mDeliveryType = t.deliveryType;
                        // Example: a total of 99.00 plus a fee of 10 gives 109.0, which
                        // String.valueOf prints as "109.0".
                        double tp = mTotalFee.add(t.deliveryFeeYuan).doubleValue();
                        String totalPrice = ResourceUtil.getString(R.string.zalrerio_flash_buy_total_price, String.valueOf(tp));
                        if (!TextUtils.isEmpty(totalPrice)) {
                            SpannableString ss = new SpannableString(totalPrice);
                            // Enlarges the text from the fourth character to the end, the part
                            // after the fixed prefix of the price string.
                            ss.setSpan(new RelativeSizeSpan(1.2f), 3, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTvTotalPrice.setText(ss);
                        }
                        mTvLogisticsFee.setText(ResourceUtil.getString(R.string.zalrerio_flash_buy_logistics_fee, t.deliveryFeeYuan));
                    }

                    return tv;
                }

                @Override
                public boolean setSelected(int position, DeliveryFee t) {
                    // Default entries show as selected when the tags first appear.
                    return t.isDefault;
                }

            });
        }
    }


    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        // Without a listener, every button press is ignored.
        if (id == R.id.tv_commit) {
            if (mListener != null) {
                // The delivery type is still null here if no entry was default and nothing was
                // selected.
                mListener.addFlashBuy2Cart(mAddressId, mDeliveryType);
            }
        } else if (id == R.id.icon_close) {
            if (mListener != null) {
                mListener.closeWindow();
            }
        } else if (view == mIconAddressMore) {
            if (mListener != null) {
                mListener.viewMoreAddress();
            }
        }
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet, TagFlowLayout parent) {
        // An empty or null set leaves the type, fee and total unchanged.
        if (selectPosSet != null) {
            Iterator<Integer> iterator = selectPosSet.iterator();
            if (iterator.hasNext()) {
                // Only the first index the set's iterator gives is used, so this assumes a single
                // selection.
                Integer index = iterator.next();
                DeliveryFee deliveryFee = mDeliveryFeeList.get(index);
                mDeliveryType = deliveryFee.deliveryType;
                mTvLogisticsFee.setText(ResourceUtil.getString(R.string.zalrerio_flash_buy_logistics_fee, deliveryFee.deliveryFeeYuan));

                double tp = mTotalFee.add(deliveryFee.deliveryFeeYuan).doubleValue();
                String totalPrice = ResourceUtil.getString(R.string.zalrerio_flash_buy_total_price, String.valueOf(tp));
                if (!TextUtils.isEmpty(totalPrice)) {
                    SpannableString ss = new SpannableString(totalPrice);
                    ss.setSpan(new RelativeSizeSpan(1.2f), 3, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvTotalPrice.setText(ss);
                }
                if (mListener != null) {
                    // The listener gets the new type together with the current address id, for
                    // example to fetch prices again.
                    mListener.onDeliveryTypeChanged(mDeliveryType, mAddressId);
                }
            }
        }
    }


    /**
     * Callbacks the host implements for address browsing, commit, delivery type change and close.
     */
    public interface OperationListener {
        void viewMoreAddress();
        void addFlashBuy2Cart(String addressId, String deliveryType);
        void onDeliveryTypeChanged(String deliveryType, String addressId);
        void closeWindow();
    }

    /**
     * A null listener is accepted and turns off all callbacks.
     */
    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }
}
