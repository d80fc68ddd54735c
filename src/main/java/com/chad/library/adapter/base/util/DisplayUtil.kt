package com.chad.library.adapter.base.util

/** Not BRVAH's: the app's own DisplayUtil under the path some files import. */
typealias DisplayUtil = indi.shinado.piping.utils.DisplayUtil
