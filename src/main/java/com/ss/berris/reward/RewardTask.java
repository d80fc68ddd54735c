/*
 * Holds a point count. The task type is checked for null but not stored, and the mask constructor
 * puts in MISSION when bit value 2 is set.
 */
package com.ss.berris.reward;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardTask {
    private final int points;

    public RewardTask(int points, TaskType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.points = points;
    }

    public RewardTask(int points, TaskType taskType, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 gives TaskType.MISSION whatever taskType holds, while mask 0 keeps
        // the passed type.
        this(points, (mask & 2) != 0 ? TaskType.MISSION : taskType);
    }

    public final int getPoints() {
        return this.points;
    }

    public enum TaskType {
        CONTRIBUTION,
        COLLECTION,
        MISSION
    }
}
