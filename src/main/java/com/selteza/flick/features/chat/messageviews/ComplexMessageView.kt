/*
 * Builds the bubble for a chat message made of parts: an inflated layout keeps the main text and
 * sub message views, and on each bind the file, image, link and button parts are added as extra
 * child views. bind runs four steps in a set order. bindComponents clears the previous extra
 * children, adds new ones and records hasImage and hasUnknownComponent. bindMessageText and
 * applyMainTextPadding then read those flags and the message to fix text visibility and padding,
 * and bindLayout sizes the bubble through getContentWidth. Subclasses supply the layout and
 * background and call initView from their init block, so inflater is set before any bind.
 */
package com.selteza.flick.features.chat.messageviews

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.FlickButton
import com.selteza.flick.data.model.entities.chat.ItemClickListener
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.features.chat.MessageViewBinder
import com.selteza.flick.features.chat.viewholders.ComplexMessageViewHolder
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.StringUtils
import com.selteza.flick.util.UiUtils
import com.selteza.flick.datetime.setIndividualPadding
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.getStorageReference
import kotlin.math.floor
import kotlin.math.min

/**
 * View class for a complex message.
 * Inflates the message layout and adds views for the parts of content found in
 * [Message.components].
 */
abstract class ComplexMessageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view by initView, which runs from the subclass init block.
     */
    @get:LayoutRes
    abstract val layoutResId: Int

    /**
     * Set as the bubble background by bindLayout on every bind.
     */
    @get:DrawableRes
    abstract val backgroundResId: Int

    /**
     * Set by bindComponents before any part width is computed and read by getContentWidth, so
     * every width for one message uses the same flag.
     */
    private var hasImage = false
    /**
     * When true, bindMessageText shows a warning in the sub message instead of the sub message
     * body.
     */
    private var hasUnknownComponent = false

    /**
     * Assigned in initView; addLinkComponent inflates with it, so a bind before initView would
     * throw for an uninitialized lateinit property.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * Appends one view per inner list of buttons after the existing children. It returns true once
     * for the whole buttons part, however many rows it adds, so it adds one to
     * supportedComponentCount. The components map is asserted non-null because bindComponents only
     * calls this with a non-empty map.
     */
    private fun addButtons(width: Int, message: Message, holder: ComplexMessageViewHolder, context: Context, buttonActionListener: ItemClickListener<Action, View>): Boolean {
        val buttons = message.components!![MessageComponent.BUTTONS]?.buttons ?: return false

        val layoutParams = LinearLayout.LayoutParams(width,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        val resources: Resources = context.resources
        val buttonTopPadding = resources.getDimension(R.dimen.message_button_top_padding).toInt()
        val buttonBottomPadding = resources.getDimension(R.dimen.message_button_bottom_padding).toInt()
        buttons.forEach { buttonList ->
            if (buttonList.size > 1) {
                // Several buttons share one row, split evenly
                val buttonWidth = floor((width.toFloat() / buttonList.size).toDouble()).toInt()
                val buttonLayoutParams =
                    LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                val buttonLayout = LinearLayout(context)
                buttonLayout.id = R.id.buttons
                buttonLayout.layoutParams = layoutParams

                for ((i, button) in buttonList.withIndex()) {
                    // A divider goes before every button but the first, so n buttons get n - 1
                    // dividers.
                    if (i != 0) {
                        addDivider(buttonLayout, context, isVertical = false)
                    }
                    val buttonView = createButton(context, message, buttonLayoutParams, buttonTopPadding, buttonBottomPadding, button)
                    // Each button reports its own action, not the part's action.
                    bindClickListener(buttonActionListener, buttonView, button.action)

                    buttonLayout.addView(buttonView)
                }

                // Several rows can carry the same R.id.buttons id. removeDynamicViews removes by
                // exclusion, not by this id.
                holder.complexMessageBubble.addView(buttonLayout)
            } else {
                val button = buttonList[0]
                val buttonView = createButton(context, message, layoutParams, buttonTopPadding, buttonBottomPadding, button)
                buttonView.id = R.id.buttons
                bindClickListener(buttonActionListener, buttonView, button.action)
                holder.complexMessageBubble.addView(buttonView)
            }
        }

        return true
    }

    /**
     * Adds the file part as a single-line borderless button and returns true only when a file part
     * exists. Its width leaves an 8dp margin on each side; if 8dp is 16 px and width is 300, the
     * button is 268 px wide.
     */
    private fun addFileComponent(width: Int, message: Message, holder: ComplexMessageViewHolder, context: Context, actionClickListener: ItemClickListener<Action, View>, messageDetailLongClickListener: View.OnLongClickListener): Boolean {
        val fileComponent = message.components!![MessageComponent.FILE] ?: return false

        val margin = UiUtils.dpToPx(8)
        val layoutParams = LinearLayout.LayoutParams(width - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin

        val verticalPadding = resources.getDimension(R.dimen.message_file_component_vertical_padding).toInt()
        val horizontalPadding = UiUtils.dpToPx(11)
        val filename = fileComponent.filename
        val fileCategory = FileUtils.categoryOf(fileComponent.fileType)

        val fileButton = Button(ContextThemeWrapper(context, R.style.BorderlessButton), null, R.style.BorderlessButton)
        fileButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        fileButton.layoutParams = layoutParams
        fileButton.text = filename
        fileButton.gravity = Gravity.FILL_VERTICAL

        // Sender type 10 marks the user's own message
        if (message.senderType == 10) {
            fileButton.setCompoundDrawablesWithIntrinsicBounds(context.getDrawableCompat(fileCategory.ownResourceId), null, null, null)
            fileButton.setBackgroundResource(R.drawable.own_message_file_selector)
            fileButton.setTextColor(context.getColorCompat(R.color.white))
        } else {
            fileButton.setCompoundDrawablesWithIntrinsicBounds(context.getDrawableCompat(fileCategory.otherResourceId), null, null, null)
            fileButton.setBackgroundResource(R.drawable.other_message_file_selector)
            fileButton.setTextColor(context.getColorCompat(R.color.flick_text_one))
            // Only the other sender's file button gets the 2dp elevation.
            ViewCompat.setElevation(fileButton, UiUtils.dpToPx(2).toFloat())
        }
        fileButton.compoundDrawablePadding = horizontalPadding
        fileButton.setSingleLine(true)
        // A middle ellipsis keeps both the start and the end of a long file name visible on one
        // line.
        fileButton.ellipsize = TextUtils.TruncateAt.MIDDLE
        fileButton.id = R.id.file
        bindClickListener(actionClickListener, fileButton, fileComponent.action)
        fileButton.setOnLongClickListener(messageDetailLongClickListener)

        // Inserted at index 0 above the text views. addImageComponent runs later and also inserts
        // at 0, so an image ends up above the file.
        holder.complexMessageBubble.addView(fileButton, 0)
        return true
    }

    /**
     * Returns true whenever a link part exists. If both title and description are empty, no view
     * is added, yet the part still counts as supported and does not trigger the unknown warning.
     */
    private fun addLinkComponent(width: Int, message: Message, holder: ComplexMessageViewHolder, context: Context, actionClickListener: ItemClickListener<Action, View>, messageDetailLongClickListener: View.OnLongClickListener): Boolean {
        val linkComponent = message.components!![MessageComponent.LINK] ?: return false

        if (StringUtils.isNotNullOrEmpty(linkComponent.title) || StringUtils.isNotNullOrEmpty(linkComponent.description)) {
            val resources: Resources = context.resources
            // Inflated without a parent; its layout params come from the addView call at the end.
            val linkLayout = inflater.inflate(R.layout.complex_message_link_component, null, false) as RelativeLayout
            bindClickListener(actionClickListener, linkLayout, linkComponent.action)
            linkLayout.setOnLongClickListener(messageDetailLongClickListener)

            val imageSource = linkComponent.image?.getImageReference()
            val linkImage = linkLayout.findViewById<View>(R.id.link_image) as ImageView
            if (imageSource != null) {
                linkImage.visibility = View.VISIBLE
                Glide.with(context)
                    .load(imageSource)
                    .apply(RequestOptions().centerCrop())
                    .into(linkImage)
            } else {
                linkImage.visibility = View.GONE
            }

            val linkTitle = linkLayout.findViewById<View>(R.id.link_title) as TextView
            setOptionalText(linkTitle, linkComponent.title)
            val linkDescription = linkLayout.findViewById<View>(R.id.link_description) as TextView
            setOptionalText(linkDescription, linkComponent.description)

            val favicon = linkComponent.favicon
            val linkFavicon = linkLayout.findViewById<View>(R.id.link_favicon) as ImageView
            // The favicon is shown only when a publisher is also present, so the icon never
            // appears without publisher text.
            if (StringUtils.isNotNullOrEmpty(favicon) && StringUtils.isNotNullOrEmpty(linkComponent.publisher)) {
                linkFavicon.visibility = View.VISIBLE
                Glide.with(context)
                    .load(favicon)
                    .into(linkFavicon)
            } else {
                linkFavicon.visibility = View.GONE
            }

            val linkPublisher = linkLayout.findViewById<View>(R.id.link_publisher) as TextView
            setOptionalText(linkPublisher, linkComponent.publisher)

            if (message.senderType == 10) {
                linkLayout.setBackgroundResource(R.drawable.own_message_file_background)
                linkTitle.setTextColor(context.getColorCompat(R.color.white))
                linkDescription.setTextColor(context.getColorCompat(R.color.white_80))
                linkPublisher.setTextColor(context.getColorCompat(R.color.white_65))
            } else {
                linkLayout.setBackgroundResource(R.drawable.other_message_file_background)
                linkTitle.setTextColor(context.getColorCompat(R.color.flick_text_one))
                linkDescription.setTextColor(context.getColorCompat(R.color.flick_grey_two))
                linkPublisher.setTextColor(context.getColorCompat(R.color.flick_text_one))
                ViewCompat.setElevation(linkLayout, UiUtils.dpToPx(2).toFloat())
            }

            // The link is appended after the text views with no top margin, so it sits directly
            // below the previous child.
            val margin = resources.getDimension(R.dimen.message_component_margin).toInt()
            val layoutParams = LinearLayout.LayoutParams(width - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = margin
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin
            holder.complexMessageBubble.addView(linkLayout, layoutParams)
        }
        return true
    }

    /**
     * With isVertical true the result is a 1dp horizontal line spanning the width. With false it
     * is a 1dp wide line filling the height, which is how addButtons separates buttons in a row.
     */
    private fun addDivider(linearLayout: ViewGroup, context: Context, isVertical: Boolean) {
        val divider = View(context)
        divider.setBackgroundColor(context.getColorCompat(R.color.flick_grey_three))

        val width = if (isVertical) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            UiUtils.dpToPx(1)
        }

        val height = if (isVertical) {
            UiUtils.dpToPx(1)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        divider.layoutParams = LinearLayout.LayoutParams(width, height)

        linearLayout.addView(divider)
    }

    /**
     * Used for both single and shared rows. The caller's layout params object is shared by every
     * button in a row.
     */
    private fun createButton(context: Context, message: Message, buttonLayoutParams: LinearLayout.LayoutParams, buttonTopPadding: Int, buttonBottomPadding: Int, button: FlickButton): Button {
        val buttonView = Button(ContextThemeWrapper(context, R.style.BorderlessButton), null, R.style.BorderlessButton)
        buttonView.setPadding(0, buttonTopPadding, 0, buttonBottomPadding)
        buttonView.gravity = Gravity.CENTER
        buttonView.layoutParams = buttonLayoutParams
        buttonView.text = button.text

        if (message.senderType == 10) {
            buttonView.setBackgroundResource(R.drawable.own_message_button_selector)
            buttonView.setTextColor(context.getColorCompat(R.color.white))
        } else {
            buttonView.setBackgroundResource(R.drawable.other_message_button_selector)
            buttonView.setTextColor(context.getColorCompat(R.color.flick_color_primary))
        }
        return buttonView
    }

    /**
     * Tolerates a null components map, unlike the add methods, because applyMainTextPadding runs
     * even for messages without parts.
     */
    private fun hasComponent(message: Message, componentName: String) =
        message.components?.let { components -> components[componentName] != null } ?: false

    /**
     * The order of the add calls sets the child order. The file goes to index 0, then the image
     * goes to index 0 above it, and the link and button rows follow the kept text views.
     */
    private fun bindComponents(context: Context, width: Int, message: Message, holder: ComplexMessageViewHolder, actionClickListener: ItemClickListener<Action, View>, messageDetailLongClickListener: View.OnLongClickListener) {
        // Remove all dynamic views
        removeDynamicViews(holder)

        val components = message.components

        // Reset on every bind because the view is reused, so flags from the previous message must
        // not carry over.
        hasImage = false
        hasUnknownComponent = false
        if (!components.isNullOrEmpty()) {
            // Set before the first getContentWidth call below, so the file, link and button widths
            // already use the scaled width.
            if (components[MessageComponent.IMAGE] != null) {
                hasImage = true
            }

            var supportedComponentCount = 0

            if (addFileComponent(getContentWidth(width), message, holder, context, actionClickListener, messageDetailLongClickListener)) {
                supportedComponentCount++
            }
            // Passes the raw width because addImageComponent applies getContentWidth itself;
            // passing a scaled width would scale it twice.
            if (addImageComponent(width, components, holder, context, actionClickListener, messageDetailLongClickListener, true)) {
                supportedComponentCount++
            }
            if (addLinkComponent(getContentWidth(width), message, holder, context, actionClickListener, messageDetailLongClickListener)) {
                supportedComponentCount++
            }
            if (addButtons(getContentWidth(width), message, holder, context, actionClickListener)) {
                supportedComponentCount++
            }

            // Compares map keys with the parts added. Example: a map with image, link and one
            // other key has size 3 against a count of 2, so the warning shows. A key with a null
            // value also counts in size without being added.
            hasUnknownComponent = components.size > supportedComponentCount

            // TODO Add more components
        }
    }

    /**
     * Adjusts paddings for [ComplexMessageViewHolder.subMessage] and
     * [ComplexMessageViewHolder.mainTextView] views and shows/hides according to content.
     */
    @Suppress("Deprecation")
    private fun bindMessageText(context: Context, message: Message, holder: ComplexMessageViewHolder) {
        // The unknown-part warning takes priority over the sub message body.
        val defaultBottomPadding = context.resources.getDimension(R.dimen.item_message_internal_bottom_padding).toInt()

        when {
            hasUnknownComponent -> {
                holder.subMessage.text = holder.itemView.context.getString(R.string.unknown_component_warning)
                holder.subMessage.setIndividualPadding(bottom = defaultBottomPadding)
                holder.mainTextView.setIndividualPadding(bottom = 0)
                holder.subMessage.visibility = View.VISIBLE
            }
            StringUtils.isNotNullOrEmpty(message.subMessageBody) -> {
                holder.subMessage.text = message.subMessageBody
                // With no main body the sub message is the first text, so it also gets the top
                // padding.
                if (message.messageBody.isNullOrEmpty()) {
                    holder.subMessage.setIndividualPadding(bottom = defaultBottomPadding, top = defaultBottomPadding)
                } else {
                    holder.subMessage.setIndividualPadding(bottom = defaultBottomPadding)
                }
                // The sub message carries the bottom spacing in this case, so the main text gets
                // none.
                holder.mainTextView.setIndividualPadding(bottom = context.resources.getDimension(R.dimen.zero_dp).toInt())
                holder.subMessage.visibility = View.VISIBLE
            }
            else -> {
                holder.subMessage.visibility = View.GONE
                holder.mainTextView.setIndividualPadding(bottom = defaultBottomPadding)
            }
        }
    }

    @Suppress("Deprecation")
    private fun removeDynamicViews(holder: ComplexMessageViewHolder) {
        // Collect dynamic views first, so we can clear them without iteration exceptions
        val dynamicViews = hashSetOf<View>()
        // Every child except the two text views is removed, including any image view. So when
        // called through bind, addImageComponent never finds an image view to reuse.
        for (i in 0 until holder.complexMessageBubble.childCount) {
            val childView = holder.complexMessageBubble.getChildAt(i)
            if (childView != null) {
                val viewId = childView.id
                if (viewId != R.id.message && viewId != R.id.sub_message) {
                    // Keep the message and sub message text views.
                    dynamicViews.add(childView)
                }
            }
        }
        // Removal happens in a second loop because removing during the index loop would shift
        // later children and skip some.
        for (dynamicView in dynamicViews) {
            holder.complexMessageBubble.removeView(dynamicView)
        }
    }

    @Suppress("Deprecation")
    private fun applyMainTextPadding(context: Context, message: Message, view: TextView) {
        // A file part sits directly above the main text, so the text gets no top padding then.
        val defaultTopPadding = if (hasComponent(message, MessageComponent.FILE)) {
            context.resources.getDimension(R.dimen.zero_dp)
        } else {
            context.resources.getDimension(R.dimen.item_message_internal_complex_top_padding)
        }
        view.setIndividualPadding(top = defaultTopPadding.toInt())
    }

    private fun setOptionalText(textView: TextView, text: String?) {
        if (StringUtils.isNotNullOrEmpty(text)) {
            textView.text = text
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Reuses an image view at index 0 if one is there, or creates one. It returns true only when
     * an image part exists. When the part is absent, it removes an image view found at index 0 and
     * returns false.
     */
    protected fun addImageComponent(width: Int, messageComponents: Map<String, MessageComponent>, complexMessageHolder: ComplexMessageViewHolder, context: Context, itemClickListener: ItemClickListener<Action, View>, messageDetailLongClickListener: View.OnLongClickListener, addFirst: Boolean): Boolean {
        val imageComponent = messageComponents[MessageComponent.IMAGE]
        val maybeImageView = complexMessageHolder.complexMessageBubble.getChildAt(0)
        val hasImageView = maybeImageView != null && maybeImageView.id == R.id.imageView
        var imageView: View? = maybeImageView
        if (imageComponent != null) {
            if (!hasImageView) {
                imageView = ImageView(context)
                imageView.setBackgroundColor(context.getColorCompat(R.color.grey_image_background))
                imageView.id = R.id.imageView
                if (addFirst) {
                    complexMessageHolder.complexMessageBubble.addView(imageView, 0)
                } else {
                    complexMessageHolder.complexMessageBubble.addView(imageView)
                }
            }

            // Example: a 400x200 thumbnail gives a ratio of 2.0, so a content width of 300 gives a
            // height of min(300, 150) = 150. A 200x400 thumbnail would give 600, which is capped
            // to 300, a square crop.
            val aspectRatio = imageComponent.thumbnailWidth / imageComponent.thumbnailHeight.toFloat()
            // Default image dimensions.
            val contentWidth = getContentWidth(width)
            val contentHeight: Int = min(contentWidth, (contentWidth / aspectRatio).toInt())

            val params = LinearLayout.LayoutParams(contentWidth, contentHeight)
            imageView!!.layoutParams = params
            if (imageComponent.action != null) {
                imageView.setOnClickListener { itemClickListener.onItemClicked(imageComponent.action, it) }
            }
            imageView.setOnLongClickListener(messageDetailLongClickListener)
            val requestOptions = RequestOptions()
                .centerCrop().error(2131230922).override(contentWidth, contentHeight)

            val source: Any
            // When isThumbnailUrlUpdated is set, oldUrl is loaded instead of thumbnailUrl. The
            // chosen field must be non-null, or the !! throws.
            val thumbnailUrl = if (imageComponent.isThumbnailUrlUpdated) imageComponent.oldUrl!! else imageComponent.thumbnailUrl!!

            when {
                // The URL prefix picks the source. file: URLs load as given with no placeholder,
                // gs: URLs become a storage reference (falling back to the string if that is
                // null), and anything else loads as given.
                thumbnailUrl.startsWith("file:") -> {
                    // Local file, loaded without a placeholder
                    source = thumbnailUrl
                }
                thumbnailUrl.startsWith("gs:") -> {
                    requestOptions.placeholder(ColorDrawable(context.getColorCompat(R.color.grey_image_background)))
                    source = getStorageReference(thumbnailUrl) ?: thumbnailUrl
                }
                else -> {
                    requestOptions.placeholder(ColorDrawable(context.getColorCompat(R.color.grey_image_background)))
                    source = thumbnailUrl
                }
            }

            Glide.with(context)
                .load(source)
                .apply(requestOptions)
                .into(imageView as ImageView)

            return true
        } else if (hasImageView) {
            complexMessageHolder.complexMessageBubble.removeView(maybeImageView)
        }
        return false
    }

    /**
     * Hook called once by initView right after inflation, with the inflated view; the default does
     * nothing.
     */
    protected open fun onViewInflated(inflater: android.view.LayoutInflater, messageView: View) {
        //Override this
    }

    /**
     * Returns width unchanged unless hasImage is set, so it depends on bindComponents having run
     * for the current message.
     */
    protected fun getContentWidth(width: Int): Int {
        return when {
            hasImage -> MessageViewBinder.scaleWidth(width)
            else -> width
        }
    }

    /**
     * Must be called from the subclass, whose layoutResId is known. The layout is attached to this
     * view, and the inflater kept here is later used for link parts.
     */
    protected fun initView(context: Context) {
        inflater = LayoutInflater.from(context)
        val messageView = inflater.inflate(layoutResId, this, true)
        onViewInflated(inflater, messageView)
    }

    fun bind(context: Context,
             width: Int,
             message: Message,
             complexMessageHolder: ComplexMessageViewHolder,
             actionClickListener: ItemClickListener<Action, View>,
             messageDetailLongClickListener: View.OnLongClickListener) {
        // bindComponents must come first, because the next three steps read the flags and child
        // views it sets.
        bindComponents(context, width, message, complexMessageHolder, actionClickListener, messageDetailLongClickListener)
        bindMessageText(context, message, complexMessageHolder)
        applyMainTextPadding(context, message, complexMessageHolder.mainTextView)
        bindLayout(width, message, complexMessageHolder)
    }

    protected fun bindClickListener(itemClickListener: ItemClickListener<Action, View>, view: View, action: Action?) {
        view.setOnClickListener {
            itemClickListener.onItemClicked(action, view)
        }
    }

    /**
     * Public, but it reads hasImage, so a call on its own uses the flag from the last
     * bindComponents.
     */
    fun bindLayout(width: Int, message: Message, complexMessageHolder: ComplexMessageViewHolder) {
        complexMessageHolder.complexMessageBubble.setBackgroundResource(backgroundResId)

        // Deleted messages wrap their content; all others get the content width, scaled when an
        // image is present.
        val contentWidth = when {
            // Deleted messages wrap their content
            message.isDeleted -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> getContentWidth(width)
        }

        // The wrapper's params are changed and then set again so the new width takes effect. The
        // bubble gets fresh FrameLayout params, which suit a FrameLayout parent.
        val layoutParams = complexMessageHolder.complexMessageBubbleWrapper.layoutParams
        layoutParams.width = contentWidth
        complexMessageHolder.complexMessageBubble.layoutParams = FrameLayout.LayoutParams(contentWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        complexMessageHolder.complexMessageBubbleWrapper.layoutParams = layoutParams
    }
}
