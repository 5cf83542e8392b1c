/* Part of the survey SDK's stand-in: the survey list's host, which opens the profile questions. */
package unnamed;

public interface SurveyListListener {
    void showQuestions();
}
