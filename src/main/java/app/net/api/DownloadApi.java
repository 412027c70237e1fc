package app.net.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    /**
     * The caller supplies the full URL; the POST carries no body.
     */
    @POST
    Observable<Response<ResponseBody>> downloadUrl(@Url String url);

    /**
     * Streaming leaves the body unbuffered so it can go to disk chunk by chunk; range is a raw
     * header value such as bytes=4000-.
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadRange(@Url String url, @Header("Range") String range);

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postFields(@Url String url, @FieldMap Map<String, String> map);

    @POST
    Observable<Response<ResponseBody>> postBody(@Url String url, @Body RequestBody body);
}
