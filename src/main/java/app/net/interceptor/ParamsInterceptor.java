/*
 * Adds common parameters and headers from a ParamProvider to each request passing through this
 * OkHttp interceptor. A GET query is rebuilt from the provider map plus the URL's own parameters.
 * POST form and multipart bodies are rebuilt with both sets of fields, and a missing or empty body
 * becomes a form holding the provider fields. Provider headers are then added and the rebuilt
 * request proceeds; other methods get only the headers.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.net.util.ParamProvider;

import dalvitra.lantavo.com.mvpmodel.orther.ParamsFormBody;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    ParamProvider provider;

    public ParamsInterceptor(ParamProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        // The request's own values are written into this map below; where a key is in both, the
        // request value replaces the provider's.
        Map<String, String> params = provider.params();
        Request.Builder builder = request.newBuilder();

        if ("GET".equals(method)) {
            HttpUrl httpUrl = request.url();
            Set<String> set = httpUrl.queryParameterNames();
            for (String s : set) {
                String value = httpUrl.queryParameter(s);
                params.put(s, value);
            }

            String url = httpUrl.toString();
            // Everything from the first question mark on is cut off, because the map now also
            // holds the old query.
            int index = url.indexOf("?");
            if (index > 0) {
                url = url.substring(0, index);
            }

            StringBuilder sb = new StringBuilder();
            Set<String> keys = params.keySet();

            for (String key : keys) {
                String val = params.get(key);
                if (TextUtils.isEmpty(val)) {
                    val = "";
                }
                // Null or empty values become key= with nothing after the equals sign; values are
                // percent-encoded but keys are not. For example, a=1 and b=x y give ?a=1&b=x%20y.
                sb.append(key + "=" + android.net.Uri.encode(val) + "&");
            }

            // With an empty map the URL ends in a bare question mark.
            if (sb.toString().endsWith("&")) {
                sb.deleteCharAt(sb.lastIndexOf("&"));
            }

            builder.url(url + "?" + sb);
        } else if ("POST".equals(method)) {
            RequestBody requestBody = request.body();
            RequestBody newBody = null;

            if (requestBody instanceof FormBody) {
                // Form fields from the request overwrite provider values with the same name, and
                // the new field order follows the map's iteration order.
                for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                    params.put(((FormBody) requestBody).name(i), ((FormBody) requestBody).value(i));
                }

                ParamsFormBody.Builder b = new ParamsFormBody.Builder();
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    String val = params.get(key);
                    if (TextUtils.isEmpty(val)) {
                        val = "";
                    }
                    b.add(key, val);
                }
                newBody = b.build();
            } else if (requestBody instanceof MultipartBody) {
                MultipartBody.Builder b = new MultipartBody.Builder();
                // Existing parts are copied unchanged and the provider values are appended as
                // extra form-data parts, so a name already in the request can appear twice.
                for (MultipartBody.Part part : ((MultipartBody) requestBody).parts()) {
                    b.addPart(part);
                }

                Set<String> keys = params.keySet();
                for (String key : keys) {
                    String val = params.get(key);
                    if (TextUtils.isEmpty(val)) {
                        val = "";
                    }
                    b.addFormDataPart(key, val);
                }

                newBody = b.build();
            } else if (requestBody == null || requestBody.contentLength() == 0) {
                // No body, or the empty one Retrofit gives a body-less @POST, is replaced by a form
                // body holding only the provider params.
                FormBody.Builder b = new FormBody.Builder();

                Set<String> keys = params.keySet();
                for (String key : keys) {
                    String val = params.get(key);
                    if (TextUtils.isEmpty(val)) {
                        val = "";
                    }
                    b.add(key, val);
                }

                newBody = b.build();
            } else {
                // Any other body is kept as it is.
                newBody = requestBody;
            }

            // The body is replaced under the same method, so the content type now comes from the
            // new body.
            builder.method(method, newBody);
        }

        Map<String, String> headers = provider.headers();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        // Provider headers are added, not set, so a header the request already carries under the
        // same name is sent twice.
        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String val = headers.get(key);
                if (TextUtils.isEmpty(val)) {
                    val = "";
                }
                headersBuilder.add(key, val);
            }
        }

        builder.headers(headersBuilder.build());
        return chain.proceed(builder.build());
    }
}
