/*
 * Shows a centred dialog for editing a number, with minus and plus icons, a text field and cancel
 * and commit buttons, and keeps the value inside min and max. Bounds from initBounds and the digit
 * limit from maxInputLength must be set before the dialog is first shown, because onCreate reads
 * them when it builds the view; setStepLength takes effect from the next tap. Typed text is
 * rechecked and clamped in afterTextChanged, the icons step by stepLength, and handleCount enables
 * or disables the icons at the bounds. Commit clamps once more, reports the value as a string to
 * OnEditNumberListener and dismisses the dialog.
 */
package cn.zalrerio.ui.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;

public class EditNumberDialog extends Dialog implements View.OnClickListener {
    /**
     * Starts at 0, which initView shows as an empty field.
     */
    protected int number; //数量
    protected int min; //最小值
    protected int max = Integer.MAX_VALUE; //最大值
    /**
     * Enforced through a LengthFilter; the default of 6 allows values up to 999999.
     */
    protected int maxInputLength = 6; //最大输入位数
    protected IconTextView iconSub;
    protected IconTextView iconPlus;
    protected EditText editNum;
    protected TextView tvCancel;
    protected TextView tvCommit;
    protected OnEditNumberListener mListener;
    protected Context context;
    /**
     * setStepLength turns any value below 1 into 1.
     */
    protected int stepLength = 1;//每次加减多少

    public EditNumberDialog(Context context) {
        super(context, R.style.YTEditNumDialog);
        this.context = context;
    }

    /**
     * Only stores the values; checkBoundsNecessary, which initView runs during onCreate, applies
     * them to the view.
     */
    public void initBounds(int number, int min, int max) {
        this.number = number;
        this.min = min;
        this.max = max;
    }

