/*
 * Home list admin row pairing a group with a role type id.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.data.model.entities.Group

class HomeAdminEntity(val group: Group, val roleTypeId: String) : HomeEntity(HomeEntityKind.ADMIN)
