package unnamed;

final class RetryPolicy {

    /**
     * Compute the backoff retry time based on the number
     * of failed attempts so far
     *
     * @param numFailures number of already failed attempts
     * @return backoff time in milliseconds
     */
    static long computeBackoffMillis(int numFailures) {
        // 1000 * 2^n ms: 0 failures gives 1 s, 11 gives 2,048 s.
        return (long) (1000 * Math.pow(2, numFailures));
    }

    /**
     * Verify that backoff time has not exceeded retry limit
     *
     * @param backoffMillis backoff time to be checked
     * @return <code>true</code> if not exceeded limit
     */
    static boolean isWithinRetryLimit(long backoffMillis) {
        // One hour, 3,600,000 ms; with the doubling above numFailures 0 to 11 pass, so at most 12
        // retries follow.
        return backoffMillis <= 1000 * 60 * 60;
    }
}
