package lib.icons.packs

class IconPackChangedEvent
