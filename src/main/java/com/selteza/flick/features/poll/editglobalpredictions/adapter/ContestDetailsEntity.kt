/*
 * Marks the contest header row of the list and carries its poll.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import com.selteza.flick.data.model.entities.Poll

class ContestDetailsEntity(val globalContest: Poll) :
    EditGlobalPredictionEntity(PredictionItemType.CONTEST_DETAILS)
