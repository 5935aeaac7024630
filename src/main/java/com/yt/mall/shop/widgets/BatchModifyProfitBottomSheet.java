/*
 * A bottom-sheet dialog lets the user choose between keeping a profit ratio or a profit value,
 * type an integer, and submit it. The outer class owns the sheet, the selected mode and the
 * listener. The inner ViewHolder wires the inflated views and, when the radio selection changes,
 * switches mode, hint, unit and input cap. BiggestWatcher clamps the typed number to the current
 * cap. On commit, a new ProfitType holding the current mode and the trimmed text goes to the
 * listener without any validation here; ModifyProfitHelper's methods are one place that checks
 * such input.
 */
package com.yt.mall.shop.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zalrerio.ui.widget.dialog.YTBottomSheet;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.shop.R;
import com.yt.mall.shop.batch.entity.ProfitType;
import com.yt.utils.ResourceUtil;

public class BatchModifyProfitBottomSheet {

    private Context mContext;
    private YTBottomSheet bottomSheet;
    private OnBottomSheetListener mListener;

    /**
     * Defaults to ratio mode so that a commit made before any radio change still carries a type;
     * the radio listener overwrites it.
     */
    private ProfitType.BATCH_MODIFY_TYPE mType = ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_RATIO;

    public interface OnBottomSheetListener{
        void onCommit(ProfitType proifit);
    }


    /**
     * Views are built in the constructor, so show can be called right away. The listener may be
     * set before or after showing because it is read only when commit is tapped.
     */
    public BatchModifyProfitBottomSheet(Context context){
        this.mContext = context;
        init(context);
    }

    private void init(Context context){
        bottomSheet = new YTBottomSheet(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_batch_modify_profit, null);
        // The holder is not stored. The listeners it registers on the views hold a reference back
        // to it, so its fields stay usable while the views exist.
        ViewHolder holder = new ViewHolder(contentView);
        bottomSheet.setContentView(contentView);
    }

    public BatchModifyProfitBottomSheet show(){
        bottomSheet.show();
        return this;
    }

    public void dismiss(){
        bottomSheet.dismiss();
    }

    /**
     * Returns this so the call can be chained with show.
     */
    public BatchModifyProfitBottomSheet setOnBottomSheetListener(OnBottomSheetListener listener){
        this.mListener = listener;
        return this;
    }

    private class ViewHolder{
        IconTextView closeBtn;
        RadioGroup profitRg;
        EditText inputEt;
        TextView percentOrRmbTv;
        TextView tipsTv;
        TextView commitTv;
        BiggestWatcher biggestWatcher;

        ViewHolder(View contentView) {
            closeBtn = contentView.findViewById(R.id.closeBtn);
            profitRg = contentView.findViewById(R.id.profitRg);
            inputEt = contentView.findViewById(R.id.inputEt);
            percentOrRmbTv = contentView.findViewById(R.id.percentOrRmbTv);
            tipsTv = contentView.findViewById(R.id.tipsTv);
            commitTv = contentView.findViewById(R.id.commitTv);
            biggestWatcher = new BiggestWatcher(inputEt);
            // Starting cap before any radio selection is handled; the ratio branch below replaces
            // it with 100 when it runs.
            biggestWatcher.setBiggestValue(4900);

            SpannableString spanStr = new SpannableString(tipsTv.getText());
            // Only the first character of the tip text is colored red.
            spanStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsTv.setText(spanStr);

            initListener();
            // Called after initListener so that, if this changes the checked button, the ratio
            // branch sets the hint, unit and cap. If the layout already checks this button,
            // RadioGroup fires no callback and the 4900 cap stays.
            profitRg.check(R.id.profitRatioRb);
        }

        private void initListener(){
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    dismiss();
                }
            });
            profitRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    PluginAgent.onCheckedChanged(this, group, checkedId);
                    if(checkedId == R.id.profitRatioRb){
                        mType = ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_RATIO;
                        inputEt.setHint(mContext.getString(R.string.modify_profit_notice));
                        // The input is cleared on every switch so a number typed for one unit is
                        // not carried into the other. The watcher skips the resulting empty text.
                        inputEt.setText("");
                        percentOrRmbTv.setText("%");
                        setBiggestValue(100);
                    }else if(checkedId == R.id.profitValueRb){
                        mType = ProfitType.BATCH_MODIFY_TYPE.KEEY_PROFIT_VALUE;
                        inputEt.setHint(mContext.getString(R.string.profit_value_hint));
                        inputEt.setText("");
                        percentOrRmbTv.setText("元");
                        setBiggestValue(5000);
                    }
                }
            });

            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    // The text is sent unchecked, so empty input reaches the listener. The sheet
                    // stays open after commit.
                    String value = inputEt.getText().toString().trim();
                    if(mListener!=null){
                        ProfitType type = new ProfitType(mType, value);
                        mListener.onCommit(type);
                    }
                }
            });
        }

        void setBiggestValue(int biggest){
            biggestWatcher.setBiggestValue(biggest);
        }
    }

    /**
     * Static, so it holds no reference to the sheet. It registers itself on the given EditText in
     * its constructor.
     */
    static class BiggestWatcher implements TextWatcher{

        private EditText mEdit;
        private int biggestValue;

        BiggestWatcher(EditText editText){
            this.mEdit = editText;
            mEdit.addTextChangedListener(this);
        }

        private void setBiggestValue(int value){
            this.biggestValue = value;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // A value above the cap is replaced by the cap, with the cursor moved to its end:
                // with cap 100, typing 150 leaves "100". That setText re-enters this method, which
                // then finds the value equal to the cap and stops.
                if (mEdit.getText().length() > 0) {
                    int currentValue = Integer.parseInt(mEdit.getText().toString());
                    if (currentValue > biggestValue) {
                        String bv = String.valueOf(biggestValue);
                        mEdit.setText(bv);
                        mEdit.setSelection(bv.length());
                    }
                }
            } catch (NumberFormatException e) {
                // Text that is not an int, such as "1.5" or a number beyond the int range, is
                // cleared. The re-entrant call then sees empty text and does nothing.
                mEdit.setText("");
            }
        }
    }

}
