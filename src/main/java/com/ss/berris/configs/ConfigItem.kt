package com.ss.berris.configs

/**
 * One row of the settings list. [isEnabled] true means the row is LOCKED: a tap opens the purchase
 * flow instead of calling [cb]. Option rows ([keys] set) hold the chosen index in [value].
 */
class ConfigItem(
    val type: Int,
    val title: Int,
    val desc: Int,
    var value: String,
    val cb: ((Int, String) -> Unit)? = null,
    var isEnabled: Boolean = false,
    val keys: Array<String>? = null
) {
    constructor(title: Int) : this(headerType(), title, 0, "")

    constructor(
        title: Int, desc: Int, value: String, keys: Array<String>, cb: (Int, String) -> Unit, locked: Boolean = false
    ) : this(optionsType(), title, desc, value, cb, locked, keys)

    companion object {
        @JvmStatic fun headerType() = 0
        @JvmStatic fun switchType() = 1
        @JvmStatic fun pickerType() = 2
        @JvmStatic fun inputType() = 3
        @JvmStatic fun optionsType() = 4
    }
}
