/*
 * Displays a list of CalendarItemEntity days in a RecyclerView, each row showing day and date text
 * styled as selected, today or plain. Callers replace the whole list through setItems, which diffs
 * the old list against the new one with CalendarDiffCallback and notifies only the positions that
 * changed. Row taps report the item's dateId to the onClickItem lambda given to the constructor.
 * The adapter never changes selection itself, so a new list with updated isSelected flags must be
 * pushed through setItems to restyle rows.
 */
package com.selteza.flick.features.home.scores.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import kotlinx.android.synthetic.main.item_scores_calendar.view.*

class CalendarAdapter(
    private val onClickItem: (dateId : Int) -> Unit
) : RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder>() {

    // Backs getItemCount and onBindViewHolder and is reassigned only in setItems; it starts empty,
    // so the first setItems diff reports every new item as an insertion.
    private var items = listOf<CalendarItemEntity>()

    class CalendarDiffCallback(
        private val oldList: List<CalendarItemEntity>,
        private val newList: List<CalendarItemEntity>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        // Identity is dateId alone, so entries with equal dateId count as the same row even if
        // their labels differ, and areContentsTheSame then decides whether that row is rebound.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].dateId == newList[newItemPosition].dateId
        }

        // Compares every field except dateId, which areItemsTheSame already matched; moving the
        // selection from one day to another changes isSelected on two items, giving two change
        // notifications so both rows restyle.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].dateString == newList[newItemPosition].dateString &&
                oldList[oldItemPosition].dayString == newList[newItemPosition].dayString &&
                oldList[oldItemPosition].isSelected == newList[newItemPosition].isSelected &&
                oldList[oldItemPosition].isToday == newList[newItemPosition].isToday
        }
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        holder.bindCalendarItem(items[position], onClickItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        return CalendarViewHolder(parent)
    }

    // Order matters: the diff is computed against the old items, and the field is swapped before
    // dispatch so any rebinding triggered by the notifications reads newItems rather than stale
    // positions.
    fun setItems(newItems : List<CalendarItemEntity>) {
        val diffCallback = CalendarDiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class CalendarViewHolder(
        parent : ViewGroup
    ) : RecyclerView.ViewHolder(parent.inflate((R.layout.item_scores_calendar))) {
        /**
         * Holders are reused, so text, click listener, background and both text colours are set on
         * every bind; selected wins over today, so a day that is both gets the blue selected
         * style.
         */
        fun bindCalendarItem(calendarItem: CalendarItemEntity, onClickItem: (dateId: Int) -> Unit) {
            itemView.scoresCalendarDay.text = calendarItem.dayString
            itemView.scoresCalendarDate.text = calendarItem.dateString

            // Rebinding replaces the listener, so a recycled view reports only the dateId of the
            // item currently bound to it.
            itemView.setOnClickListener { onClickItem.invoke(calendarItem.dateId) }

            if (calendarItem.isSelected) {
                itemView.scoresCalendarBackground.setBackgroundResource(R.drawable.rounded_blue_button_4dp_radius)
                itemView.scoresCalendarDay.setTextColor(itemView.context.getColorCompat(R.color.white))
                itemView.scoresCalendarDate.setTextColor(itemView.context.getColorCompat(R.color.white))
            } else if(calendarItem.isToday) {
                itemView.scoresCalendarBackground.setBackgroundResource(R.drawable.scores_calendar_button_today)
                itemView.scoresCalendarDay.setTextColor(itemView.context.getColorCompat(R.color.flick_scores_calendar_text))
                itemView.scoresCalendarDate.setTextColor(itemView.context.getColorCompat(R.color.flick_scores_calendar_text))
            } else {
                itemView.scoresCalendarBackground.setBackgroundResource(R.drawable.scores_calendar_button)
                itemView.scoresCalendarDay.setTextColor(itemView.context.getColorCompat(R.color.flick_scores_calendar_text))
                itemView.scoresCalendarDate.setTextColor(itemView.context.getColorCompat(R.color.flick_scores_calendar_text))
            }
        }
    }
}
