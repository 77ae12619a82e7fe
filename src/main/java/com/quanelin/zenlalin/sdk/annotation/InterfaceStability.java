/*
 * Holds three documented marker annotations labelling an interface as stable, evolving or
 * unstable; the private constructor blocks instantiation.
 */
package com.quanelin.zenlalin.sdk.annotation;

import java.lang.annotation.Documented;

public final class InterfaceStability {

    private InterfaceStability() {

    }

    /**
     * 稳定
     */
    @Documented
    public @interface Stable {
    }

    /**
     * 变更中
     */
    @Documented
    public @interface Evolving {
    }

    /**
     * 不稳定
     */
    @Documented
    public @interface Unstable {
    }
}
