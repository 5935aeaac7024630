/*
 * Wraps the list of slot updates as given; the list is not copied. The nested subclasses add no
 * fields, so a reader can tell an item's slot only by its runtime class.
 */
package com.zalrerio.view.toolbar;

import java.util.List;

/**
 * The toolbar slots to redraw, each a subclass naming its slot.
 */
public class CustomUiUpdateParam {
    private final List<ActionUpdateParam> updateParamList;

    public CustomUiUpdateParam(List<ActionUpdateParam> updateParamList) {
        this.updateParamList = updateParamList;
    }

    public List<ActionUpdateParam> getUpdateParamList() {
        return updateParamList;
    }

    public static class Title extends ActionUpdateParam {
    }

    public static class LeftArea extends ActionUpdateParam {
    }

    public static class LeftArea2 extends ActionUpdateParam {
    }

    public static class RightArea extends ActionUpdateParam {
    }

    public static class RightArea2 extends ActionUpdateParam {
    }
}
