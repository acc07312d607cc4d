/*
 * Builds loading-indicator views and turns an indicator type name into an Indicator instance by
 * reflection, caching one instance per name. A bare name is looked up in the indicators subpackage
 * of AVLoadingIndicatorView's package. A name containing a dot is used as a full class name.
 */
package com.wallet.core.ui.loader;

import android.content.Context;

import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.Indicator;

import java.util.WeakHashMap;

/**
 * 创建动画效果类
 * 动画 View
 */

final class LoaderCreator {

    /**
     * Cache keyed by type name; because it is a WeakHashMap, an entry can drop out once its key
     * string is unreachable, and the indicator is then rebuilt.
     */
    private static final WeakHashMap<String, Indicator> LOADING_MAP = new WeakHashMap<>();

    static AVLoadingIndicatorView create(String type, Context context) {

        final AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        // A name that fails to resolve stores null, so resolution is tried again on every later
        // call with that name.
        if (LOADING_MAP.get(type) == null) {
            final Indicator indicator = getIndicator(type);
            LOADING_MAP.put(type, indicator);
        }
        avLoadingIndicatorView.setIndicator(LOADING_MAP.get(type));
        return avLoadingIndicatorView;
    }

    private static Indicator getIndicator(String name) {
        if (name == null || name.isEmpty()) {
            //返回为空
            return null;
        }
        final StringBuilder drawableClassName = new StringBuilder();
        // Example: "Foo" becomes <AVLoadingIndicatorView package>.indicators.Foo, while "a.b.Foo"
        // is used unchanged.
        if (!name.contains(".")) {
            final String defaultPackageName = AVLoadingIndicatorView.class.getPackage().getName();
            drawableClassName.append(defaultPackageName)
                    .append(".indicators")
                    .append(".");
        }
        drawableClassName.append(name);
        try {
            final Class<?> drawableClass = Class.forName(drawableClassName.toString());
            // newInstance needs an accessible no-argument constructor; a missing class, a failed
            // cast or a failed construction is printed and yields null.
            return (Indicator) drawableClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
