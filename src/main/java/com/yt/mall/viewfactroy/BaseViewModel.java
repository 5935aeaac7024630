/*
 * Base for view holders that inflate their own layout and keep the Activity, plus the Fragment
 * when created from one. The three-argument constructor resolves the owner, inflates
 * setLayoutResId() into parent, then calls onInit. reInit repeats onInit on the same view.
 */
package com.yt.mall.viewfactroy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public abstract class BaseViewModel {
    /**
     * transient keeps these view and host references out of Java serialization and Gson output.
     */
    protected transient Fragment mFragment;
    protected transient AppCompatActivity mActivity;
    public transient View mRootView = null;


    public BaseViewModel() {
    }

    /**
     * onInit runs inside this super-constructor, before a subclass's own field initializers and
     * constructor body, so it must not rely on them.
     */
    public BaseViewModel(LifecycleOwner owner, ViewGroup parent, boolean attach) {
        if (owner instanceof AppCompatActivity) {
            this.mActivity = (AppCompatActivity) owner;
        } else {
            if (owner instanceof Fragment) {
                Fragment fragment = (Fragment) owner;
                this.mActivity = (AppCompatActivity) fragment.getActivity();
                this.mFragment = fragment;
            } else {
                throw new RuntimeException("Only support AppCompatActivity and Fragment V7 currently");
            }
        }
        createView(parent, attach);
    }


    private void createView(ViewGroup parent, boolean attach) {
        mRootView = LayoutInflater.from(mActivity).inflate(setLayoutResId(), parent, attach);
        onInit();
    }

    public AppCompatActivity getActivity() {
        return this.mActivity;
    }

    public Fragment getFragment() {
        return this.mFragment;
    }

    /**
     * The Fragment takes precedence over the Activity; an instance built with the no-argument
     * constructor has neither and throws.
     */
    public LifecycleOwner getLifecycleOwner() {
        if (mFragment != null) {
            return mFragment;
        } else if (mActivity != null) {
            return mActivity;
        }
        throw new RuntimeException("wtf");
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Does not reinflate; mRootView stays the same view.
     */
    public void reInit() {
        onInit();
    }

    /**
     * 设置各种数据，在该方法中，请不要简单的获引用，请深层拷贝一份，确保对象销毁时，不会影响其他地方
     */
    protected abstract void onInit();

    public abstract int setLayoutResId();

    /**
     * Both helpers read resources through mActivity, so they need an instance created with an
     * owner.
     */
    public String getString(int resId) {
        return getActivity().getResources().getString(resId);
    }

    public int getColor(int resId) {
        return getActivity().getResources().getColor(resId);
    }
}
