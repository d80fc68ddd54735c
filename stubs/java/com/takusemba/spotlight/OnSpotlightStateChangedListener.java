// Stand-in for Spotlight 1.x (com.github.takusemba:spotlight): told when the spotlight shows and ends.
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
