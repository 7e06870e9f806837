/*
 * Supplies the poll's slides to a RecyclerView by reading the current slide list from the
 * callbacks object on every call, so the adapter keeps no copy of its own. getItemViewType sorts
 * each slide into one of five type constants, onCreateViewHolder turns that constant into the
 * matching view holder, and onBindViewHolder casts the slide back to its entity class and binds
 * it. Every tap inside a slide is routed back out through the callbacks, so navigation and sharing
 * are handled by whatever implements PollViewPagerCallbacks.
 */
package com.selteza.flick.features.poll

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.data.model.entities.Poll

class PollSlidesAdapter(
        private val callbacks: PollViewPagerCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count is read fresh from the callbacks, so when their list changes the adapter must be
     * told through RecyclerView's notify methods before it lays out again.
     */
    override fun getItemCount() = callbacks.currentSlides().count()

    override fun getItemViewType(position: Int): Int {
        val pollSlide = callbacks.currentSlides()[position]
        // The predictions check must come before the plain EndstateEntity check: an EndstateEntity
        // whose poll type is predictions gives 3 here, while with the two branches swapped it
        // would give 2 and be shown with the ordinary endstate layout.
        return when {
            pollSlide is EndstateEntity && pollSlide.poll.type == Poll.PollType.predictions -> {
                PREDICTIONS_ENDSTATE_TYPE
            }
            pollSlide is EndstateEntity -> {
                ENDSTATE_TYPE
            }
            pollSlide is GlobalPredictionsEndstateEntity -> {
                GLOBAL_PREDICTIONS_ENDSTATE_TYPE
            }
            pollSlide is GlobalPredictionsReferralEndstateEntity -> {
                GLOBAL_PREDICTIONS_REFERRAL_ENDSTATE_TYPE
            }
            else -> {
                // Any other slide is treated as a question, and onBindViewHolder then casts it to
                // QuestionSlideEntity.
                QUESTION_TYPE
            }
        }
    }

    /**
     * The id is just the position, so it follows the slot rather than the slide in it.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ENDSTATE_TYPE -> {
                EndstateViewHolder(parent)
            }
            PREDICTIONS_ENDSTATE_TYPE -> {
                PredictionsEndstateViewHolder(parent)
            }
            GLOBAL_PREDICTIONS_ENDSTATE_TYPE -> {
                GlobalPredictionsEndstateViewHolder(parent)
            }
            GLOBAL_PREDICTIONS_REFERRAL_ENDSTATE_TYPE -> {
                ReferralEndstateViewHolder(parent)
            }
            else -> {
                PollQuestionViewHolder(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below holds only while the slide at this position still has the class that
        // getItemViewType saw for it; otherwise it throws ClassCastException.
        when(holder) {
            is PollQuestionViewHolder -> {
                val slide = callbacks.currentSlides()[position] as QuestionSlideEntity
                holder.bind(slide,
                        { option ->
                            callbacks.questionOptionSelected(option)
                        },
                        {
                            callbacks.nextQuestionRequested()
                        },
                        {
                            callbacks.previousQuestionRequested()
                        })
            }
            is EndstateViewHolder -> {
                val slide = callbacks.currentSlides()[position] as EndstateEntity
                holder.bind(slide, {
                    callbacks.shareOnInstagramTapped()
                }, {
                    callbacks.shareOnSnapchatTapped()
                }, {
                    callbacks.previousQuestionRequested()
                })
            }
            is PredictionsEndstateViewHolder -> {
                val slide = callbacks.currentSlides()[position] as EndstateEntity
                holder.bindEndstate(slide, {
                    callbacks.shareOnInstagramTapped()
                }, {
                    callbacks.shareOnSnapchatTapped()
                }, {
                    callbacks.previousQuestionRequested()
                })
            }
            is GlobalPredictionsEndstateViewHolder -> {
                val slide = callbacks.currentSlides()[position] as GlobalPredictionsEndstateEntity
                holder.bind(slide, {
                    callbacks.referralLinkTapped(it)
                }, {
                    callbacks.viewLeaderboardTapped()
                }, {
                    callbacks.previousQuestionRequested()
                })
            }
            is ReferralEndstateViewHolder -> {
                val slide = callbacks.currentSlides()[position] as GlobalPredictionsReferralEndstateEntity
                holder.bind(slide, {
                    referralLink, locale, oddsString, odds, referralOption ->
                        callbacks.referralEndstateLinkTapped(referralLink, locale, oddsString, odds, referralOption)
                }, {
                    callbacks.previousQuestionRequested()
                })
            }
        }
    }


    /**
     * View-type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val QUESTION_TYPE = 1
        const val ENDSTATE_TYPE = 2
        const val PREDICTIONS_ENDSTATE_TYPE = 3
        const val GLOBAL_PREDICTIONS_ENDSTATE_TYPE = 4
        const val GLOBAL_PREDICTIONS_REFERRAL_ENDSTATE_TYPE = 5
    }

}
