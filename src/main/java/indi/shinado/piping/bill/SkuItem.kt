package indi.shinado.piping.bill

/** A store product and its price as the store shows it. */
data class SkuItem(val sku: String, val price: String)
