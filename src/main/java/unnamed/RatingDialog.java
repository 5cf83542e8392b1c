/*
 * Builds a vertical layout of a title and a five-star bar from a RatingDialogBuilder, and decides
 * in show() whether to display it. Each show() call raises a session counter in the private
 * "RatingDialog" preference file. The dialog appears only on the call whose count equals the
 * builder's session, and only while no rating has been recorded there. Changing the stars records
 * that a rating happened and reports the rating together with whether it reaches the threshold.
 * openForm swaps the stars for a text field and a submit button; the button hands the text to the
 * feedback listener and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Asks for a rating once, at the builder's session count, and offers a feedback form. Sessions
 * and whether the user rated are kept in its own preference file.
 */
public class RatingDialog extends Dialog {

    private final RatingDialogBuilder builder;
    private final LinearLayout layout;
    private final RatingBar ratingBar;
    private final SharedPreferences prefs;

    private RatingDialog(RatingDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // Every RatingDialog in the app shares this file and its "session" and "rated" keys, so
        // counts carry across instances and launches.
        prefs = builder.context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        // The builder keeps color resource ids, and they are resolved to colors here; black is the
        // default.
        title.setTextColor(builder.context.getResources().getColor(builder.titleTextColor));
        layout.addView(title);
        ratingBar = new RatingBar(builder.context);
        ratingBar.setNumStars(5);
        ratingBar.setProgressTintList(ColorStateList.valueOf(builder.context.getResources().getColor(builder.ratingBarColor)));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // The fromUser flag is not checked, so a rating set from code also marks the user
                // as rated, and later show() calls stay hidden.
                prefs.edit().putBoolean("rated", true).apply();
                if (RatingDialog.this.builder.ratingListener != null) {
                    // thresholdCleared is rating >= threshold. With threshold 4, a rating of 4.0
                    // gives true and 3.5 gives false; with the default of 0, every rating clears
                    // it.
                    RatingDialog.this.builder.ratingListener.onRatingSelected(RatingDialog.this, rating, rating >= RatingDialog.this.builder.threshold);
                }
            }
        });
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, wrap);
        setContentView(layout);
    }

    /** Counts this session and shows the dialog only at the set session, unless the user rated. */
    @Override
    public void show() {
        int session = prefs.getInt("session", 0) + 1;
        // The counter is saved before the check, so it advances on every call, whether the dialog
        // shows or not.
        prefs.edit().putInt("session", session).apply();
        // The test is equality, not at-least. With session 3, calls one and two stay hidden, the
        // third shows, and the fourth onward never show.
        if (session == builder.session && !prefs.getBoolean("rated", false)) {
            super.show();
        }
    }

    /** Replaces the stars with the feedback form. */
    public void openForm() {
        // GONE frees the stars' space, so the form added below takes their place under the title.
        ratingBar.setVisibility(View.GONE);
        final EditText form = new EditText(getContext());
        form.setHint(builder.formHint);
        layout.addView(form);
        Button submit = new Button(getContext());
        submit.setText(builder.submitText);
        submit.setTextColor(getContext().getResources().getColor(builder.buttonTextColor));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.feedbackListener != null) {
                    builder.feedbackListener.onFeedbackSubmitted(form.getText().toString());
                }
                // The dialog is dismissed whether or not a feedback listener is set.
                dismiss();
            }
        });
        layout.addView(submit);
    }

    public static class RatingDialogBuilder {

        public interface OnRatingChangedListener {
            void onRatingSelected(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface OnFeedbackListener {
            void onFeedbackSubmitted(String feedback);
        }

        private final Context context;
        /**
         * A value of 1 means the first show() call, on a preference file with no count yet, is the
         * one that displays.
         */
        private int session = 1;
        private float threshold;
        private String title = "";
        private int titleTextColor = android.R.color.black;
        private String submitText = "";
        private String formHint = "";
        private int buttonTextColor = android.R.color.black;
        private int ratingBarColor = android.R.color.black;
        private OnRatingChangedListener ratingListener;
        private OnFeedbackListener feedbackListener;

        public RatingDialogBuilder(Context context) {
            this.context = context;
        }

        public RatingDialogBuilder setSession(int session) {
            this.session = session;
            return this;
        }

        public RatingDialogBuilder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public RatingDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RatingDialogBuilder setTitleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public RatingDialogBuilder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public RatingDialogBuilder setFormHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public RatingDialogBuilder setButtonTextColor(int colorRes) {
            this.buttonTextColor = colorRes;
            return this;
        }

        public RatingDialogBuilder setRatingBarColor(int colorRes) {
            this.ratingBarColor = colorRes;
            return this;
        }

        public RatingDialogBuilder setOnRatingChangedListener(OnRatingChangedListener listener) {
            this.ratingListener = listener;
            return this;
        }

        public RatingDialogBuilder setOnFeedbackListener(OnFeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder. The title and the title and bar colors are
         * fixed at this point. Session, threshold, listeners, hint, submit text and button color
         * are read only when used, so later setter calls still affect them.
         */
        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
