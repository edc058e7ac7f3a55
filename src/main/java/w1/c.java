package w1;

import checks.NullChecks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The fragments' short names for the null checks of {@link NullChecks}.
 */
public final class c {
    private c() {
    }

    public static void b(Object value) {
        NullChecks.checkNotNull(value);
    }

    /** Checks the value of an expression; the text names the expression in the error. */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        NullChecks.checkParameter(value, name);
    }

    public static void g(String propertyName) {
        NullChecks.throwUninitialized(propertyName);
    }
}
