package com.ss.berris

import android.app.Dialog

/** The home makes the dialogs of its launcher, in the app's dialog style. */
interface IDialog {
    fun createDialog(): Dialog
}
