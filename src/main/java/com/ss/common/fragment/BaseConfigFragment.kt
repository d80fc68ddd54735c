package com.ss.common.fragment

/** The same base under the package ThemeStoreFragment imports. */
typealias BaseConfigFragment = com.ss.common.base.BaseConfigFragment
