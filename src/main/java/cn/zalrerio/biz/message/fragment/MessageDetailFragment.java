/*
 * Shows one notice in a fragment driven by a presenter. getInstance stores the page title in the
 * arguments, and initCustomConfig puts it in the top bar. initView binds the three text views and
 * initData asks the presenter to start. The presenter then answers through displayContent or
 * showError, and it is destroyed with the fragment.
 */
package cn.zalrerio.biz.message.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.biz.message.R;
import cn.zalrerio.biz.message.contract.MessageDetailContract;
import cn.zalrerio.biz.message.model.MessageDetail;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;

/**
 * Shows one notice: the page title from the link, then the notice's own title, time and body.
 */
public class MessageDetailFragment extends BaseFragment implements MessageDetailContract.View {
    private MessageDetailContract.Presenter mPresenter;
    private TextView titleTv, timeTv, contentTv;

    public static MessageDetailFragment getInstance(String title) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.msg_fragment_message_detail;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        // Without arguments, for example when the fragment was not built through getInstance, the
        // top bar gets a null title instead of failing.
        config.mTopbarMiddleAreaName = getArguments() == null ? null : getArguments().getString("title");
        return config;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleTv = view.findViewById(R.id.titleTv);
        timeTv = view.findViewById(R.id.timeTv);
        contentTv = view.findViewById(R.id.contentTv);
    }

    @Override
    public void initData() {
        // setPresenter has to be called before initData; otherwise nothing loads and the page
        // stays blank.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void displayContent(MessageDetail d) {
        titleTv.setText(d.title);
        timeTv.setText(d.createTimeStr);
        // The body is HTML and goes through Html.fromHtml; a null body clears the text view
        // instead of being passed to fromHtml.
        contentTv.setText(d.content == null ? null : Html.fromHtml(d.content));
    }

    @Override
    public void setPresenter(MessageDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNoNetwork() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String errorMessage) {
        // An error replaces only the body text, so the title and time views keep whatever they
        // already held.
        contentTv.setText(errorMessage);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
