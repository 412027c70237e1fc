package dalvitra.lantavo.com.mvpmodel.entity;

/**
 * One result of a request: the raw text, what it parsed into, where it came from and any error.
 */
public class ParaseData<T> {
    /**
     * The text parsed into the observer's type.
     */
    public T data;
    /**
     * The raw response text.
     */
    public String result;
    public String url;
    /**
     * True when the result comes from a local copy rather than the server.
     */
    public boolean cache;
    /**
     * Set instead of data when the request or the cache read failed.
     */
    public Throwable mThrowable;
}
