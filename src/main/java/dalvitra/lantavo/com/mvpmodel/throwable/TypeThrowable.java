package dalvitra.lantavo.com.mvpmodel.throwable;

/**
 * A failed request (network true) or a failed cache read (network false).
 */
public class TypeThrowable extends Exception {
    private final boolean network;
    private String url;

    public TypeThrowable(boolean network, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.network = network;
    }

    public boolean isNetwork() {
        return network;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
