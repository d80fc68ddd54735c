package indi.shinado.piping.addons.icons

import android.content.Context

/** An icon pack the user can pick: [packageName] is what the settings store. */
interface IIconPack {
    val packageName: String
    val title: String
}

/** An icon pack that this app draws itself from one of its drawables. */
class ArisIconPack(context: Context?, val iconRes: Int, override val title: String) : IIconPack {
    override val packageName: String = context?.packageName ?: ""
}
