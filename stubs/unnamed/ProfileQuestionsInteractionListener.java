/* Part of the survey SDK's stand-in: the question pages' host, which moves between them. */
package unnamed;

public interface ProfileQuestionsInteractionListener {
    void nextPage(int currentPage);

    void previousPage(int currentPage);
}
