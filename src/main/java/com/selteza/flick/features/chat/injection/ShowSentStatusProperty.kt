/*
 * Exposes Message.isShowSentStatus as a mutable property reference, so callers can get or set it
 * reflectively.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.data.model.entities.chat.Message
import kotlin.reflect.KMutableProperty1

internal object ShowSentStatusProperty {
  val showSentStatus: KMutableProperty1<Message, Boolean> = Message::isShowSentStatus
}
