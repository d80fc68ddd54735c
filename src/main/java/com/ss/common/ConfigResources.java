package com.ss.common;

import com.future.launcher.hacksystem.R;

public final class ConfigResources {

    public static final int remote_config_defaults = R.xml.remote_config_defaults;

    private ConfigResources() {
    }
}
