package com.zalrerio.holder;

/**
 * Generated per module (com.zalrerio.holder.generate.&lt;module&gt;): registers the module's
 * data classes with their holders through OneAdapter.globalRegister.
 */
public interface HolderRegister {
    void register();
}
