package alrelio.consumer.mirrortestsdk.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The SDK's one two-button message dialog. with(context) returns the same instance while the context
 * stays the same, so AlrelioDialog.with(context).dismiss() closes the dialog shown before; clear()
 * closes it and forgets the instance (call it when the screen is destroyed).
 */
public class AlrelioDialog {
    private static AlrelioDialog instance;

    private final Context context;
    private CharSequence title;
    private CharSequence description;
    private CharSequence buttonOneText;
    private CharSequence buttonTwoText;
    private AlrelioDialogClick clickListener;
    private Dialog dialog;

    private AlrelioDialog(Context context) {
        this.context = context;
    }

    public static AlrelioDialog with(Context context) {
        if (instance == null || instance.context != context) {
            clear();
            instance = new AlrelioDialog(context);
        }
        return instance;
    }

    public static void clear() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    public AlrelioDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlrelioDialog setDescription(CharSequence description) {
        this.description = description;
        return this;
    }

    /** The first (positive) button. */
    public AlrelioDialog setButtonOneText(CharSequence buttonOneText) {
        this.buttonOneText = buttonOneText;
        return this;
    }

    /** The second (negative) button; without text there is no second button. */
    public AlrelioDialog setButtonTwoText(CharSequence buttonTwoText) {
        this.buttonTwoText = buttonTwoText;
        return this;
    }

    public AlrelioDialog setClickListener(AlrelioDialogClick clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /** Shows the dialog, replacing one this instance still shows; only its buttons close it. */
    public void show() {
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(buttonOneText, (d, which) -> {
                    if (clickListener != null) clickListener.buttonOneClick((Dialog) d);
                });
        if (buttonTwoText != null) {
            builder.setNegativeButton(buttonTwoText, (d, which) -> {
                if (clickListener != null) clickListener.buttonTwoClick((Dialog) d);
            });
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
