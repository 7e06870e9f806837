/*
 * Horizontal row of equal-width tabs, one per AttachmentInputType, that tracks a single selected
 * type. The tabs map keeps insertion order, which is also the on-screen order, so a cheermote tab
 * added later sits at the end. Each tap updates selectedType and recolours every tab through
 * refresh before ChatPresenter is told.
 */
package com.selteza.flick.features.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R
import com.selteza.flick.features.chat.AttachmentInputType
import com.selteza.flick.features.chat.injection.ChatPresenter
import com.selteza.flick.util.getColorCompat

/**
 * The composer's tabs: text, camera, gallery, file and, in channels of groups with pixels, cheer.
 * A tap on a tab selects its input type; a tap on the selected tab deselects it again.
 */
class AttachmentSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Must be set before the first tab tap, or the lateinit access throws.
     */
    lateinit var chatPresenter: ChatPresenter

    private val tabs = linkedMapOf<AttachmentInputType, TextView>()
    /**
     * Null means no tab is selected, the state right after construction.
     */
    var selectedType: AttachmentInputType? = null
        private set

    init {
        orientation = HORIZONTAL
        addTab(AttachmentInputType.TEXT, R.string.attachment_tab_text)
        addTab(AttachmentInputType.CAMERA, R.string.attachment_tab_camera)
        addTab(AttachmentInputType.GALLERY, R.string.attachment_tab_gallery)
        addTab(AttachmentInputType.FILE, R.string.file)
    }

    private fun addTab(type: AttachmentInputType, textRes: Int) {
        val tab = TextView(context).apply {
            setText(textRes)
            gravity = Gravity.CENTER
            setPadding(16, 16, 16, 16)
            setOnClickListener { onTabTapped(type) }
        }
        tabs[type] = tab
        // Zero width with weight 1 splits the row's width evenly between all tabs.
        addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        refresh()
    }

    private fun onTabTapped(type: AttachmentInputType) {
        // The presenter's names are the other way round: stopInput selects, startInput deselects.
        if (selectedType == type) {
            select(null)
            chatPresenter.startInput(type)
        } else {
            select(type)
            chatPresenter.stopInput(type)
        }
    }

    fun addCheermoteTab() {
        // Repeated calls add nothing once the tab exists.
        if (!tabs.containsKey(AttachmentInputType.CHEERMOTE)) addTab(AttachmentInputType.CHEERMOTE, R.string.attachment_tab_cheer)
    }

    /**
     * Changes only the highlight; unlike a tap, it does not notify chatPresenter.
     */
    fun select(type: AttachmentInputType?) {
        selectedType = type
        refresh()
    }

    private fun refresh() {
        tabs.forEach { (type, tab) ->
            tab.isSelected = type == selectedType
            tab.setTextColor(context.getColorCompat(if (type == selectedType) R.color.flick_blue else R.color.flick_text_one))
        }
    }
}
