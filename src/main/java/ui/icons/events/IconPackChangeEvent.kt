package ui.icons.events

typealias IconPackChangeEvent = lib.icons.packs.IconPackChangedEvent
