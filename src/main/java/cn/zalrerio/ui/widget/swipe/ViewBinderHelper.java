/*
 * Each row binds a layout to an id. The helper records the layout under that id and restores the
 * row's open or closed state without animation. The layout's state listener then keeps the set of
 * open ids current. With openOnlyOne set, opening one row closes every other recorded open row.
 */
package cn.zalrerio.ui.widget.swipe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each list row's open/closed swipe state by an id across view recycling, and can limit the
 * list to one open row.
 */
public class ViewBinderHelper {
    private final Map<String, YTSwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(YTSwipeRevealLayout layout, String id) {
        // A recycled layout is first removed from under its old id, so one layout maps to only one
        // id.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        // The listener is cleared before the state is restored, so the open(false) or close(false)
        // here does not change openIds.
        layout.setOnStateChangeListener(null);
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
        layout.setOnStateChangeListener((l, open) -> {
            if (open) {
                if (openOnlyOne) {
                    // A copy is iterated because closing other rows runs their listeners, which
                    // remove entries from openIds.
                    for (String other : new HashSet<>(openIds)) {
                        YTSwipeRevealLayout otherLayout = layouts.get(other);
                        if (otherLayout != null && otherLayout != l) otherLayout.close(true);
                    }
                    // Clearing also drops open ids whose rows are no longer bound, before this
                    // row's id is added back.
                    openIds.clear();
                }
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
        });
    }

    public int getOpenCount() {
        return openIds.size();
    }

    public void closeAllLayout() {
        // A copy is iterated because each close runs a listener that removes from openIds.
        for (String id : new HashSet<>(openIds)) {
            YTSwipeRevealLayout layout = layouts.get(id);
            if (layout != null) layout.close(true);
        }
        openIds.clear();
    }
}
