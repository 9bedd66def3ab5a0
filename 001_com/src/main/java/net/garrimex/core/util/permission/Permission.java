package net.garrimex.core.util.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method that gets the result of a permission request: (Result, IPermissionCallback, int). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    int requestCode();

    enum Result {
        GRANTED,
        /** Nothing to ask for. */
        NONE,
        DENIED,
        /** Denied; the system suggests explaining why it is needed. */
        RATIONAL,
        /** Denied for good: only the app settings can grant it. */
        GO_SETTING
    }
}
