/*
 * Part of the survey SDK's stand-in: hosts the survey list and the profile question pages, one
 * page at a time. The host app passes the ids as extras pub_id, profile_id, adwall_id and sub_id
 * (and optionally source and request_optional_params).
 */
package com.adscendmedia.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ChildrenFragment;
import unnamed.DateOfBirthFragment;
import unnamed.EmailFragment;
import unnamed.GenderFragment;
import unnamed.HighestEducationFragment;
import unnamed.HispanicDescentFragment;
import unnamed.MailingAddressFragment;
import unnamed.NameFragment;
import unnamed.PetFragment;
import unnamed.PreTaxIncomeFragment;
import unnamed.PrimaryOccupationFragment;
import unnamed.ProcessAnswersFragment;
import unnamed.ProfileFragment;
import unnamed.ProfileQuestionsInteractionListener;
import unnamed.RelationshipFragment;
import unnamed.ResidenceFragment;
import unnamed.SurveyListFragment;
import unnamed.SurveyListListener;
import unnamed.VerifyEmailFragment;

public class MarketResearchActivity extends AppCompatActivity implements SurveyListListener, ProfileQuestionsInteractionListener {

    /** The page numbers in order: 1 get started, 2 to 14 the questions, 19 submit, 20 verify e-mail. */
    static final int[] PAGES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 19, 20};
    static final Class<?>[] FRAGMENTS = {ProfileFragment.class, GenderFragment.class, NameFragment.class,
            EmailFragment.class, DateOfBirthFragment.class, MailingAddressFragment.class, RelationshipFragment.class,
            HighestEducationFragment.class, PreTaxIncomeFragment.class, ResidenceFragment.class,
            PrimaryOccupationFragment.class, HispanicDescentFragment.class, PetFragment.class,
            ChildrenFragment.class, ProcessAnswersFragment.class, VerifyEmailFragment.class};
    static final int EMAIL_PAGE = 4;

    private FrameLayout container;
    private int page;
    private boolean sourceApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdscendAPI.pubId = getIntent().getStringExtra("pub_id");
        AdscendAPI.profileId = getIntent().getStringExtra("profile_id");
        AdscendAPI.adwallId = getIntent().getStringExtra("adwall_id");
        AdscendAPI.subId1 = getIntent().getStringExtra("sub_id");
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        showList();
    }

    private void showList() {
        page = 0;
        SurveyListFragment list = new SurveyListFragment();
        Bundle args = new Bundle();
        args.putString("request_optional_params", getIntent().getStringExtra("request_optional_params"));
        list.setArguments(args);
        // the source applies to the first list only: the end of the profile flow shows the surveys
        if (getIntent().hasExtra("source") && !sourceApplied) {
            list.setSource(getIntent().getStringExtra("source"));
            sourceApplied = true;
        }
        getSupportFragmentManager().beginTransaction().replace(container.getId(), list).commitAllowingStateLoss();
    }

    private void show(int page) {
        if (isFinishing()) {
            return;
        }
        this.page = page;
        try {
            Fragment fragment = (Fragment) FRAGMENTS[Arrays.binarySearch(PAGES, page)].newInstance();
            Bundle args = new Bundle();
            args.putInt("index", page);
            args.putStringArrayList("questions_list", new ArrayList<String>(Arrays.asList(
                    getResources().getStringArray(R.array.survey_profile_questions))));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void showQuestions() {
        show(PAGES[0]);
    }

    @Override
    public void nextPage(int currentPage) {
        if (currentPage != page || isFinishing()) {
            return;
        }
        int at = Arrays.binarySearch(PAGES, currentPage);
        if (at == PAGES.length - 1) {
            showList();
        } else {
            show(PAGES[at + 1]);
        }
    }

    /** Back from the submit page goes to the e-mail page, the answer its refusals are about. */
    @Override
    public void previousPage(int currentPage) {
        int at = Arrays.binarySearch(PAGES, currentPage);
        if (at <= 0) {
            showList();
        } else {
            show(currentPage == 19 ? EMAIL_PAGE : PAGES[at - 1]);
        }
    }

    @Override
    public void onBackPressed() {
        if (page == 20) {
            nextPage(20);
        } else if (page > 0) {
            previousPage(page);
        } else {
            super.onBackPressed();
        }
    }
}
