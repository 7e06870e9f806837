package com.selteza.flick.data.model.entities

/** Ordered by rank of the win: WinnerStatusComparator sorts descending, jackpot winners first. */
enum class WinnerStatus {
    NOT_WINNER,
    WINNER,
    JACKPOT_WINNER
}
