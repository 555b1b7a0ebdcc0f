package w5;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks under the name the callers import: the name comes first, then the value.
 */
public final class e_2 {
    private e_2() {
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void e(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void f(String parameter, Object value) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }
}
