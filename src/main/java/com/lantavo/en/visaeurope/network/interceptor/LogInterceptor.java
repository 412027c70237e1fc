/*
 * OkHttp interceptor that logs each request's URL, headers and body, cut to 1000 characters,
 * together with its response. When encryption is on, it decrypts the response text before logging
 * it. After a successful decrypt it clears the response buffer and writes the decrypted text there
 * as UTF-8, so code reading the body later sees plain text. Network failures are logged and
 * rethrown as MyIOException carrying the URL.
 */
package com.lantavo.en.visaeurope.network.interceptor;

import android.text.TextUtils;

import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.utils.CryptoUtils;
import com.lantavo.dalvitra.utils.LogUtil;

import dalvitra.lantavo.com.mvpmodel.throwable.MyIOException;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 打印网络请求和结果，需要时将结果解密后写回响应体
 */
public class LogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String tag = LogInterceptor.class.getSimpleName();
    /**
     * Set from the factory argument; true means response bodies are decrypted before they are
     * logged and written back.
     */
    boolean isEncrypt = true;

    private LogInterceptor(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public static Interceptor create(boolean isEncrypt) {
        return new LogInterceptor(isEncrypt);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        URL url = request.url().url();

        StringBuffer postBuff = CommonUtils.readRequestBody(request);

        String headersStr = request.headers().toString().trim();

        String content = postBuff.toString();
        // Only the logged text is cut, and the request sent is unchanged; a 2500-character body is
        // logged as its first 1000.
        if (postBuff.length() > 1000) {
            content = postBuff.substring(0, 1000);
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.logFailure(tag, String.format(Locale.CHINA, "%n请求URL :%s%n请求头 : %s%n参数 : %s%n错误信息 :%s%n",
                    url, headersStr, content, e.toString()));
            // The original exception is passed in along with the URL string.
            throw new MyIOException(e, url.toString());
        }
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        // Asks the source to buffer the whole body so it can be read here without being consumed.
        source.request(Long.MAX_VALUE);
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // The charset from Content-Type wins, and UTF-8 is used when the header names none.
            charset = contentType.charset(UTF8);
        }

        Buffer clone = source.buffer();
        // Reads from a clone, so the buffered bytes stay in place for the caller. A length of 0
        // gives an empty string, while -1 (unknown length) is still read.
        String result = contentLength != 0 ? clone.clone().readString(charset) : "";
        try {
            if (isEncrypt) {
                result = CryptoUtils.decrypt(result);
            }
            LogUtil.logWarn(tag, String.format(Locale.CHINA, "%n请求URL :%s%n请求头 : %s%n参数 : %s%n结果（%s） :%s%n", url.toString(), headersStr, content,
                    (isEncrypt ? "加密" : "不加密"),
                    result));
        } catch (Exception e) {
            LogUtil.logFailure(tag, String.format(Locale.CHINA, "%n请求URL :%s%n请求头 : %s%n参数 : %s%n回调失败 :%s%n结果 :%s%n",
                    url.toString(), headersStr, content, e.getMessage(), result));
            e.printStackTrace();
            // If decrypting or logging throws, the response is returned with its body untouched.
            return response;
        }

        if (!TextUtils.isEmpty(result)) {
            // The buffer is emptied and refilled with the decrypted text, so the body is now plain
            // UTF-8 whatever charset the server declared.
            clone.clear();
            clone.writeString(result, UTF8);
            source.request(Long.MAX_VALUE);
        }

        return response;
    }
}
