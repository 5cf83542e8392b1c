/*
 * Stand-in for the material dialogs library's MaterialDialog: a dialog with a title, a text, an
 * optional input and two buttons that call their callbacks.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.widget.EditText;

public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean cancelable = true;
        private Drawable icon;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getString(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getString(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * This stub ignores the theme and leaves the dialog's look unchanged, unlike the material
         * dialogs library, whose Builder styles the dialog light or dark to match the given theme.
         */
        public Builder theme(Theme theme) {
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = context.getString(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = context.getString(negativeRes);
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            final MaterialDialog md = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title).setMessage(content).setIcon(icon).setCancelable(cancelable);
            final EditText input = inputCallback == null ? null : new EditText(context);
            if (input != null) {
                input.setId(android.R.id.input);
                input.setInputType(inputType);
                input.setHint(inputHint);
                input.setText(inputPrefill);
                builder.setView(input);
            }
            builder.setPositiveButton(positiveText != null ? positiveText : context.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (input != null) {
                                inputCallback.onInput(md, input.getText());
                            }
                            if (onPositive != null) {
                                onPositive.onClick(md, DialogAction.POSITIVE);
                            }
                        }
                    });
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onNegative != null) {
                            onNegative.onClick(md, DialogAction.NEGATIVE);
                        }
                    }
                });
            }
            md.dialog = builder.show();
            return md;
        }
    }
}
