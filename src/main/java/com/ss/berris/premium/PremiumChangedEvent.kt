package com.ss.berris.premium

/** The premium state changed: one event with FlagPair (primary = premium). */
typealias PremiumChangedEvent = com.ss.berris.flags.FlagPair
