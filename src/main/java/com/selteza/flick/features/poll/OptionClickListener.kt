/*
 * Click listener that passes its option's id, converted with toInt, to the handler on each tap and
 * ignores the clicked view.
 */
package com.selteza.flick.features.poll

import android.view.View

import com.selteza.flick.data.model.entities.PollOption

class OptionClickListener(
    val handler: (optionId: Int) -> Unit,
    val option: PollOption
) : View.OnClickListener {

    override fun onClick(view: View?) {
        handler(option.id.toInt())
    }
}
