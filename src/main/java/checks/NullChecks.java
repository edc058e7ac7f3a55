/*
 * Static wrappers pass each call unchanged to Kotlin's Intrinsics, so Java code can run the same
 * null checks and equality test that compiled Kotlin uses. The private constructor stops anyone
 * making an instance.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin の null 検査をアプリのコードから呼ぶための窓口です。
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Always throws, reporting that the named lateinit property has not been set yet.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** The text names the checked expression in the error. */
    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Handles null: two nulls are equal, and otherwise first.equals(second) decides the result.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
