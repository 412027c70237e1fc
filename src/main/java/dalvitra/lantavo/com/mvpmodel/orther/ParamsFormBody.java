package dalvitra.lantavo.com.mvpmodel.orther;

import okhttp3.FormBody;

/**
 * The form body ParamsInterceptor rebuilds a POST with: the request's fields and the common
 * parameters, URL-encoded.
 */
public class ParamsFormBody {

    public static class Builder {
        private final FormBody.Builder builder = new FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody build() {
            return builder.build();
        }
    }
}
