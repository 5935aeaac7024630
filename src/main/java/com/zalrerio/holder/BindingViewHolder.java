package com.zalrerio.holder;

import androidx.viewbinding.ViewBinding;

/**
 * BaseViewHolder built from a view binding; OneAdapter inflates the binding class named by the
 * holder's constructor.
 */
public abstract class BindingViewHolder<T, B extends ViewBinding> extends BaseViewHolder<T> {

    private final B binding;

    public BindingViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
