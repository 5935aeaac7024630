/*
 * Dialog fragment for sharing a product's Share object to WeChat friends or WeChat Moments.
 * getInstance passes the Share as a Parcelable argument, and onCreate restores it. Each share
 * button writes a platform name into the object's media field. shareTo then copies title, content,
 * detail URL and image URL into a ShareEntry, hides the dialog and hands the entry to ShareUtil.
 * Tapping the root view or the arrow only hides the dialog.
 */
package com.zalrerio.laidianba.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.laidianba.R;
import com.zalrerio.laidianba.model.Share;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;

/**
 * Class Note: 分享dlg
 *
 */

public class LDBShareDialogFragment extends BaseDialogFragment {

    private static final String TAG = "LDBShareDialogFragment";

    public static final String SHARE_OBJECT = "share_object";

    private Share mShareObject;

    /**
     * Use this instead of the constructor: Android saves fragment arguments when it recreates a
     * fragment, so the Share can be read back in onCreate.
     */
    public static LDBShareDialogFragment getInstance(Share shareObject) {
        LDBShareDialogFragment dialogFragment = new LDBShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SHARE_OBJECT, shareObject);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        setStyle(STYLE_NO_TITLE, R.style.contextMenu);

        Bundle bundle = getArguments();
        // Without arguments there is no Share to send, so the dialog is hidden immediately.
        if (null != bundle) {
            mShareObject = bundle.getParcelable(SHARE_OBJECT);
        } else {
            hideDialogFragment(LDBShareDialogFragment.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ldb_fragment_share, container, false);
        Animation enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.context_menu_enter);
        // The enter animation is attached to the inner container, so it plays on that panel when
        // it is first drawn.
        view.findViewById(R.id.container).setAnimation(enterAnimation);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ll_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                shareToWechat();
            }
        });

        view.findViewById(R.id.ll_wx_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                shareToMoment();
            }
        });

        // A click that reaches the root view, instead of one of the buttons, hides the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                hideDialogFragment(LDBShareDialogFragment.this);
            }
        });

        view.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                hideDialogFragment(LDBShareDialogFragment.this);
            }
        });
    }

    /**
     * This changes the shared mShareObject itself, so media stays set to whichever platform was
     * chosen last.
     */
    public void shareToWechat() {
        // share client
        mShareObject.media = "Wechat";
        shareTo(mShareObject);
    }

    public void shareToMoment() {
        mShareObject.media = "WechatMoments";
        shareTo(mShareObject);
    }

    private void shareTo(Share share) {
        if (share == null) {
            return;
        }
        ShareEntry entry = new ShareEntry();
        entry.title = share.title;
        entry.text = share.content;
        entry.description = share.content;
        entry.shareUrl = share.detailUrl;
        // The media string, "Wechat" or "WechatMoments" from the buttons, is turned into a
        // platform value by covertPlatform. content fills both text and description.
        entry.platform = entry.covertPlatform(share.media);
        entry.imageUrl = share.imgUrl;
        // The dialog is hidden before the share call, so it is already closing when the share flow
        // begins.
        hideDialogFragment(this);
        ShareUtil.getInstance().shareThirdPlatform(entry);
    }
}
