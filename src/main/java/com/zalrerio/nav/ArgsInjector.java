package com.zalrerio.nav;

import java.util.Map;

/**
 * Implemented by the {@code <Target>$$ArgsInjector} class beside an activity or fragment. Nav uses
 * {@link #getParamTypes()} (argument name -> {@link com.zalrerio.nav.annotation.FieldType} ordinal)
 * to type the arguments of a link, and {@link Nav#inject(Object)} calls {@link #inject(Object)}.
 */
public interface ArgsInjector {
    void inject(Object target);

    Map<String, Integer> getParamTypes();
}
