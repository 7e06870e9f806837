/*
 * Group header row carrying the group and whether it is an admin group.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.data.model.entities.Group

class HomeGroupHeaderEntity(val group: Group, val isAdminGroup: Boolean) : HomeEntity(HomeEntityKind.GROUP_HEADER)
