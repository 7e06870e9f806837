/*
 * Poll holds one poll, quiz or prediction contest as mapped from a Firestore document, and it can
 * be passed between Android components as a Parcelable. Every constructor parameter has a default,
 * so Firestore can build an instance without arguments and fill fields by name. Fields marked
 * @Exclude are never written to Firestore but are still parceled. writeToParcel and
 * CREATOR.createFromParcel must handle fields in exactly the same order. Each nullable value is
 * preceded by an int flag (1 present, 0 null), and each map is written as a count followed by
 * key/value pairs.
 */
package com.selteza.flick.data.model.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.firestore.IgnoreExtraProperties
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Document fields with no matching property are skipped during mapping, so extra server fields do
 * not break reads.
 */
@IgnoreExtraProperties
data class Poll(override val id: String = "",
                val title: String? = "",
                val type: PollType = PollType.poll,
                val totalVotes: Int = 0,
                var creatorId: String? = "",
                val status: PollState = PollState.active,
                val questions: MutableMap<String, PollQuestion> = mutableMapOf(),
                val mostRecentParticipant: MostRecentParticipant? = null,
                val linkedConversationId: String? = null,
                var awayLogoURL: String? = null,
                var awayTeamShortCode: String? = null,
                var homeLogoURL: String? = null,
                var homeTeamShortCode: String? = null,
                override val lastUpdatedDate: Timestamp = com.google.firebase.Timestamp(0, 0),
                val createdDate: Timestamp = com.google.firebase.Timestamp(0, 0),
                var backgroundImageURL: String? = null,
                val startDate: Timestamp? = null,
                val closingDate: Timestamp? = null,
                val sportType: String? = null,
                val linkedMatchId: String? = null,
                val firstPrize: Int? = null,
                val jackpotPrize: Int? = null,
                val currency: String? = null,
                val termsAndConditionsURL: String? = null,
                val maximumScore: Double? = null,
                val maximumPoints: Double? = null,
                val referralLinks: MutableMap<String, ReferralLink>? = mutableMapOf(),
                val jackpotWinners: Boolean = false,
                val prizeWinners: List<String> = emptyList(),
                @Exclude var isCompleted: Boolean = false,
                @Exclude var userEntryIncompleteOnContestClose: Boolean = false,
                @Exclude var score: Double? = null,
                @Exclude var points: Double? = null) : GenericHomeDataItem, Serializable, Parcelable {
    // Firestore maps enums by constant name, and the parcel code writes `name` and reads back with
    // `valueOf`, so renaming a constant breaks both paths for stored values.
    enum class PollType {
        poll,
        quiz,
        predictions,
        global_predictions
    }

    // globalContestSortOrder differs from declaration order: sorting by it gives active (0),
    // resolved (1), ended (2), pending (3), archived (4).
    enum class PollState(val globalContestSortOrder: Int) {
        active (0),
        ended (2),
        pending (3),
        resolved (1),
        archived (4)
    }

    // The parcel layout is id, name, then a presence flag and the Timestamp; @ServerTimestamp lets
    // Firestore fill a null date with server time on write.
    data class MostRecentParticipant(val id: String = "", val name: String = "", @ServerTimestamp val date: Timestamp? = null) : Serializable, Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)

            // The flag tells createFromParcel whether a Timestamp follows, since nothing else in
            // the parcel marks a missing date.
            if (date != null) {
                parcel.writeInt(1)
                date.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MostRecentParticipant> = object : Parcelable.Creator<MostRecentParticipant> {
                override fun createFromParcel(parcel: Parcel): MostRecentParticipant {
                    // The `!!` holds for parcels from writeToParcel, because id and name are
                    // non-null Strings there.
                    return MostRecentParticipant(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        if (parcel.readInt() != 0) {
                            Timestamp.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }
                    )
                }

                override fun newArray(size: Int): Array<MostRecentParticipant?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // The write order must match the positional argument order in CREATOR.createFromParcel, which
    // follows the primary constructor; any added field needs a matching step in both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // Enums travel as their names, so a reader whose enum lacks that name fails in valueOf.
        parcel.writeString(type.name)
        parcel.writeInt(totalVotes)
        parcel.writeString(creatorId)
        parcel.writeString(status.name)

        val questionsDataSize = questions.size

        // The count is written first so the reader knows how many key/value pairs to consume.
        parcel.writeInt(questionsDataSize)

        for (question in questions) {
            parcel.writeString(question.key)
            // Each PollQuestion writes its own fields directly after its key, and
            // PollQuestion.CREATOR must read the same layout back.
            question.value.writeToParcel(parcel, 0)
        }

        if (mostRecentParticipant != null) {
            parcel.writeInt(1)
            mostRecentParticipant.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(linkedConversationId)
        parcel.writeString(awayLogoURL)
        parcel.writeString(awayTeamShortCode)
        parcel.writeString(homeLogoURL)
        parcel.writeString(homeTeamShortCode)
        // Both timestamps are non-nullable and default to Timestamp(0, 0), so they are written
        // with no presence flag.
        lastUpdatedDate.writeToParcel(parcel, 0)
        createdDate.writeToParcel(parcel, 0)
        parcel.writeString(backgroundImageURL)

        if (startDate != null) {
            parcel.writeInt(1)
            startDate.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (closingDate != null) {
            parcel.writeInt(1)
            closingDate.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(sportType)
        parcel.writeString(linkedMatchId)

        // For example, firstPrize = 500 writes 1 then 500, while null writes only 0 and the reader
        // skips the value read.
        if (firstPrize != null) {
            parcel.writeInt(1)
            parcel.writeInt(firstPrize)
        } else {
            parcel.writeInt(0)
        }

        if (jackpotPrize != null) {
            parcel.writeInt(1)
            parcel.writeInt(jackpotPrize)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(currency)
        parcel.writeString(termsAndConditionsURL)

        if (maximumScore != null) {
            parcel.writeInt(1)
            parcel.writeDouble(maximumScore)
        } else {
            parcel.writeInt(0)
        }

        if (maximumPoints != null) {
            parcel.writeInt(1)
            parcel.writeDouble(maximumPoints)
        } else {
            parcel.writeInt(0)
        }

        // Null and empty are kept apart: null writes 0, and an empty map writes 1 followed by a
        // size of 0.
        if (referralLinks != null) {
            parcel.writeInt(1)
            val referralLinksDataSize = referralLinks.size
            parcel.writeInt(referralLinksDataSize)

            for (referralLink in referralLinks) {
                parcel.writeString(referralLink.key)
                referralLink.value.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (jackpotWinners) {
            parcel.writeInt(1)
        } else {
            parcel.writeInt(0)
        }

        // The list is written with its length, which createStringArrayList reads back;
        // prizeWinners is non-null, so the `!!` on the read side holds.
        parcel.writeStringList(prizeWinners)

        // Booleans are stored as ints because they are written with writeInt rather than a
        // boolean-specific call.
        if (isCompleted) {
            parcel.writeInt(1)
        } else {
            parcel.writeInt(0)
        }

        if (userEntryIncompleteOnContestClose) {
            parcel.writeInt(1)
        } else {
            parcel.writeInt(0)
        }

        // score and points are client-side values excluded from Firestore, and parceling them
        // keeps computed results when the object moves between screens.
        if (score != null) {
            parcel.writeInt(1)
            // The `!!` is required because score is a mutable property, and Kotlin will not
            // smart-cast a var after the null check.
            parcel.writeDouble(score!!)
        } else {
            parcel.writeInt(0)
        }

        if (points != null) {
            parcel.writeInt(1)
            parcel.writeDouble(points!!)
        } else {
            parcel.writeInt(0)
        }
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Poll> = object : Parcelable.Creator<Poll> {
            override fun createFromParcel(parcel: Parcel): Poll {
                // Kotlin evaluates arguments left to right, so each read consumes the parcel in
                // the order writeToParcel wrote it; reordering arguments shifts every later read.
                return Poll(
                    parcel.readString()!!,
                    parcel.readString(),
                    PollType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readString(),
                    PollState.valueOf(parcel.readString()!!),
                    parcel.readInt().let { size ->
                        LinkedHashMap<String, PollQuestion>(size).apply {
                            // The map is a LinkedHashMap sized to the count, and entries are
                            // inserted in the order written, so the rebuilt map keeps that order.
                            repeat(size) {
                                put(parcel.readString()!!, PollQuestion.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() != 0) {
                        // A flag of 1 means a MostRecentParticipant block follows; 0 means nothing
                        // was written and the value stays null.
                        MostRecentParticipant.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    Timestamp.CREATOR.createFromParcel(parcel),
                    Timestamp.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        Timestamp.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        Timestamp.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        // The flag int is read inside the condition, so for a non-null prize the
                        // second readInt returns the prize itself.
                        parcel.readInt()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        // maximumScore and then maximumPoints are each read as a flag followed by
                        // an optional double, matching the write side.
                        parcel.readDouble()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    },

                    if (parcel.readInt() != 0) {
                        // Inside the outer flag, the size is read next and then that many
                        // key/ReferralLink pairs, as written.
                        parcel.readInt().let { size ->
                            LinkedHashMap<String, ReferralLink>(size).apply {
                                repeat(size) {
                                    put(parcel.readString()!!, ReferralLink.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    } else {
                        null
                    },
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) {
                        // score and points are read last, in that order, matching the final two
                        // blocks of writeToParcel.
                        parcel.readDouble()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                )
            }

            // Returns an array of nulls of the requested size for Parcel to fill.
            override fun newArray(size: Int): Array<Poll?> {
                return arrayOfNulls(size)
            }
        }
    }
}
