/*
 * Converts between the shared store and the bonus question server. prepareBonusURL turns the
 * stored question and a chosen letter into the answer request URL, and saveNextQuestion writes a
 * question object from a reply into the store for the next draw. On failure, the first returns an
 * empty string and the second returns the store as it stood.
 */
package co.oblara.sdk;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CountryProvider;
import unnamed.DefaultTrayStorage;

public class ServerController {

    /**
     * Base answer endpoint; the built query string is appended right after its question mark.
     */
    public static String SERVER_BONUS_SDK_DISPLAYED = "https://server.rewardo.example/bonus_sc.php?";

    /**
     * Parameters are added in this order: question, ad when details exist, qt, pd for profiling
     * questions, then response. For example, question 7, stored type p, choice B stored as Female
     * and response B give question=7, qt=p, pd=female and response=b. Any exception yields an
     * empty string.
     */
    public static String prepareBonusURL(DefaultTrayStorage mAppPrefs, int question, String response) {
        try {
            List<Pair<String,String>> params = new ArrayList<>();
            params.add(new Pair("question", String.valueOf(question)));

            String questionDetails = mAppPrefs.get(MemoryKeys.QUESTION_DETAILS, "");
            if(questionDetails != null && !questionDetails.equalsIgnoreCase("")) {
                params.add(new Pair("ad", questionDetails.trim().toLowerCase()));
            }

            String questionType = mAppPrefs.get(MemoryKeys.QUESTION_TYPE, "");
            params.add(new Pair("qt", questionType));
            if(questionType.equalsIgnoreCase("p")) { // question type is profiling
                String prof_details = "";
                // The letter picks the stored text of that choice, falling back to the letter
                // itself when none is stored; a letter outside a to d leaves pd empty.
                switch(response.toLowerCase()) {
                    case "a":
                        prof_details = mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_A, response); break;
                    case "b":
                        prof_details = mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_B, response); break;
                    case "c":
                        prof_details = mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_C, response); break;
                    case "d":
                        prof_details = mAppPrefs.get(MemoryKeys.QUESTION_CHOICE_D, response); break;
                }
                params.add(new Pair("pd", prof_details.trim().toLowerCase()));
            }
            params.add(new Pair("response", response.toLowerCase()));
            return SERVER_BONUS_SDK_DISPLAYED + CountryProvider.buildQuery(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static DefaultTrayStorage saveNextQuestion(DefaultTrayStorage mAppPrefs, JSONObject question) {
        try {
            // Every required field is read before anything is stored, so a missing one throws, is
            // printed, and leaves the store as it was. ad is optional and reads as empty when
            // absent.
            String questionText = question.getString("question").trim();
            String questionType = question.getString("qt");
            String questionDetails = question.optString("ad");
            String choiceA = question.getString("choice_a").trim();
            String choiceB = question.getString("choice_b").trim();
            String choiceC = question.getString("choice_c").trim();
            String choiceD = question.getString("choice_d").trim();
            int number = question.getInt("number");

            // A reply with blank question text stores nothing, so the previous question stays in
            // place.
            if(!questionText.equalsIgnoreCase("")) {
                mAppPrefs.put(MemoryKeys.QUESTION, questionText);
                mAppPrefs.put(MemoryKeys.QUESTION_CHOICE_A, choiceA);
                mAppPrefs.put(MemoryKeys.QUESTION_CHOICE_B, choiceB);
                mAppPrefs.put(MemoryKeys.QUESTION_CHOICE_C, choiceC);
                mAppPrefs.put(MemoryKeys.QUESTION_CHOICE_D, choiceD);
                mAppPrefs.put(MemoryKeys.QUESTION_NUMBER, number);
                // The type is trimmed, stripped of all whitespace and lowercased, so " P " becomes
                // p, the form prepareBonusURL compares against.
                mAppPrefs.put(MemoryKeys.QUESTION_TYPE, questionType.trim().replaceAll("\\s+","").toLowerCase());

                if(!questionDetails.equalsIgnoreCase("")) {
                    mAppPrefs.put(MemoryKeys.QUESTION_DETAILS, questionDetails.trim().replaceAll("\\s+","").toLowerCase());
                } else {
                    // Cleared when absent, so the previous question's details are not sent with
                    // the next answer.
                    mAppPrefs.put(MemoryKeys.QUESTION_DETAILS, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAppPrefs;
    }
}
