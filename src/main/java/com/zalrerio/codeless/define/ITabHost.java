package com.zalrerio.codeless.define;

import androidx.fragment.app.Fragment;

/**
 * A page holding several tab fragments; only the selected one is traced.
 */
public interface ITabHost {
    Fragment getSelectedPage();
}
