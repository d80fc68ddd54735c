/*
 * A shared zero-argument function object that does nothing and returns Unit; RedeemPremium.redeem
 * passes it as the completion action, so nothing runs after the flow ends.
 */
package com.ss.berris.accounts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public Unit invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
    }

    NoOpAction() {
        super(0);
    }
}
