package alrelio.consumer.diagnosissdk.diagnosis.bottomSheet;

/**
 * What StickyDialogBuilder.build needs of either dialog it makes (StickyBottomSheetDialog or
 * StickyDialog): a place to hand over the button callback.
 */
public interface StickyDialogIntf {
    /**
     * Taking the callback after construction lets build treat both dialog types alike.
     */
    void setStickyBottomSheetCallback(StickyBottomSheetDialog.StickyBottomSheetCallback callback);
}
