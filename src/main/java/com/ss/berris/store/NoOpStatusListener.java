/*
 * Singleton one-argument Kotlin function that takes an IConfigBridge.Status and returns Unit
 * without acting; EarnPointsDialog holds INSTANCE until setCallbackAndShow replaces it.
 */
package com.ss.berris.store;

import indi.shinado.piping.bridge.IConfigBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// default status callback that ignores the status
final class NoOpStatusListener extends Lambda<Unit> implements Function1<IConfigBridge.Status, Unit> {
  public static final NoOpStatusListener INSTANCE = new NoOpStatusListener();

  NoOpStatusListener() {
    // The 1 passed to Lambda declares the function's arity of one argument.
    super(1);
  }

  @Override
  public Unit invoke(IConfigBridge.Status status) {
    return Unit.INSTANCE;
  }
}
