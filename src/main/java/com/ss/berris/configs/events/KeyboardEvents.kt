package com.ss.berris.configs.events

// Posted by the settings when a keyboard setting changes; value is the new setting.
class KeyboardLayoutChangedEvent(val value: Int)
class KeyboardBackgroundChangedEvent(val value: Int)
class KeyboardTextColorChangedEvent(val value: Int)
class KeyboardButtonColorChangedEvent(val value: Int)
class KeyboardStyleChangedEvent(val value: Int)
class DisplaySymbolsChangedEvent(val value: Boolean)
class SoundEffectChangedEvent(val value: Boolean)
class VibrationChangedEvent(val value: Int)
