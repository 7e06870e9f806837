/*
 * Maps each RoleType ordinal to a small case number so a switch can branch on a fixed int: ADMIN
 * gives 1, MODERATOR 2, MEMBER 3. Both tables hold the same values, and any other RoleType
 * constant keeps the array default 0.
 */
package com.selteza.flick.features.userpermissions;

import com.selteza.flick.data.model.comms.RoleType;

// Ordinal lookup tables for switches over RoleType.
public final class RoleTypeSwitchMap {
    public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$RoleType = new int[RoleType.values().length];
    public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$RoleType$;

    static {
        RoleType admin = RoleType.ADMIN;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType[admin.ordinal()] = 1;
        RoleType moderator = RoleType.MODERATOR;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType[moderator.ordinal()] = 2;
        RoleType member = RoleType.MEMBER;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType[member.ordinal()] = 3;
        // The second array is final with no initializer, so the static block must assign it
        // exactly once before filling it.
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$ = new int[RoleType.values().length];
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$[admin.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$[moderator.ordinal()] = 2;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$[member.ordinal()] = 3;
    }
}
