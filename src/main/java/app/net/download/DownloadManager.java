/*
 * Downloads files one task per URL, resuming from the bytes already on disk when the entity allows
 * it. start sets the Retrofit client, pauses and disposes any earlier task for the same URL,
 * registers the observer and sends a Range request from the current length. The body is appended
 * to the file while a numeric state on the entity changes, and dispatch posts the matching
 * observer callback on the Android main thread. Three maps keyed by download URL hold each task's
 * subscription, entity and observer until a completed download removes all three.
 */
package app.net.download;

import android.content.Context;

import app.net.api.DownloadApi;
import app.net.callback.DownloadObserver;
import app.net.client.RetrofitClient;
import app.net.util.RxTransformers;

import com.lantavo.dalvitra.utils.FileIOUtils;
import com.lantavo.dalvitra.utils.LogUtils;

import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * <pre>
 *     desc   : 下载请求管理类-单线程下载/断点续传
 * </pre>
 */
public class DownloadManager {

    /**
     * Log tag for the state messages written by dispatch.
     */
    private static final String TAG = "a";
    private static DownloadManager instance;

    private RetrofitClient apiClient;

    // disposables by download url
    Map<String, Disposable> observers = new LinkedHashMap<>();
    /**
     * Stored entity per URL; pause writes state 4 into it, and the write loop checks that state
     * between chunks.
     */
    Map<String, DownloadEntity> entities = new LinkedHashMap<>();
    /**
     * One observer per URL; registering again for the same URL replaces the previous one.
     */
    Map<String, DownloadObserver> listeners = new LinkedHashMap<>();

    /**
     * Every observer callback is delivered on the Android main thread, whatever thread dispatch
     * ran on.
     */
    private void schedule(DownloadEntity entity, Consumer<DownloadEntity> consumer) {
        Observable.just(entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Synchronized lazy singleton; the context reaches the constructor only on the first call, and
     * the constructor keeps nothing from it.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }

        return instance;
    }

    private DownloadManager(Context context) {
    }

    /**
     * 写数据
     */
    private void writeStream(InputStream inputStream, DownloadEntity entity) {
        // Append mode makes a resumed download continue after the bytes already in the file; both
        // streams are closed when the block exits, on errors too.
        try (FileOutputStream fos = new FileOutputStream(entity.file, true);
             InputStream in = inputStream) {
            byte[] buffer = new byte[10240];// 10k
            int len = in.read(buffer);
            // State 64 is the writing phase; each dispatch in this phase reports progress through
            // onStop.
            entity.state = 64;
            DownloadEntity taskEntity = entities.get(entity.download_url);

            while (len != -1) {

                // A pause is seen between chunks: the chunk just read is not written, and the
                // entity keeps state 4.
                if (taskEntity != null && taskEntity.state == 4) {
                    entity.state = 4;
                    break;
                }

                fos.write(buffer, 0, len);
                // With 10240-byte reads, three chunks into an empty file bring currlength to
                // 30720, and each chunk is followed by a dispatch.
                entity.currlength += len;
                dispatch(entity);

                len = in.read(buffer);
            }
        } catch (java.net.SocketException se) {
            // Socket and interrupted I/O errors are only logged and keep the current state; any
            // other exception sets state 16 and stores its cause for onError.
            LogUtils.logWithObjectTag(this, se.getMessage());
        } catch (InterruptedIOException se) {
            LogUtils.logWithObjectTag(this, se.getMessage());
        } catch (Exception e) {
            LogUtils.logWithObjectTag(this, e.getMessage());
            entity.state = 16;
            entity.mThrowable = e;
        } finally {
            // Unless the thread was interrupted, the count is reset to the real file length. A
            // file of 50000 bytes against a total of 50000 becomes state 8; otherwise the current
            // state is dispatched again.
            if (!Thread.currentThread().isInterrupted()) {
                entity.currlength = entity.file.length();
                if (entity.currlength == entity.totallength) {
                    entity.state = 8;
                }
                dispatch(entity);
            }
        }
    }

