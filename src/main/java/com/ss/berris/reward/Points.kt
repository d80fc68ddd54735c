package com.ss.berris.reward

import android.content.Context
import com.ss.berris.impl.AppPreferences
import org.greenrobot.eventbus.EventBus

/** Changes the points balance and posts the new balance as RewardTask (= PointsEvent). */
object Points {
    @JvmStatic
    fun add(context: Context, amount: Int, type: RewardTask.TaskType = RewardTask.TaskType.MISSION): Int {
        val preferences = AppPreferences(context)
        val points = preferences.points + amount
        preferences.points = points
        EventBus.getDefault().post(RewardTask(points, type))
        return points
    }
}
