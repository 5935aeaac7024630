/*
 * Static helpers that each build one fragment transaction (add, replace, remove, hide, show, or
 * hide-then-add), optionally push it onto the back stack, and commit it with
 * commitAllowingStateLoss. Every method catches all exceptions, logging them in most cases and
 * dropping them silently in a few, so callers never see a failure. The tag passed to add and
 * replace is also used as the back stack entry name, which is how removeAllFragments later finds
 * fragments to clear. The replace methods call removeAllFragments before their own replace.
 */
package com.yt.mall.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yt.mall.base.fragment.BaseFragment;
import com.yt.util.Logs;

import java.util.ConcurrentModificationException;

public class FragmentJumper {

    /**
     * Links the new fragment to the fragment now in the container, with request code -1, when that
     * one is a BaseFragment.
     */
    public static void addFragment(FragmentManager fragmentManager, @IdRes
            int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
        try {
            Fragment targetFragment = fragmentManager.findFragmentById(containerViewId);
            try {
                if (targetFragment instanceof BaseFragment) {
                    fragment.setTargetFragment(targetFragment, -1);
                }
            } catch (ConcurrentModificationException e) {
                Logs.e("FragmentJumper", "error", e);
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerViewId, fragment, tag);
            if (addToBackStack) {
                // Naming the back stack entry after the tag lets removeAllFragments find this
                // fragment later.
                transaction.addToBackStack(tag);
            }
            // commitAllowingStateLoss does not throw once state is saved, but a commit made after
            // that can be lost when the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Unlike the first overload, this one does not set a target fragment.
     */
    public static void addFragment(FragmentManager fragmentManager, @IdRes
            int containerViewId, Fragment fragment, String tag, boolean addToBackStack, int animIn, int animOut, int animPopIn, int animPopOut) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Set before add() because custom animations only apply to operations added after
            // them.
            transaction.setCustomAnimations(animIn, animOut, animPopIn, animPopOut);
            transaction.add(containerViewId, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Creates the fragment from its class name and args, then uses the first addFragment, so the
     * target fragment link applies here as well.
     */
    public static void addFragment(FragmentManager fragmentManager, Context context, @IdRes
            int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args,
                                   String tag, boolean addToBackStack) {
        try {
            String className = fragmentClass.getName();
            // Any failure here, such as instantiation failing, is logged and
            // nothing is added.
            Fragment fragment = Fragment.instantiate(context, className, args);
            addFragment(fragmentManager, containerViewId, fragment, tag, addToBackStack);
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Adds every non-null fragment without a tag in one transaction, so one back stack pop
     * reverses them all; exceptions are dropped without logging.
     */
    public static void addFragments(FragmentManager fragmentManager, @IdRes
            int containerViewId, boolean addToBackStack, Fragment... fragments) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.add(containerViewId, fragment);
                }
            }
            if (addToBackStack) {
                // The entry has no name, so removeAllFragments cannot match fragments added here
                // by tag.
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Clears back-stacked fragments, then replaces whatever is in the container; failures are
     * logged.
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes
            int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace时清除之前的fragment
            removeAllFragments(fragmentManager, false);
            transaction.replace(containerViewId, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Same as the replace above with animations, but exceptions here are dropped without logging.
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes
            int containerViewId, Fragment fragment, String tag, boolean addToBackStack, int animIn, int animOut, int animPopIn, int animPopOut) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace时清除之前的fragment
            removeAllFragments(fragmentManager, false);
            // Set after the removal step, so those animations only affect the replace and not the
            // removals made by removeAllFragments.
            transaction.setCustomAnimations(animIn, animOut, animPopIn, animPopOut);
            transaction.replace(containerViewId, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the fragment from its class name and args, then uses the replace overload without
     * animations.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Context context, @IdRes
            int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args,
                                       String tag, boolean addToBackStack) {
        try {
            String className = fragmentClass.getName();
            Fragment fragment = Fragment.instantiate(context, className, args);
            // Failures to create the fragment are logged.
            replaceFragment(fragmentManager, containerViewId, fragment, tag, addToBackStack);
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Removes one fragment; exceptions are dropped without logging.
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Removes all non-null fragments in one transaction; exceptions are dropped without logging.
     */
    public static void removeFragments(FragmentManager fragmentManager, boolean addToBackStack, Fragment... fragments) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * 清空当前所有fragment
     *
     * @param fragmentManager 管理者
     * @param addToBackStack  是否加到backstack中
     */
    public static void removeAllFragments(FragmentManager fragmentManager, boolean addToBackStack) {
        // Only fragments whose tag equals a back stack entry name are removed, and the entries
        // themselves stay. For example, with entries named "A" and "B", count is 2 and the
        // fragments tagged "A" and "B" are removed.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Read before the loop; the loop only queues removals, so the entry count does not
            // change while iterating.
            int count = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                Fragment fragment = fragmentManager.findFragmentByTag(entry.getName());
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Hides the fragment without destroying it, so it keeps its state and showFragment can bring
     * it back.
     */
    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Hides all non-null fragments in one transaction.
     */
    public static void hideFragments(FragmentManager fragmentManager, boolean addToBackStack, Fragment... fragments) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Shows all non-null fragments in one transaction.
     */
    public static void showFragments(FragmentManager fragmentManager, boolean addToBackStack, Fragment... fragments) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.show(fragment);
                }
            }
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Hides the old fragment and adds the new one untagged in a single transaction, so one back
     * stack pop hides the new one's return and shows the old one again.
     */
    public static void openFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment oldFragment, Fragment newFragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(oldFragment);
            transaction.add(containerViewId, newFragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Animated form of openFragment above; the old fragment is hidden, not removed.
     */
    public static void openFragment(FragmentManager fragmentManager, @IdRes
            int containerViewId, Fragment oldFragment, Fragment newFragment, boolean addToBackStack, int animIn, int animOut, int animPopIn, int animPopOut) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // animations only apply to operations added after this call
            transaction.setCustomAnimations(animIn, animOut, animPopIn, animPopOut);
            transaction.hide(oldFragment);
            transaction.add(containerViewId, newFragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
    }

    /**
     * Returns null both when nothing is found and when the lookup throws.
     */
    public static Fragment findFragmentById(FragmentManager fragmentManager, @IdRes int id) {
        try {
            return fragmentManager.findFragmentById(id);
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
        return null;
    }

    /**
     * Returns null both when no fragment has the tag and when the lookup throws.
     */
    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        try {
            return fragmentManager.findFragmentByTag(tag);
        } catch (Exception e) {
            Logs.e("FragmentJumper", "error", e);
        }
        return null;
    }
}
