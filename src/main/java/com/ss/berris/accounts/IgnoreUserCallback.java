/*
 * A shared one-argument function object that takes a UserInfo and does nothing with it;
 * RedeemPremium starts with it as its login callback, so a login event that arrives before any
 * redeem changes nothing.
 */
package com.ss.berris.accounts;

import indi.shinado.piping.account.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Login callback used while no redeem is waiting for a login
final class IgnoreUserCallback extends Lambda<Unit> implements Function1<UserInfo, Unit> {
    public static final IgnoreUserCallback INSTANCE = new IgnoreUserCallback();

    @Override
    public Unit invoke(UserInfo userInfo) {
        handleUser(userInfo);
        return Unit.INSTANCE;
    }

    public final void handleUser(UserInfo userInfo) {
    }

    IgnoreUserCallback() {
        super(1);
    }
}
