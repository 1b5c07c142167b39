/*
 * Shows a modal alert with a title, a message and an OK button, and reports the outcome to a
 * ConfirmListener. OK calls onConfirm, and cancelling the dialog calls onCancel2.
 */
package pl.evnonex.kasowniktubiletypl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.a.g;

/**
 * A modal dialog with confirm button and optionally cancel action
 */
public final class ConfirmDialogFragment extends g {

    /**
     * onConfirm runs from the OK button and onCancel2 runs when the dialog is cancelled, so a
     * caller gets one callback or the other.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel2();
    }

    private ConfirmListener listener;

    private String title, message;

    /**
     * The values go straight into fields rather than an arguments bundle, so they live only as
     * long as this instance.
     */
    public static ConfirmDialogFragment newInstance(String dialogTitle, String dialogMessage,
                                                    ConfirmListener listener) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.title = dialogTitle;
        f.message = dialogMessage;
        f.listener = listener;
        return f;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // retain the instance across configuration changes
        K = true;
    }

    @Override
    public Dialog c() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(h());
        builder.setMessage(message)
                .setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The listener is optional here. Without one, OK just dismisses the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancel2();
    }
}
