/*
 * Maps a retry attempt count to a delay before the next attempt.
 */
package app.net.callback;

public interface RetryPolicy {
    public long retryDelay(int retryCount);
}
