package com.ss.berris.impl

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The settings list's layout manager. */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
