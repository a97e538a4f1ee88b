/*
 * Collects the inputs for a sticky prompt. build then creates either a StickyBottomSheetDialog or
 * a StickyDialog from them and attaches the callback through StickyDialogIntf. StickyDialog copies
 * the builder fields in its constructor, so setGlide must be called before build.
 */
package alrelio.consumer.diagnosissdk.diagnosis.bottomSheet;

import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;

public class StickyDialogBuilder {
    final Context context;
    final BottomSheetInfo bottomSheetInfo;
    final boolean isFromFireBaseService;
    final StickyBottomSheetDialog.StickyBottomSheetCallback stickyBottomSheetCallback;
    boolean isFromTradeInRequest;
    RequestManager glide;
    boolean isBottomSheet;

    public StickyDialogBuilder(Context context, BottomSheetInfo bottomSheetInfo, boolean isFromFireBaseService, StickyBottomSheetDialog.StickyBottomSheetCallback stickyBottomSheetCallback) {
        this.context = context;
        this.bottomSheetInfo = bottomSheetInfo;
        this.isFromFireBaseService = isFromFireBaseService;
        this.stickyBottomSheetCallback = stickyBottomSheetCallback;
    }

    /**
     * Stores isBottomSheet before constructing, because the StickyDialog constructor reads it from
     * this builder. Each call creates a new dialog, which is returned without being shown.
     */
    public Dialog build(boolean isBottomSheet) {
        this.isBottomSheet = isBottomSheet;

        Dialog dialog;

        StickyDialogIntf stickyDialogIntf;

        if (isBottomSheet) {
            StickyBottomSheetDialog stickyBottomSheetDialog = new StickyBottomSheetDialog(this);
            dialog = stickyBottomSheetDialog;
            stickyDialogIntf = stickyBottomSheetDialog;
        } else {
            StickyDialog stickyDialog = new StickyDialog(this);
            dialog = stickyDialog;
            stickyDialogIntf = stickyDialog;
        }

        // A null callback is never set here. StickyDialog's constructor has already copied the
        // same callback, so for that type this call repeats the assignment.
        if (stickyBottomSheetCallback != null) {
            stickyDialogIntf.setStickyBottomSheetCallback(stickyBottomSheetCallback);
        }

        return dialog;
    }

    public StickyDialogBuilder setFromTradeInRequest(boolean isTradeInRequest) {
        this.isFromTradeInRequest = isTradeInRequest;
        return this;
    }

    /**
     * Returns this for chaining. The dialog reads the RequestManager only in its constructor, so
     * calling this after build does not affect a dialog that is already built.
     */
    public StickyDialogBuilder setGlide(RequestManager glide) {
        this.glide = glide;
        return this;
    }
}
