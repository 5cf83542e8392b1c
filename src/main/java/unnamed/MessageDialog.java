/*
 * Wraps an AlertDialog.Builder. setTitle, setMessage and the two button setters write into the
 * builder, and show() builds and displays the dialog from whatever was set by then, so those calls
 * must come first. Each button click calls its listener with this wrapper, which lets the listener
 * call dismiss().
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with a title, a message and two buttons.
 */
public class MessageDialog {

    public interface ConfirmListener {
        void onConfirm(MessageDialog dialog);
    }

    public interface CancelListener {
        void onCancel(MessageDialog dialog);
    }

    private final AlertDialog.Builder builder;
    /**
     * This field stays null until show() runs, so dismiss() may only be called after show().
     */
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    /**
     * Returns this so both buttons can be set in one chain. The listener is invoked without a
     * check, so it must not be null.
     */
    public MessageDialog setPositiveButton(String text, final ConfirmListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onConfirm(MessageDialog.this);
            }
        });
        return this;
    }

    public MessageDialog setNegativeButton(String text, final CancelListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onCancel(MessageDialog.this);
            }
        });
        return this;
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
