/*
 * Singleton guard that reports itself disabled and, in requireContext, only rejects a null
 * context.
 */
package app.guard;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextGuard {
    public static final ContextGuard INSTANCE = new ContextGuard();

    private ContextGuard() {
    }

    public final boolean isEnabled() {
        return false;
    }

    public final void requireContext(Context context) {
        // Throws when context is null; otherwise nothing happens.
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
