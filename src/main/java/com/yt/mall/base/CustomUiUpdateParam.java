/*
 * Collects top bar changes as a list of typed params that share one marker interface. Each nested
 * param class extends ActionUpdateParam, so it carries name, colour, size and style, plus its own
 * fields such as a drawable or resource id. Builder adds params one at a time, skips null and
 * repeated instances, and build() passes its list on as is.
 */
package com.yt.mall.base;

import java.util.ArrayList;
import java.util.List;

public class CustomUiUpdateParam {
    private List<IUpdateParam> mUpdateParamList;

    /**
     * Keeps the given list reference as is; it is null when the Builder received no params.
     */
    public CustomUiUpdateParam(List<IUpdateParam> updateParamList) {
        mUpdateParamList = updateParamList;
    }

    public List<IUpdateParam> getUpdateParamList() {
        return mUpdateParamList;
    }

    /**
     * Marker with no methods; it only groups the param classes so they can share one list.
     */
    public interface IUpdateParam {
    }

    /**
     * drawableLeft starts true; the no-argument constructor keeps that and a drawableId of 0.
     */
    public static class LeftAreaDrawable extends ActionUpdateParam implements IUpdateParam {
        public int drawableId;
        public boolean drawableLeft = true;

        public LeftAreaDrawable() {
        }

        public LeftAreaDrawable(int drawableId, boolean drawableLeft) {
            this.drawableId = drawableId;
            this.drawableLeft = drawableLeft;
        }
    }

    /**
     * Same fields and defaults as LeftAreaDrawable, for the right area.
     */
    public static class RightAreaDrawable extends ActionUpdateParam implements IUpdateParam {
        public int drawableId;
        public boolean drawableLeft = true;

        public RightAreaDrawable() {
        }

        public RightAreaDrawable(int drawableId, boolean drawableLeft) {
            this.drawableId = drawableId;
            this.drawableLeft = drawableLeft;
        }
    }

    /**
     * This constructor and the ones below that take a String set only the inherited name; every
     * other inherited field keeps its default.
     */
    public static class RightArea2 extends ActionUpdateParam implements IUpdateParam {
        public RightArea2() {
        }

        public RightArea2(String name) {
            this.name = name;
        }
    }

    public static class RightArea extends ActionUpdateParam implements IUpdateParam {
        public RightArea() {
        }

        public RightArea(String name) {
            this.name = name;
        }
    }

    public static class LeftArea2 extends ActionUpdateParam implements IUpdateParam {
        public LeftArea2() {
        }

        public LeftArea2(String name) {
            this.name = name;
        }
    }

    public static class LeftArea extends ActionUpdateParam implements IUpdateParam {
        public LeftArea() {
        }

        public LeftArea(String name) {
            this.name = name;
        }
    }

    /**
     * needSearch starts false for both constructors.
     */
    public static class Title extends ActionUpdateParam implements IUpdateParam {
        public Title() {
        }

        public Title(String name) {
            this.name = name;
        }

        /**
         * Topbar 支持搜索
         */
        public boolean needSearch;

    }

    public static class TitleIcon extends ActionUpdateParam implements IUpdateParam {
        /**
         * icon 连接
         */
        public String icon;

        public TitleIcon() {
        }

        /**
         * Stores the icon string only; the inherited name stays null.
         */
        public TitleIcon(String icon) {
            this.icon = icon;
        }

    }

    public static class ImgTitle extends ActionUpdateParam implements IUpdateParam {
        /**
         * Resource id
         */
        public int resId;

        public ImgTitle() {
        }

        /**
         * Stores a resource id; the no-argument form leaves it at 0.
         */
        public ImgTitle(int resId) {
            this.resId = resId;
        }
    }

    /**
     * topbar中间布局，title下的一行文字
     */
    public static class SubTitle extends ActionUpdateParam implements IUpdateParam {
        public SubTitle() {
        }

        public SubTitle(String name) {
            this.name = name;
        }

    }

    public static class BackgroundDrawable extends ActionUpdateParam implements IUpdateParam {
        public int drawableId;

        /**
         * Only constructor, so every instance carries a drawable id.
         */
        public BackgroundDrawable(int drawableId) {
            this.drawableId = drawableId;
        }
    }
    /**
     * Each constructor sets only one field: ToolbarBgRes(true) leaves colorRes at 0, and
     * ToolbarBgRes(R.color.x) leaves isFullScreen false.
     */
    public static class ToolbarBgRes extends ActionUpdateParam implements IUpdateParam {
        public int colorRes;
        public boolean isFullScreen;
        public ToolbarBgRes(boolean isFullScreen) {
            this.isFullScreen = isFullScreen;
        }
        public ToolbarBgRes(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public static class Builder {
        private List<IUpdateParam> mUpdateParamList;

        /**
         * Null params are ignored. None of these classes overrides equals, so contains() matches
         * the same instance only: adding one Title object twice keeps one entry, while two
         * separate Title objects both stay.
         */
        public Builder addParam(IUpdateParam updateParam) {
            if (updateParam != null) {
                ensureList();
                if (!mUpdateParamList.contains(updateParam)) {
                    mUpdateParamList.add(updateParam);
                }
            }
            return this;
        }

        /**
         * Gives a null list when addParam never received a non-null param, since the list is only
         * created on the first add.
         */
        public CustomUiUpdateParam build() {
            return new CustomUiUpdateParam(mUpdateParamList);
        }

        /**
         * Creates the list on first use, which is why build() can pass on null.
         */
        private void ensureList() {
            if (mUpdateParamList == null) {
                mUpdateParamList = new ArrayList<>();
            }
        }
    }
}
