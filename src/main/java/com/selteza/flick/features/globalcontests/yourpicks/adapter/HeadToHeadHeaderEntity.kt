/*
 * Pairs both players' header data for the HEAD_TO_HEAD_HEADER row; toString gives a fixed log
 * label.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class HeadToHeadHeaderEntity(
    val ownData: HeaderData,
    val opponentData: HeaderData
) : HeadToHeadEntity(PickViewType.HEAD_TO_HEAD_HEADER) {

    override fun toString() =
        "GlobalContestHeadToHeadHeaderEntity(ownData=$ownData, opponentData=$opponentData)"
}
