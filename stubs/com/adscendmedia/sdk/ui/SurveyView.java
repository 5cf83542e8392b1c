/* Part of the survey SDK's stand-in: a survey cell with its name, length, reward and a button. */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.model.Survey;

public class SurveyView extends LinearLayout {

    public Button creditsBtn;
    private TextView name;
    private TextView details;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        name = (TextView) findViewById(R.id.adscend_survey_name);
        details = (TextView) findViewById(R.id.adscend_survey_details);
        creditsBtn = (Button) findViewById(R.id.adscend_survey_credits_btn);
    }

    public void setModel(Survey survey) {
        name.setText(survey.name);
        details.setText(survey.minutes + " min · " + survey.currency);
    }
}
