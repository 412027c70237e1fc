package dalvitra.lantavo.com.mvpmodel.throwable;

import java.io.IOException;

/**
 * An I/O failure of a request, with the URL it was made to.
 */
public class MyIOException extends IOException {
    private final String url;

    public MyIOException(IOException cause, String url) {
        super(cause.getMessage(), cause);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
