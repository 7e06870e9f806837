/*
 * Holds two RoleType ordinal tables that a switch reads as case numbers. The first maps ADMIN to
 * 1, MODERATOR to 2 and MEMBER to 3; the second maps only MODERATOR to 1 and MEMBER to 2, so a
 * lookup for ADMIN there yields the array default 0, as does any constant not listed.
 */
package com.selteza.flick.features.userpermissions;

import com.selteza.flick.data.model.comms.RoleType;

// Ordinal lookup tables for switches over RoleType.
public final class RoleTypeSwitchMapAlt {
    public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$RoleType = new int[RoleType.values().length];
    public static final int[] $SwitchMap$com$selteza$flick$data$model$comms$RoleType$;

    static {
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType[RoleType.ADMIN.ordinal()] = 1;
        RoleType moderator = RoleType.MODERATOR;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType[moderator.ordinal()] = 2;
        RoleType member = RoleType.MEMBER;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType[member.ordinal()] = 3;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$ = new int[RoleType.values().length];
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$[moderator.ordinal()] = 1;
        $SwitchMap$com$selteza$flick$data$model$comms$RoleType$[member.ordinal()] = 2;
    }
}
