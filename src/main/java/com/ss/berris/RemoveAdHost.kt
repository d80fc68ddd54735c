package com.ss.berris

/** Asks the user whether to hide the ads for a while; answers true when they agree. */
interface RemoveAdHost {
    fun requestRemoveAdConfirm(then: (Boolean) -> Unit)
}
