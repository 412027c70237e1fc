package app.net.header;

import java.util.Map;

/**
 * Supplies the parameters and headers RetrofitClient adds to every request. getParams is asked
 * first, so the headers may be computed from the parameters.
 */
public interface HeaderProvider {

    Map<String, String> getParams();

    Map<String, String> getHeaders();
}
