// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity.MultiItemEntity):
// an item that tells its row type; BaseMultiItemQuickAdapter picks the row's layout by it. Kotlin, so
// that Java items implement getItemType() and Kotlin items override the property itemType.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
