/*
 * Builds BottomSheetInfo prompts for diagnosis steps with localized titles and button labels, plus
 * the sticky dialog and window layout used to show them. Each create*Sheet stores the caller's id,
 * so the callback can tell which prompt answered. Which side shows Yes and which shows No varies
 * by sheet, so button handling must follow each sheet's own layout. createStickyDialog passes an
 * info to StickyDialogBuilder. applyWindowLayout sizes the dialog window either as a full-width
 * sheet at the bottom or as a 300dp box.
 */
package alrelio.consumer.diagnosissdk.support

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import com.bumptech.glide.RequestManager
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyDialogBuilder
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.util.ActivityUtils

object BottomSheetFactory {

/**
 * Yes is on the left and No on the right. This is the only sheet that sets swapYesNoButtons
 * explicitly.
 */
@JvmStatic fun createDeadSpotSheet(context: Context, id: Int): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_dead_spot_detected)
        btnRightText = context.getString(R.string.serv_no)
        btnLeftText = context.getString(R.string.serv_yes)
        swapYesNoButtons = false
    }
}

/**
 * The buttons are reversed compared with the dead-spot sheet: Yes is on the right and No on the
 * left.
 */
@JvmStatic fun createEarphonesSheet(context: Context, id: Int): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_earphones_not_detected)
        btnRightText = context.getString(R.string.serv_yes)
        btnLeftText = context.getString(R.string.serv_no)
    }
}

/**
 * The right button offers a retry instead of Yes, so a positive answer here means trying the
 * multitouch step again.
 */
@JvmStatic fun createMultitouchSheet(context: Context, id: Int): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_multitouch_able_to_multitouch)
        btnRightText = context.getString(R.string.serv_try_again)
        btnLeftText = context.getString(R.string.serv_no)
    }
}

@JvmStatic fun createQuitSheet(context: Context, id: Int): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_quit_diagnosis)
        btnRightText = context.getString(R.string.serv_no)
        btnLeftText = context.getString(R.string.serv_yes)
    }
}

@JvmStatic fun createMultitouchSkipSheet(context: Context, id: Int): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_multitouch_skip)
        btnRightText = context.getString(R.string.serv_no)
        btnLeftText = context.getString(R.string.serv_yes)
    }
}

/**
 * build receives false only when parameter is non-null and its isOnePlus is true; a null parameter
 * gives true. The trade-in flag is always false from here.
 */
@JvmStatic fun createStickyDialog(
    context: Context,
    glide: RequestManager?,
    info: BottomSheetInfo?,
    dismissable: Boolean,
    callback: StickyBottomSheetDialog.StickyBottomSheetCallback?,
    parameter: DiagnosisFeatureParameter?
): Dialog? {
    return StickyDialogBuilder(context, info, dismissable, callback)
        .setFromTradeInRequest(false)
        .setGlide(glide).build(parameter?.let {
            !it.isOnePlus
        } ?: true)
}

@JvmStatic fun createUsbSheet(context: Context, id: Int): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_usb_not_detected)
        btnRightText = context.getString(R.string.serv_no)
        btnLeftText = context.getString(R.string.serv_yes)
    }
}

/**
 * twice changes the left button from No to Try again, while the right button stays Yes.
 */
@JvmStatic fun createVolumeButtonsSheet(context: Context, id: Int, twice: Boolean): BottomSheetInfo {
    return BottomSheetInfo().apply {
        this.id = id
        title = context.getString(R.string.serv_volume_buttons_not_detected)
        btnRightText = context.getString(R.string.serv_yes)
        btnLeftText = if (twice) {
            context.getString(R.string.serv_try_again)
        } else context.getString(R.string.serv_no)
    }
}

/**
 * A null window is ignored. The transparent background is set in both layouts so only the dialog's
 * own content shows.
 */
@JvmStatic fun applyWindowLayout(context: Context?, window: Window?, isStickyDialog: Boolean) {
    if (window != null) {
        val layoutParams = window.attributes
        if (isStickyDialog) {
            window.setGravity(Gravity.BOTTOM)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        } else {
            // The non-sticky dialog is 300dp wide, converted to pixels for the given context, and
            // as tall as its content.
            window.setLayout(ActivityUtils.dpToPx(300f, context), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
}
