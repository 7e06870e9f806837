package com.selteza.flick.data.model.entities

import com.google.firebase.Timestamp

/** An item of the home feed: polls, channels and news channels. */
interface GenericHomeDataItem {
    val id: String
    val lastUpdatedDate: Timestamp
}
