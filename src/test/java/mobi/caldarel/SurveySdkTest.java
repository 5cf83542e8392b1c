/*
 * Drives the survey SDK's activities through AppHost text steps and checks both the screens, read
 * with host.report, and what StandInServer's panel stores for each member. Each test uses sub_ids
 * no other test uses, and setUp starts the server, resets it and launches the host before any
 * step. Screens are opened with "start" plus the activity class and key=value extras, and waits go
 * through host.settle. Some tests call NetworkUtils.GetData on a member's survey URL before
 * opening screens that list that member's history.
 */
package mobi.caldarel;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.adscendmedia.sdk.rest.AdscendAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;
import unnamed.NetworkUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SurveySdkTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
        host.launch();
    }

    private String screen(String title) {
        return host.report(title);
    }

    /**
     * Moves the open DatePickerDialog to day 15 of month index 0 (DatePicker counts months from 0,
     * so the first month) in the given year, then confirms with the positive button. The host must
     * already show that dialog, or the cast fails.
     */
    private void pickDate(int year) {
        DatePickerDialog dialog = (DatePickerDialog) host.dialog();
        dialog.updateDate(year, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(0);
    }

    /**
     * Reads the panel map of member-1, the sub_id of the profile test; the profile is stored there
     * as a JSON string under "profile".
     */
    private Map<String, String> member() {
        return StandInServer.panel.get("member-1");
    }

    @Test
    public void profileQuestionsGoFromFirstToLastAndReachTheServer() throws Exception {
        host.step("start com.adscendmedia.sdk.ui.MarketResearchActivity pub_id=1001 profile_id=7 adwall_id=55 sub_id=member-1");
        host.settle(1);
        host.step("tap Get started");
        host.step("tap adscend_fragment_what_gender_female");
        host.step("tap Continue");
        host.step("type adscend_fragment_your_name_first Ann");
        host.step("tap Continue");
        assertTrue("a blank last name is refused", screen("name").contains("Question 2 of 17"));
        host.step("type adscend_fragment_your_name_last Lee");
        host.step("tap Continue");
        host.step("tap Previous");
        assertTrue("the name is kept", screen("back").contains("Lee"));
        host.step("tap Continue");
        host.step("type adscend_fragment_your_email_input ann@mail.example");
        host.step("tap Continue");
        // The date of birth is picked through the dialog this button opens, not typed.
        host.step("tap adscend_fragment_what_dob_btn");
        pickDate(1990);
        host.step("tap Continue");
        host.step("type adscend_fragment_mailing_address_input_1 1 Main St");
        host.step("type adscend_fragment_mailing_address_city Springfield");
        host.step("type adscend_fragment_mailing_address_state IL");
        host.step("type adscend_fragment_mailing_zip_state 62701");
        host.step("tap Continue");
        host.step("tap Married");
        host.step("tap Continue");
        host.step("tap adscend_fragment_highest_education_answerbtn");
        host.step("tap Bachelor's degree");
        assertTrue("the picked answer comes back to its page", screen("education").contains("Bachelor's degree"));
        host.step("tap Continue");
        host.step("tap adscend_fragment_pretax_income_answerbtn");
        host.step("tap $50,000 to $99,999");
        host.step("tap Continue");
        host.step("tap Rent");
        host.step("tap Continue");
        host.step("tap adscend_fragment_primary_occupation_answerbtn");
        host.step("tap Student");
        host.step("tap Continue");
        host.step("tap No");
        host.step("tap Continue");
        // checkbox_dog is expected to reach the server as "Dog", the first entry of the profile's
        // pets array.
        host.step("tap checkbox_dog");
        host.step("tap Continue");
        host.step("tap adscend_fragment_how_children_answerbtn");
        host.step("tap No children");
        host.step("tap Continue");
        // After the last question, the verify screen shows the e-mail masked as a**@mail.example,
        // and the stored profile JSON holds the typed and picked values.
        host.settle(1);
        assertTrue(screen("verify").contains("a**@mail.example"));
        JSONObject profile = new JSONObject(member().get("profile"));
        assertEquals("ann@mail.example", profile.getString("email"));
        assertEquals("Lee", profile.getString("lastname"));
        assertEquals("Bachelor's degree", profile.getString("education"));
        assertEquals("Rent", profile.getString("residence"));
        assertEquals("Dog", profile.getJSONArray("pets").getString(0));

        host.step("back");
        host.settle(1);
        assertTrue("with a profile the list shows the server's surveys", screen("list").contains("Shopping habits"));
    }

    @Test
    public void faqTogglesSupportRequestAndHistoryReachTheServer() throws Exception {
        // Fetching survey 1 for member-2 first gives the History tab an entry: survey 1 is "Your
        // next car", the title the last assertion looks for.
        NetworkUtils.GetData("http://survey-network.example/survey/1?sub1=member-2");
        host.step("start com.adscendmedia.sdk.ui.SupportActivity pub_id=1001 adwall_id=55 sub_id=member-2");
        // Tapping the same FAQ question twice opens and then closes its answer.
        host.step("tap How do I earn with surveys?");
        assertTrue(screen("faq").contains("pick a survey from the list"));
        host.step("tap How do I earn with surveys?");
        assertFalse(screen("faq closed").contains("pick a survey from the list"));

        host.step("tap Support");
        host.step("type fragment_support_name_input Ann");
        host.step("type fragment_support_email_input ann@mail.example");
        ((android.widget.Spinner) host.find("fragment_support_subject_spinner")).setSelection(2);
        host.settle(0);
        host.step("type fragment_support_message_input The app froze");
        host.step("tap fragment_support_send_btn");
        host.settle(1);
        assertTrue(screen("sent").contains("Your inquiry was sent."));
        // tickets is a JSON array string in member-2's panel entry, with the new ticket at index
        // 0.
        JSONArray tickets = new JSONArray(StandInServer.panel.get("member-2").get("tickets"));
        assertEquals("The app froze", tickets.getJSONObject(0).getString("message"));
        assertEquals("2", tickets.getJSONObject(0).getString("subject"));

        host.step("tap OK");
        host.step("tap History");
        host.settle(1);
        assertTrue(screen("history").contains("Your next car"));
    }

    @Test
    public void supportFormsSurviveALateReplyAndAnEmailTypedFirst() throws Exception {
        NetworkUtils.GetData("http://survey-network.example/survey/1?sub1=member-3");
        host.step("start com.adscendmedia.sdk.ui.SupportActivity pub_id=1001 adwall_id=55 sub_id=member-3");
        host.step("tap Support");
        host.step("type fragment_support_name_input Ann");
        host.step("type fragment_support_email_input ann@mail.example");
        ((android.widget.Spinner) host.find("fragment_support_subject_spinner")).setSelection(2);
        host.settle(0);
        host.step("type fragment_support_message_input Left before the reply");
        // The send is clicked directly and History is tapped at once, with no settle between, so
        // the form is left before any reply; the ticket must still be stored.
        host.find("fragment_support_send_btn").performClick();
        host.step("tap History");
        host.settle(1);
        assertEquals("Left before the reply", new JSONArray(StandInServer.panel.get("member-3").get("tickets")).getJSONObject(0).getString("message"));

        // the offer was clicked a day ago, so its missing-points form opens
        for (Map.Entry<String, String> offer : StandInServer.panel.get("member-3").entrySet()) {
            // setValue on the entry writes back into member-3's panel map; every key starting with
            // "offer." gets hoursBefore 25 in its JSON.
            if (offer.getKey().startsWith("offer.")) offer.setValue(new JSONObject(offer.getValue()).put("hoursBefore", 25).toString());
        }
        // History is left and opened again after the offers change.
        host.step("tap FAQ");
        host.step("tap History");
        host.settle(1);
        host.step("tap Missing points?");
        host.step("type support_email_input ann@mail.example");
        assertFalse("typing the e-mail first leaves the focus on it", host.find("support_name_input").hasFocus());
        host.step("type support_name_input Ann");
        host.find("support_send_btn").performClick();
        host.step("tap FAQ");
        host.settle(1);
        // The missing-points ticket is the second one stored for member-3, after the one sent
        // above, with subject "missingcredits".
        assertEquals("missingcredits", new JSONArray(StandInServer.panel.get("member-3").get("tickets")).getJSONObject(1).getString("subject"));
    }

    /** The member, with a profile, the list is opened for. */
    private void openList(String member, String extras) throws Exception {
        StandInServer.panel.put(member, new java.util.LinkedHashMap<String, String>());
        StandInServer.panel.get(member).put("profile", "{\"email\":\"" + member + "@mail.example\"}");
        host.step("start com.adscendmedia.sdk.ui.MarketResearchActivity pub_id=1001 profile_id=7 adwall_id=55 sub_id=" + member + extras);
        host.settle(1);
    }

    /** The user takes the survey in the browser, the server credits it, and the user comes back. */
    private String complete(String survey, int number) throws Exception {
        // Climbs from the view that shows the survey title up to its SurveyView row to reach that
        // row's credits button.
        android.view.View row = host.find(survey);
        while (!(row instanceof com.adscendmedia.sdk.ui.SurveyView)) {
            row = (android.view.View) row.getParent();
        }
        ((com.adscendmedia.sdk.ui.SurveyView) row).creditsBtn.performClick();
        host.settle(0);
        // Completion is reported for member-5, the member of the one test that calls this. The
        // result is then delivered to the top activity as RESULT_OK for the last intent in
        // host.outside.
        NetworkUtils.GetData("http://survey-network.example/survey/" + number + "/complete?sub1=member-5");
        org.robolectric.Shadows.shadowOf(host.top()).receiveResult(host.outside.get(host.outside.size() - 1), android.app.Activity.RESULT_OK, null);
        host.settle(1);
        // The toast text is how each completion is checked.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void twoSurveysCompletedOneAfterTheOtherEachShowTheirToast() throws Exception {
        openList("member-5", "");
        NetworkUtils.GetData("http://survey-network.example/survey/0?sub1=member-5");
        NetworkUtils.GetData("http://survey-network.example/survey/1?sub1=member-5");
        // Survey 0 is "Shopping habits", worth 120, and survey 1 is "Your next car", worth 200;
        // the second toast must name its own survey, not repeat the first.
        assertEquals("Shopping habits has been completed with currency 120", complete("Shopping habits", 0));
        assertEquals("Your next car has been completed with currency 200", complete("Your next car", 1));
    }

    @Test
    public void aSecondMemberStartsWithAnEmptyProfile() {
        host.step("start com.adscendmedia.sdk.ui.MarketResearchActivity pub_id=1001 profile_id=7 adwall_id=55 sub_id=member-6");
        host.settle(1);
        host.step("tap Get started");
        host.step("tap adscend_fragment_what_gender_female");
        host.step("tap Continue");
        host.step("type adscend_fragment_your_name_first Ann");
        host.step("type adscend_fragment_your_name_last Lee");
        host.step("tap Continue");
        // member-7 starts the same activity right after member-6 answered, and its name page must
        // not carry Lee over.
        host.step("start com.adscendmedia.sdk.ui.MarketResearchActivity pub_id=1001 profile_id=7 adwall_id=55 sub_id=member-7");
        host.settle(1);
        host.step("tap Get started");
        host.step("tap adscend_fragment_what_gender_male");
        host.step("tap Continue");
        assertFalse(screen("the second member's name").contains("Lee"));
    }

    @Test
    public void sourceOneOpensTheQuestionsFirstThenTheSurveyList() throws Exception {
        // With source=1, the profile questions open first even though openList gave the member a
        // profile; backing out then shows the list.
        openList("member-8", " source=1");
        assertTrue(screen("questions first").contains("Get started"));
        host.step("back");
        host.settle(1);
        assertTrue(screen("then the list").contains("Shopping habits"));
    }
}
