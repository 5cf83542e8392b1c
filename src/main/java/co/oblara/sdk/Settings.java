/*
 * Constant strings: social, feedback, store and FAQ addresses, plus the question and four choices
 * shown before any server question is stored.
 */
package co.oblara.sdk;

public class Settings {

    public static final String FACEBOOK_PAGE = "https://www.facebook.com/quizbarn";
    public static final String TWITTER_PAGE = "https://twitter.com/quizbarn";
    public static final String FEEDBACK_EMAIL = "support@quizbarn.example";
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.quizbarn";
    public static final String FAQ_PAGE = "https://app.quizbarn.example/faq.html";

    // Question and choices shown until the server sends a question
    public static final String DEFAULT_QUESTION = "Do you want to earn rewards for answering survey questions?";
    /**
     * loadNextQuestion compares the stored question with DEFAULT_QUESTION, ignoring case, to
     * decide whether to use these four choices instead of stored ones.
     */
    public static final String DEFAULT_CHOICE_A = "Yes!";
    public static final String DEFAULT_CHOICE_B = "Definitely!";
    public static final String DEFAULT_CHOICE_C = "Absolutely!";
    public static final String DEFAULT_CHOICE_D = "When can I start?";

}
