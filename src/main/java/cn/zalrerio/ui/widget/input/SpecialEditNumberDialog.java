/*
 * Variant of EditNumberDialog that drops the range checks on typed and committed values: committed
 * text is reported as typed, plus stops only when number equals max, and minus stops at zero. Its
 * private handleCount and setCount only toggle the minus icon according to whether the value is
 * positive.
 */
package cn.zalrerio.ui.widget.input;

import android.content.Context;
import android.text.TextUtils;

public class SpecialEditNumberDialog extends EditNumberDialog {

    public SpecialEditNumberDialog(Context context) {
        super(context);
    }

    @Override
    public void checkBoundsNecessary() {
        // Shows number as it is, with no min or max pass.
        setCount(number);
    }

    @Override
    public void handleIncreaseEvent() {
        if (number == max) return;
        number += stepLength;
        editNum.setText(String.valueOf(number));
        handleCount(number);
    }

    @Override
    public void handleDecreaseEvent() {
        // Minus is refused at zero or below, and a step that lands under zero falls back to min.
        if (number <= 0) return;
        number = number - stepLength;
        if (number < 0)
            number = min;
        editNum.setText(String.valueOf(number));
        handleCount(number);
    }

    @Override
    protected void handleCommitEvent(String strNo) {
        if (!TextUtils.isEmpty(strNo)) {
            int no = Integer.parseInt(strNo);
            if (mListener != null)
                mListener.onEditNumberChanged(String.valueOf(no));
        }
    }

    @Override
    protected void checkOutOfBounds(int no) {
        number = no;
        textChangeFlag = true;
        handleCount(number);
    }

    private void handleCount(int count) {
        iconSub.setEnabled(count > 0);
    }

    private void setCount(int iNo) {
        editNum.setText(String.valueOf(iNo));
        iconSub.setEnabled(iNo > 0);
    }
}
