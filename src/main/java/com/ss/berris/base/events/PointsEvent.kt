package com.ss.berris.base.events

/** The points balance changed: one event with the store's RewardTask. */
typealias PointsEvent = com.ss.berris.reward.RewardTask
