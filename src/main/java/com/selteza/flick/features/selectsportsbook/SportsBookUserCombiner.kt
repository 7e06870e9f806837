/*
 * Pairs the latest sportsbook list with the current user, so combineLatest can emit both as one
 * value.
 */
package com.selteza.flick.features.selectsportsbook

import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.data.model.entities.User
import io.reactivex.functions.BiFunction

class SportsBookUserCombiner : BiFunction<List<SportsBook>, User, Pair<List<SportsBook>, User>> {
    override fun apply(t1: List<SportsBook>, t2: User): Pair<List<SportsBook>, User> {
        return t1 to t2
    }
}
