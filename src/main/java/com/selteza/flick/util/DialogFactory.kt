/*
 * Builds AlertDialogs for the app's recurring prompts and returns them created but not shown, so
 * callers must call show(). A confirmation dialog has cancel and confirm buttons, with confirm
 * wired to the caller's lambda; a dismiss dialog has one neutral button; a got-it dialog has one
 * positive button and an optional listener. createMessageDialog resolves a string resource before
 * delegating to createDismissDialog, and createInfoDialog delegates to createGotItDialog without a
 * listener.
 */
package com.selteza.flick.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.selteza.flick.R

class DialogFactory {

    fun createConfirmDialog(
        context: Context,
        title: String,
        message: String,
        confirmButtonMessage: String,
        successListener: (dialogInterface: DialogInterface, i: Int) -> Unit
    ): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        // A null listener makes Cancel only close the dialog.
        alertDialogBuilder.setNegativeButton(R.string.dialog_action_cancel, null)
        alertDialogBuilder.setPositiveButton(confirmButtonMessage, successListener)
        val dialog = alertDialogBuilder.create()
        // Button colors are set in onShow because AlertDialog's buttons are not available before
        // the dialog is shown.
        dialog.setOnShowListener(ButtonColorListener(dialog, context))
        return dialog
    }

    fun createMessageDialog(context: Context, messageResource: Int): Dialog {
        val message = context.getString(messageResource)
        return createDismissDialog(context, message)
    }

    fun createDismissDialog(context: Context, message: String): Dialog {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setNeutralButton(R.string.dialog_action_dismiss, null)
        return builder.create()
    }

    fun createInfoDialog(context: Context, title: String, message: String): Dialog =
        createGotItDialog(context, title, message, null)

    fun createGotItDialog(
        context: Context,
        title: String?,
        message: String?,
        listener: DialogInterface.OnClickListener?
    ): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        // With a null listener, tapping the button only closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.got_it, listener)
        val dialog = alertDialogBuilder.create()
        return dialog
    }

    /**
     * Holds the typed AlertDialog because onShow only receives a DialogInterface, which has no
     * getButton.
     */
    private class ButtonColorListener(private val dialog: AlertDialog, private val context: Context) : DialogInterface.OnShowListener {

        override fun onShow(dialogInterface: DialogInterface) {
            val yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            yesButton.setTextColor(context.getColorCompat(android.R.color.holo_red_light))
            val noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            noButton.setTextColor(context.getColorCompat(R.color.flick_black_40))
        }
    }
}