    public void maxInputLength(int maxLen) {
        this.maxInputLength = maxLen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.ytui_dialog_edit_num);
        initView(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {
            int screenWidth = getScreenWidth(context);
            Window window = getWindow();
            // Width is 70% of the screen, e.g. 1080 px gives 756 px. A reported width of 100 px or
            // less falls back to MATCH_PARENT.
            window.setLayout(screenWidth > 100 ? (int) (screenWidth * 0.7f) : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void initView(Context context) {
        iconSub = findViewById(R.id.icon_sub);
        iconPlus = findViewById(R.id.icon_plus);
        editNum = findViewById(R.id.edit_num);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCommit = findViewById(R.id.tv_commit);

        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        iconPlus.setOnClickListener(this);
        iconSub.setOnClickListener(this);

        //必须在对No进行操作之前调用此方法
        checkBoundsNecessary();

        // Once the bounds pass has run, a value of 0 shows as an empty field, and any other value
        // is shown with the cursor at its end.
        String text = String.valueOf(number);
        if (!TextUtils.isEmpty(text)) {
            if ("0".equals(text)) {
                editNum.setText("");
            } else {
                editNum.setText(text);
                editNum.setSelection(text.length());
            }
        }
        editNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables only the minus icon and leaves number unchanged.
                String strNo = editNum.getText().toString().trim();
                if (TextUtils.isEmpty(strNo)) {
                    iconSub.setEnabled(false);
                } else {
                    editNum.setSelection(strNo.length());
                    int no = Integer.parseInt(strNo);
                    // When checkOutOfBounds has just rewritten the text itself, this nested call
                    // sees the flag and skips the recheck. The flag is then cleared either way.
                    if (!textChangeFlag) {
                        checkOutOfBounds(no);
                    }
                }
                textChangeFlag = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_commit) {
            // Commit passes the raw text on and then always dismisses, even when the field is
            // empty and nothing is reported.
            String strNo = editNum.getText().toString().trim();
            handleCommitEvent(strNo);
            dismiss();
        } else if (id == R.id.icon_sub) {
            handleDecreaseEvent();
        } else if (id == R.id.icon_plus) {
            handleIncreaseEvent();
        }
    }

    protected void handleIncreaseEvent() {
        // Steps and then clamps: with max 10, number 9 and step 3, the value becomes 12 and is cut
        // to 10. The setText also triggers afterTextChanged, which checks the bounds again.
        if (number == max) return;
        number += stepLength;
        if (number > max)
            number = max;
        editNum.setText(String.valueOf(number));
        handleCount(number);
    }

    protected void handleDecreaseEvent() {
        if (number == min) return;
        number = number - stepLength;
        if (number < min)
            number = min;
        editNum.setText(String.valueOf(number));
        handleCount(number);
    }

    protected void handleCommitEvent(String strNo) {
        if (!TextUtils.isEmpty(strNo)) {
            int no = Integer.parseInt(strNo);
            // Clamps into the range, e.g. with min 1 and max 10 an entry of 15 is reported as
            // "10". The number field itself is not updated here.
            if (no <= min)
                no = min;
            else if (no >= max)
                no = max;
            if (mListener != null)
                mListener.onEditNumberChanged(String.valueOf(no));
        }
    }

    private void handleCount(int count) {
        // Inside the range both icons are enabled; at or past a bound, only the icon pointing
        // outward is disabled.
        if ((count > min) && (count < max)) {
            iconPlus.setEnabled(true);
            iconSub.setEnabled(true);
        } else if (count <= min) {
            iconSub.setEnabled(false);
            iconPlus.setEnabled(true);
        } else if (count >= max) {
            iconPlus.setEnabled(false);
            iconSub.setEnabled(true);
        }
    }

    protected boolean textChangeFlag; //避免TextChangedListener循环调用出现死循环现象

    protected void checkOutOfBounds(int no) {
        // Stores the typed value, then replaces out-of-range text with the bound, e.g. typing 50
        // with max 10 rewrites the field to 10.
        number = no;
        if (number > max) {
            textChangeFlag = true;
            editNum.setText(String.valueOf(max));
            number = max;
        }
        if (number < min) {
            textChangeFlag = true;
            editNum.setText(String.valueOf(min));
            number = min;
        }
        handleCount(number);
    }

    /**
     * 设置 最小
     */
    private void setMin(int iMin) {
        // Raises number to the minimum when it is at or below it, then writes the current number
        // into the field.
        if (iMin < number)//当前库存大于修改的最小值
            iconSub.setEnabled(true);
        if (number <= iMin) {//当前库存小于或等于修改的最小值
            number = iMin;
            iconSub.setEnabled(false);
        }
        editNum.setText(String.valueOf(number));
    }

    /**
     * 设置 库存数量
     *
     * @param iNo 数量
     */
    private void setCount(int iNo) {
        // Only values strictly inside the range are written back; a value equal to a bound just
        // disables the matching icon.
        if ((iNo > min) && (iNo < max)) {
            number = iNo;
            iconSub.setEnabled(true);
            iconPlus.setEnabled(true);
            editNum.setText(String.valueOf(iNo));
        }

        if ((number == min)) {//如果是最小值
            iconSub.setEnabled(false);
        }

        if ((number == max)) {//如果是最大值
            iconPlus.setEnabled(false);
        }
    }

    /**
     * 设置最大
     */
    private void setMax(int iMax) {
        // Lowers number to the maximum without touching the text; initView writes the final number
        // afterwards.
        if (iMax > number)//当前库存小于修改的最大值
            iconPlus.setEnabled(true);
        else {//当前库存大于或等于修改的最大值
            number = iMax;
            iconPlus.setEnabled(false);
        }
    }

    /**
     * Runs min, then max, then count. For example, with min 1, max 10 and number 15, the value
     * ends as 10 with plus disabled.
     */
    public void checkBoundsNecessary() {
        setMin(min);
        setMax(max);
        setCount(number);
    }

    public void setStepLength(int stepLength) {
        this.stepLength = stepLength > 0 ? stepLength : 1;
    }

    public void showWithKeyboard() {
        show();
        // The delay lets show() finish creating the views before the soft keyboard is requested
        // for editNum, 300 ms later.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editNum, 0);
            }
        }, 300);
    }

    /**
     * Reads the default display metrics through the application context and returns the width in
     * pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public interface OnEditNumberListener {
        void onEditNumberChanged(String count);
    }

    public void setOnEditNumberListener(OnEditNumberListener listener) {
        this.mListener = listener;
    }
}
