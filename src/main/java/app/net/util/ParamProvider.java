package app.net.util;

import java.util.Map;

/**
 * What ParamsInterceptor merges into each request: params() must return a writable map (the
 * request's own params are put into it), headers() is asked afterwards.
 */
public interface ParamProvider {

    Map<String, String> params();

    Map<String, String> headers();
}
