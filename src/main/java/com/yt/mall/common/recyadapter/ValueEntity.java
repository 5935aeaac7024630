/*
 * Pairs a value read for a view with the annotations found on its source, and applies the first
 * VisibleForView rule to that view's visibility. The caller uses the boolean result to decide
 * whether it should still write the value into the view.
 */
package com.yt.mall.common.recyadapter;

import android.text.TextUtils;
import android.view.View;

import com.yt.mall.common.recyadapter.annotations.VisibleForView;

import java.lang.annotation.Annotation;

public class ValueEntity {

    public Annotation[] annotations;
    public Object value;

    /**
     * 根据 VisibleForView 注解设置显隐，返回 true 表示无需再为 view 设置值
     */
    public boolean handleAnnotation(View view) {

        String vValue = "";

        // A null value counts as empty text, so a not_null rule hides the view.
        if (value != null) vValue = value.toString();

        if (annotations != null) {
            for (int i = 0; i < annotations.length; i++) {


                Annotation annotation = annotations[i];

                if (annotation instanceof VisibleForView) {

                    VisibleForView visibleForView = (VisibleForView) annotation;

                    String key = visibleForView.value();
                    boolean returnFlag = visibleForView.setValue();


                    if ("not_null".equals(key)) {

                        int visibility = TextUtils.isEmpty(vValue) ? View.GONE : View.VISIBLE;

                        view.setVisibility(visibility);

                    } else {

                        // Any other key must equal the value's text exactly: with key "1", the
                        // view shows only when the value prints as "1".
                        int visibility = key.equals(vValue) ? View.VISIBLE : View.GONE;

                        view.setVisibility(visibility);
                    }

                    // Only the first VisibleForView annotation is applied. The result is true
                    // (skip writing) when setValue is false or the view was hidden; with setValue
                    // true and a visible view it is false, so the caller still binds the value.
                    if (!returnFlag || view.getVisibility() == View.GONE) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
