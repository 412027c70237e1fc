/*
 * Retrofit service declarations for raw HTTP calls whose target is the full URL passed to each
 * call, not a path under a base URL. Every method returns an RxJava Observable of the untouched
 * Response with a ResponseBody, so status checks and body parsing are left to the caller. Form
 * methods send their map as URL-encoded fields, query methods append it to the URL, and body
 * methods send the given request body as it is.
 */
package app.net.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    /**
     * No body is declared, so Retrofit sends this POST with an empty body.
     */
    @POST
    Observable<Response<ResponseBody>> downloadUrl(@Url String url);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadRange(@Url String url, @Header("Range") String range);

    /**
     * Retrofit rejects a null field map when the call is built.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postFields(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Observable<Response<ResponseBody>> postBody(@Url String url, @Body RequestBody body);

    /*
     * The service methods the screens call. Without a map: a POST with no body (the common
     * parameters become its form); with a map: a form POST; get: a GET with the map as query;
     * upload / postMultipart: a multipart POST.
     */

    @POST
    Observable<Response<ResponseBody>> request(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> request(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Observable<Response<ResponseBody>> requestWithParams(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> requestWithParams(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Observable<Response<ResponseBody>> requestWithoutParams(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> post(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postForm(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> getPostMapString(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Observable<Response<ResponseBody>> fetch(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> fetch(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> fetchWithParams(@Url String url, @FieldMap Map<String, String> map);

    @GET
    Observable<Response<ResponseBody>> get(@Url String url);

    @GET
    Observable<Response<ResponseBody>> getString(@Url String url);

    /**
     * Each map entry becomes a query parameter appended to the given URL.
     */
    @GET
    Observable<Response<ResponseBody>> get(@Url String url, @QueryMap Map<String, String> map);

    @GET
    Observable<Response<ResponseBody>> getWithParams(@Url String url, @QueryMap Map<String, String> map);

    /**
     * The multipart body is sent as built; its boundary and parts come from the caller.
     */
    @POST
    Observable<Response<ResponseBody>> upload(@Url String url, @Body MultipartBody body);

    @POST
    Observable<Response<ResponseBody>> postMultipart(@Url String url, @Body MultipartBody body);
}
