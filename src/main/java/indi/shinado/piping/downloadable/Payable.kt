package indi.shinado.piping.downloadable

/** Something the store sells: free, or priced under a SKU until purchased. */
interface Payable {
    val sku: String
    val serverId: Int
    fun isFree(): Boolean
    fun pricing(): String
    fun purchased()
    fun setPrice(price: String?)
}