    /**
     * Removes the entity's URL from any of the three maps, disposing the value first when it is a
     * Disposable.
     */
    private <T> void disposeTask(Map<String, T> listeners, DownloadEntity entity) {
        if (listeners.containsKey(entity.download_url)) {

            Iterator<Map.Entry<String, T>> it = listeners.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, T> entry = it.next();
                if (entry.getKey().equals(entity.download_url)) {
                    T t = entry.getValue();
                    if (t instanceof Disposable) {
                        ((Disposable) t).dispose();
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * Order matters: any stored task for this URL is flagged paused and its subscription disposed
     * before the new observer is added and the request starts.
     */
    private void startTask(DownloadEntity entity, DownloadObserver observer) {

        /*pause*/
        pause(entity);
        disposeTask(observers, entity);

        /* 添加监听器 */
        addListener(entity, observer);

        /* down load */
        download(entity);
    }

    /**
     * State 32 reaches onResume before any network work; storing the entity afterwards is what
     * lets pause and the write loop find it.
     */
    private void download(DownloadEntity entity) {
        entity.state = 32;
        // 等待
        dispatch(entity);

        // add task with value
        entities.put(entity.download_url, entity);

        // An existing file sets the resume offset only when autoResume is on; otherwise currlength
        // keeps whatever value the entity came with.
        if (!entity.file.exists()) {
            entity.file.getAbsoluteFile().getParentFile().mkdirs();
        } else {

            // 设置写入的位置
            if (entity.autoResume) {
                entity.currlength = entity.file.length();
            }
        }

        // create a new disposable by subscribe net request
        apiClient.create(DownloadApi.class).downloadRange(entity.download_url,
                "bytes=" + entity.currlength + "-")
                .flatMap(new Function<Response<ResponseBody>, ObservableSource<DownloadEntity>>() {
                    @Override
                    public ObservableSource<DownloadEntity> apply(Response<ResponseBody> response) throws Exception {

                        // Any code from 200 to 298 is written to the file. A code other than 206
                        // is treated as a full body, so the file is deleted and counting restarts
                        // at 0.
                        int code = response.code();
                        // 响应成功
                        if (code >= HttpURLConnection.HTTP_OK
                                && code < 299) {

                            // 成功时候的回调（区分是否为断点续传）
                            if (code != HttpURLConnection.HTTP_PARTIAL) {
                                FileIOUtils.deleteFile(entity.file);
                                entity.currlength = 0;
                            }

                            // 首次下载就会调用
                            if (entity.currlength == 0) {
                                FileIOUtils.deleteFile(entity.file);
                            }

                            // The total adds the resumed offset to the body length: 4096 bytes on
                            // disk and a 6000-byte 206 body give 10096.
                            entity.totallength = entity.currlength + response.body().contentLength();

                            // 下载文件
                            writeStream(response.body().byteStream(), entity);
                            return Observable.just(entity);
                        } else {
                            // 416：文件已下载完成

                            if (entity.file.exists()) {
                                // already exists
                                if (code == 416) {
                                    // 再次下载同个文件（之前已经下载完成）
                                    // DOWNLOAD FINISH
                                    entity.state = 8;
                                    // FILE中字节数
                                    entity.totallength = entity.file.length();
                                    // A 416 on an existing file is taken as a download that is
                                    // already complete: the file's length becomes the total, and
                                    // state 8 clears the task. Any other failure deletes an
                                    // existing file, so the next try starts at byte 0.
                                    dispatch(entity);

                                    return Observable.just(entity);
                                }
                                // need to reset the range
                                FileIOUtils.deleteFile(entity.file);
                            }

                            // 其它原因，比如连接错误
                            return Observable.error(new HttpException(response));
                        }
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Observer<DownloadEntity>() {
                    // The disposable is stored before any data flows, so a later start or a
                    // completed download can cancel it; state 2 then calls onProgress.
                    @Override
                    public void onSubscribe(Disposable d) {
                        // add (disposable task)
                        observers.put(entity.download_url, d);
                        entity.state = 2;
                        DownloadManager.this.dispatch(entity);
                    }

                    @Override
                    public void onNext(DownloadEntity downloadEntity) {

                    }

                    // Marks the stored entity as failed with state 16, which reaches onError; if
                    // completion already removed the entity, nothing is reported.
                    @Override
                    public void onError(Throwable e) {
                        DownloadEntity taskEntity = entities.get(entity.download_url);
                        if (taskEntity != null) {
                            taskEntity.state = 16;
                            taskEntity.mThrowable = e;
                            dispatch(taskEntity);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 下载请求
    public void start(RetrofitClient client, DownloadEntity entity, DownloadObserver observer) {
        // The client is replaced on every call and is used by all later downloads.
        this.apiClient = client;
        startTask(entity, observer);
    }

    /**
     * 添加监听器
     *
     * @param entity
     * @param listener
     */
    public void addListener(DownloadEntity entity, DownloadObserver listener) {
        if (listener != null) {
            listeners.put(entity.download_url, listener);
        }
    }

    /**
     * 是否已经下载过
     */
    public boolean isDownloaded(DownloadEntity entity) {
        // True from download until a state 8 dispatch clears the entry; failed tasks stay stored.
        return entities.containsKey(entity.download_url);
    }

    /**
     * 事件状态分发
     *
     * @param entity
     */
    public void dispatch(DownloadEntity entity) {

        DownloadObserver observer = listeners.get(entity.download_url);
        if (observer == null)
            return;

        Consumer<DownloadEntity> consumer = null;
        // State codes map to callbacks as follows: 32 to onResume, 4 to onPrepare, 2 to
        // onProgress, 64 to onStop, 16 to onError, 8 to onStart after clearing the task, and 128
        // to onSuccess.
        switch (entity.state) {
            case 32:
                LogUtils.logWarn(TAG, "wait");
                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        observer.onResume(downloadEntity);
                    }
                };
                break;
            case 4:
                LogUtils.logWarn(TAG, "pause");
                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        observer.onPrepare(downloadEntity);
                    }
                };
                break;
            case 2:
                LogUtils.logWarn(TAG, "start");
                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        observer.onProgress(downloadEntity);
                    }
                };
                break;
            case 64:
                // 当前下载的百分比
                double progress = (double) entity.currlength / (double) entity.totallength;
                LogUtils.logWarn(TAG, "download" + " 当前下载进度:" + progress + "\n" + entity.download_url);

                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        observer.onStop(downloadEntity);
                    }
                };
                break;
            case 16:
                LogUtils.logWarn(TAG, "failed" + " 下载失败:" + entity.download_url + "========="
                        + entity.mThrowable);

                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        observer.onError(downloadEntity, downloadEntity.mThrowable);
                    }
                };
                break;
            case 8:
                LogUtils.logWarn(TAG, "success" + " 下载成功:" + entity.download_url);
                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        // because download is finished,need dispose!
                        disposeTask(entities, downloadEntity);
                        disposeTask(listeners, downloadEntity);
                        disposeTask(observers, downloadEntity);
                        observer.onStart(downloadEntity);
                    }
                };
                break;
            case 128:
                LogUtils.logWarn(TAG, "stop");
                consumer = new Consumer<DownloadEntity>() {
                    @Override
                    public void accept(DownloadEntity downloadEntity) throws Exception {
                        observer.onSuccess(downloadEntity);
                    }
                };
                break;
        }

        // 线程调度
        schedule(entity, consumer);
    }

    /**
     * 暂停下载
     *
     * @param entity
     */
    public void pause(DownloadEntity entity) {
        // Only a stored task can be paused; the write loop sees the change at its next chunk.
        if (isDownloaded(entity)) {
            entities.get(entity.download_url).state = 4;
        }
    }
}
