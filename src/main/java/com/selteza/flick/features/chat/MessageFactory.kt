/*
 * Builds local Message objects, not yet sent, for a file or image the user is sending. Each
 * carries one component in its components map, keyed by the component's type. The image variant
 * also stores the file's URI and pixel size, and may link the message being replied to.
 */
package com.selteza.flick.features.chat

import android.graphics.BitmapFactory
import android.net.Uri
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import java.io.File

class MessageFactory {

    fun createFileMessage(senderName: String,
                          userId: String,
                          messageBody: String,
                          filename: String,
                          fileExtension: String): Message {
        // isSent = false together with senderId = userId lets MessageChangeDetector.hasBecomeSent
        // report the later switch to sent.
        val message = Message(senderId = userId,
                senderName = senderName,
                isSent = false,
                messageBody = messageBody,
                id = userId)

        // Keyed by component type, so a message holds at most one component of each kind.
        val components = HashMap<String, MessageComponent>()
        val fileComponent = MessageComponent(MessageComponent.FILE)
        fileComponent.fileType = fileExtension
        fileComponent.filename = filename

        components[fileComponent.type!!] = fileComponent

        message.components = components

        return message
    }

    fun createImageMessage(file: File,
                           senderName: String,
                           messageBody: String,
                           subMessageBody: String,
                           userId: String,
                           repliedToMessage: Message?): Message {

        val message = Message(senderId = userId,
                senderName = senderName,
                isSent = false,
                messageBody = messageBody,
                id = userId)
        message.subMessageBody = subMessageBody

        val components = HashMap<String, MessageComponent>()
        val imageUri = Uri.fromFile(file).toString()

        // Get the width and height of the image without loading it in memory
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // If the file cannot be decoded, BitmapFactory sets outWidth and outHeight to -1, and
        // those values go into the component unchanged.
        BitmapFactory.decodeFile(file.path, options)
        val width = options.outWidth
        val height = options.outHeight

        val imageComponent = MessageComponent(MessageComponent.IMAGE, "", imageUri, width, height)
        components[imageComponent.type!!] = imageComponent

        message.components = components

        // Without a reply target, repliedMessage keeps the Message default.
        if (repliedToMessage != null) {
            message.repliedMessage = repliedToMessage
        }

        return message

    }

}
