/*
 * A shared UserInfo callback that ignores its argument; onUserLogin installs it after running the
 * pending callback, so further login events do not repeat a finished redeem.
 */
package com.ss.berris.accounts;

import indi.shinado.piping.account.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Login callback set after a login has been handled
final class ResetUserCallback extends Lambda<Unit> implements Function1<UserInfo, Unit> {
    public static final ResetUserCallback INSTANCE = new ResetUserCallback();

    @Override
    public Unit invoke(UserInfo userInfo) {
        handleUser(userInfo);
        return Unit.INSTANCE;
    }

    public final void handleUser(UserInfo userInfo) {
    }

    ResetUserCallback() {
        super(1);
    }
}
