package dalvitra.lantavo.com.mvpmodel.base;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The request chain under another name; see ObservableRequest.
 */
public class RequestCall<T> extends ObservableRequest<T> {

    public RequestCall(Observable<Response<ResponseBody>> source) {
        super(source);
    }
}
