/*
 * A dialog fragment that the user cannot cancel, showing scrollable agreement text, a tappable
 * "agree" row with a check icon, and a commit button. The check state is kept as a Boolean tag on
 * iconCheck. Tapping the row flips that tag and switches the icon and commit background between
 * gray and red. Commit calls the listener only when the tag is true and otherwise shows a toast
 * asking the user to read and agree.
 */
package cn.zalrerio.login.mall.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.login.mall.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;

public class ServiceAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private OnServiceAgreeListener mListener;            //按钮点击事件监听器
    private View root;
    private TextView tvCommit;
    private IconTextView iconCheck;
    /**
     * Re-entry guard: while one onClick is running, a nested onClick returns at once. The finally
     * block clears it on every exit path.
     */
    boolean flag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.choiceDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.layout_dialog_service_agreement, container, false);
        TextView agreement = root.findViewById(R.id.tv_agreement);
        LinearLayout agree_container = root.findViewById(R.id.agree_container);
        agreement.setMovementMethod(ScrollingMovementMethod.getInstance());      //设置滚动
        iconCheck = root.findViewById(R.id.check_agree);
        // Starts unchecked; this tag is the only record of the check state that onClick reads.
        iconCheck.setTag(false);
        tvCommit = root.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        agree_container.setOnClickListener(this);
        return root;
    }


    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        try{
            if (flag) return;
            flag = true;
            int id = view.getId();
            if (id == R.id.agree_container) {
                // A missing tag counts as unchecked, so the first tap switches to the checked, red
                // state.
                boolean selected = iconCheck.getTag() != null && (boolean) iconCheck.getTag();
                if (selected) {
                    iconCheck.setText(ResourceUtil.getString(R.string.check_circle));
                    iconCheck.setTextColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                    tvCommit.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                    iconCheck.setTag(false);
                } else {
                    iconCheck.setText(ResourceUtil.getString(R.string.check_selected));
                    iconCheck.setTextColor(ResourceUtil.getColor(R.color.red_main));
                    tvCommit.setBackgroundColor(ResourceUtil.getColor(R.color.red_main));
                    iconCheck.setTag(true);
                }
            } else if (id == R.id.tv_commit) {
                // Without a tag, commit does nothing: no toast and no callback.
                if (iconCheck.getTag() == null) {
                    return;
                }
                boolean checked = (boolean) iconCheck.getTag();
                if(!checked){
                    ToastUtils.showShortToast(R.string.read_agree);
                    return;
                }
                // The listener is optional; with none set, a checked commit has no effect, and the
                // dialog is not dismissed here.
                if (mListener != null && checked) {
                    mListener.agree();
                }
            }
        }finally {
            flag = false;
        }

    }

    public interface OnServiceAgreeListener {
        void agree();
    }

    public void setServiceAgreeListener(OnServiceAgreeListener onIconCheckCommitListener) {
        mListener = onIconCheckCommitListener;
    }

}
