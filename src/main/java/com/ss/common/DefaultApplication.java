package com.ss.common;

/**
 * The manifest's application. CommonApplication's start preloads the remote config.
 */
public class DefaultApplication extends CommonApplication {

    public static DefaultApplication getInstance() {
        return (DefaultApplication) CommonApplication.getInstance();
    }
}
