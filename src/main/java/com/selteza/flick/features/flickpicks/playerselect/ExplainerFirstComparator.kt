/*
 * Ranks the explainer entry greater than any other entry, since false sorts before true, and ties
 * any two other entries so the wrapping comparator decides.
 */
package com.selteza.flick.features.flickpicks.playerselect

import com.selteza.flick.data.model.entities.SelectFlickPicksExplainerEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity

class ExplainerFirstComparator : Comparator<SelectFlickPicksListEntity> {
    override fun compare(o: SelectFlickPicksListEntity, o1: SelectFlickPicksListEntity): Int {
        return compareValues(o is SelectFlickPicksExplainerEntity, o1 is SelectFlickPicksExplainerEntity)
    }
}
