// Stand-in for the Lancet AOP runtime (build-time weaver, not served by any registry): compile-only.
// The weaver would replace these calls with the hooked original; without it they cannot run.
package com.hairysnow.lancet.base;

public final class Origin {

    private Origin() {
    }

    public static Object call() {
        throw new UnsupportedOperationException("Lancet Origin.call() outside woven code");
    }

    public static void callVoid() {
        throw new UnsupportedOperationException("Lancet Origin.callVoid() outside woven code");
    }
}
