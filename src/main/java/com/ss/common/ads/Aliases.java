package com.ss.common.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Passes a call on to the next spelling of the same member. When the call comes round the ring of
 * spellings back to a default already under way on the same object (no spelling is overridden),
 * it ends there: nothing is done and a getter gives its fallback.
 */
final class Aliases {
    private static final ThreadLocal<List<Object[]>> ACTIVE = ThreadLocal.withInitial(ArrayList::new);

    private Aliases() {
    }

    static void pass(Object owner, String from, Runnable next) {
        pass(owner, from, () -> {
            next.run();
            return null;
        }, null);
    }

    static <T> T pass(Object owner, String from, Supplier<T> next, T fallback) {
        List<Object[]> active = ACTIVE.get();
        for (Object[] call : active) {
            if (call[0] == owner && call[1].equals(from)) {
                return fallback;
            }
        }
        Object[] call = {owner, from};
        active.add(call);
        try {
            return next.get();
        } finally {
            active.remove(call);
        }
    }
}
