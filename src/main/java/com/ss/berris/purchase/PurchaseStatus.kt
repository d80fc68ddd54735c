package com.ss.berris.purchase

/** The one purchase outcome enum, under the name the settings screen imports. */
typealias PurchaseStatus = com.ss.berris.PurchaseFlow.PurchaseStatus
