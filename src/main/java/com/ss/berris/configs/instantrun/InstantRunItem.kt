package com.ss.berris.configs.instantrun

import com.chad.library.adapter.base.entity.MultiItemEntity
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory

/** A row of the instant-run lists: view type 1 is a run, 0 the "add" row. */
class InstantRunItem private constructor(val viewType: Int, private var instant: InstantEntity?) : MultiItemEntity {

    constructor(viewType: Int) : this(viewType, null)

    constructor(entity: InstantEntity) : this(1, entity)

    override val itemType: Int get() = viewType

    val entity: InstantEntity get() = instant!!

    val title: String get() = entity.name

    val typeName: String get() = entity.type

    fun select() {
        // a run stored before keeps its row
        if (entity.id == null) InstantRunFactory.find(entity.executable)?.let { instant = it }
        entity.selected = true
        entity.save()
    }

    fun unselect() {
        entity.selected = false
        if (entity.id != null) entity.save()
    }

    /** Stores the place of a selected run; being in the selected list at that place selects it. */
    fun setIndex(index: Int) {
        if (entity.id == null) InstantRunFactory.find(entity.executable)?.let { instant = it }
        entity.selected = true
        entity.position = index
        entity.save()
    }
}
