package alrelio.consumer.mirrortestsdk.common.dialog;

import android.app.Dialog;

/**
 * The two buttons of an AlrelioDialog; each gets the dialog, which it closes itself if it wants to.
 */
public abstract class AlrelioDialogClick {
    public abstract void buttonOneClick(Dialog dialogInstance);

    public abstract void buttonTwoClick(Dialog dialogInstance);
}
