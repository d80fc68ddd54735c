package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A colour template: the text, theme, result and keyboard-button colours. Item type 1 is the "more" cell. */
class ConfigTemplate(val text: Int, val theme: Int, val result: Int, val keyboard: Int, override val itemType: Int = 0) :
    MultiItemEntity
