package com.ss.common.ui

/** The same base under the package UploadThemeActivity imports. */
typealias BaseConfigActivity = com.ss.common.base.BaseConfigActivity
