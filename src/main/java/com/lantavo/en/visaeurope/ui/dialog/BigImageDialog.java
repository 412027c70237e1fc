/*
 * Shows a full-screen, swipeable gallery of images, where each map's "bigPic" value is either an
 * http(s) URL or a local file path, loaded with Glide into zoomable views under a 1-based
 * "current/total" counter. The constructor stores the list and start index, and onCreate reads
 * them to inflate one page per image up front. The page-change listener then reloads the selected
 * page and updates the counter. The download button starts an ImageSaveTask on a new thread. That
 * task fetches the bitmap, writes it as a JPEG under the public Pictures folder, registers it with
 * the gallery and reports back through DownloadCallback, whose toasts are posted to the UI thread.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.adapter.ViewPagerAdapter;
import com.lantavo.en.visaeurope.ui.TouchImageView;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class BigImageDialog
        extends Dialog {

    private RequestManager glideManager;
    private ViewPager viewPager;
    private ImageButton closeButton;
    private TextView indexText;
    private ImageButton downloadButton;
    /**
     * Each entry is read only through its "bigPic" key; the constructor replaces this empty
     * default with the caller's list, which must outlive the dialog because pages and downloads
     * index into it.
     */
    private ArrayList<HashMap<String, String>> images = new ArrayList();
    /**
     * Index of the page shown first; the counter adds one to it, so position 0 with five images
     * shows "1/5".
     */
    private int position;
    /**
     * When non-empty, onCreate hides the parent container of the close button.
     */
    private String caption;
    private Context context;
    /**
     * Built in onCreate with one inflated FrameLayout per image, in the same order as images, so
     * index i in both lists refers to the same picture.
     */
    private ArrayList<View> pageViews;

    public BigImageDialog(Context context,
                          ArrayList<HashMap<String, String>> images,
                          int position) {
        super(context, R.style.MyDialog);
        // Touches outside the window do not dismiss the dialog; it closes through the close
        // button, a tap on an image, or back.
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.images = images;
        this.position = position;
    }

    /**
     * Reloads the newly selected page, so it depends on pageViews and glideManager having been set
     * in onCreate before the pager can fire it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {

            try {
                TouchImageView bigImage = pageViews.get(position)
                        .findViewById(R.id.iv_big);
                String bigpic = images.get(position)
                        .get("bigPic");
                if (bigpic.startsWith("http")) {
                    Uri uri = Uri.parse(bigpic);
                    // thumbnail(0.1f) shows a one-tenth-size preview first, override(800, 800)
                    // caps the decoded size, and default_lounge fills the view while loading and
                    // on error.
                    glideManager.load(uri)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .dontTransform()
                            .override(800, 800)
                            .error(R.drawable.default_lounge)
                            .placeholder(R.drawable.default_lounge)
                            .into(bigImage);
                } else {
                    File file = new File(bigpic);
                    Uri uri = Uri.fromFile(file);
                    glideManager.load(uri)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .dontTransform()
                            .override(800, 800)
                            .error(R.drawable.default_lounge)
                            .placeholder(R.drawable.default_lounge)
                            .into(bigImage);
                }

                // Java evaluates this left to right, so position + 1 is added as numbers before
                // the string join: index 2 of 7 images shows "3/7".
                indexText.setText(position + 1 + "/" + images.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {}

        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Set on every page's image, so a tap on the picture itself closes the dialog.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Shared by the pager, the close button and the download button, which are told apart by view
     * id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.viewpager_bigimage:
                case R.id.btn_close:
                    dismiss();
                    break;
                case R.id.btn_download:
                    // The pager's current item selects the map, so the download always takes the
                    // page on screen when the button is pressed.
                    downloadImage(images.get(viewPager.getCurrentItem())
                            .get("bigPic"));
                    break;
            }
        }
    };

    /**
     * The callback hops to the UI thread because ImageSaveTask calls it from its worker thread;
     * the cast requires the dialog to have been built with an Activity context.
     */
    private void downloadImage(String url) {
        LogUtil.logWarn("ImageDialog", "------->url = " + url);
        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.show("Download success");
                    }
                });
            }

            @Override
            public void onFailure() {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.show("Download fail");
                    }
                });
            }
        };
        // Each press starts its own thread, and nothing tracks it. Repeated taps run saves in
        // parallel, each writing a file named by its own timestamp.
        Thread run = new Thread(new ImageSaveTask(context,
                                                  url,
                                                  downloadCallback));
        run.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bigimage);
        // Applied after the content is set, so the dialog window fills the screen instead of
        // wrapping its layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                              WindowManager.LayoutParams.MATCH_PARENT);

        // Glide requests made through this manager follow the lifecycle of the given context.
        glideManager = com.bumptech.glide.Glide.with(context);

        viewPager = findViewById(R.id.viewpager_bigimage);
        closeButton = findViewById(R.id.btn_close);
        indexText = findViewById(R.id.tv_bigimage_index);

        downloadButton = findViewById(R.id.btn_download);

        try {
            indexText.setText(position + 1 + "/" + images.size());

            // Hides the whole container holding the close button, not only the button.
            if (!TextUtils.isEmpty(caption)) {
                ((View) closeButton.getParent()).setVisibility(View.GONE);
            }

            // All pages are inflated and start loading now, not lazily. If one entry throws, the
            // loop stops at it, and pageViews keeps only the pages built so far.
            pageViews = new ArrayList();
            for (int i = 0; i < images.size(); i++) {
                FrameLayout frameLayout = (FrameLayout) View.inflate(context,
                                                                     R.layout.layout_viewpager_bigimage,
                                                                     null);
                TouchImageView bigImage = frameLayout.findViewById(R.id.iv_big);
                String bigpic = images.get(i)
                        .get("bigPic");
                if (bigpic.startsWith("http")) {
                    Uri uri = Uri.parse(bigpic);
                    glideManager.load(uri)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .dontTransform()
                            .override(800, 800)
                            .error(R.drawable.default_lounge)
                            .placeholder(R.drawable.default_lounge)
                            .into(bigImage);
                } else {
                    File file = new File(bigpic);
                    Uri uri = Uri.fromFile(file);
                    glideManager.load(uri)
                            .thumbnail(0.1f)
                            .dontAnimate()
                            .dontTransform()
                            .override(800, 800)
                            .error(R.drawable.default_lounge)
                            .placeholder(R.drawable.default_lounge)
                            .into(bigImage);
                }
                // Because i equals the current size, add(i, ...) appends, keeping pageViews
                // aligned with images.
                pageViews.add(i, frameLayout);
                bigImage.setOnClickListener(closeClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);

        // Set before the page listener is attached, so this initial jump does not trigger the
        // reload in onPageSelected.
        viewPager.setCurrentItem(position);
        // Keeps up to three pages on each side of the current one attached, so their
        // already-loaded images are not torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setOnClickListener(actionClickListener);

        closeButton.setOnClickListener(actionClickListener);

        downloadButton.setOnClickListener(actionClickListener);

    }

    /**
     * Receives the outcome of an ImageSaveTask. Both methods are called on the background thread
     * that ran the task.
     */
    public interface DownloadCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * Runs on a plain Thread. saveToGallery sets imageFile, and run's finally block reads it to
     * choose between success and failure.
     */
    private class ImageSaveTask
            implements Runnable {
        private String url;
        private Context context;
        private DownloadCallback callback;
        private File imageFile;

        public ImageSaveTask(Context context,
                             String url,
                             DownloadCallback callback) {
            this.url = url;
            this.callback = callback;
            this.context = context;
        }

        /**
         * 保存图片至相册
         *
         * @param context 上下文对象
         * @param bitmap bitmap image
         */
        public void saveToGallery(Context context,
                                  Bitmap bitmap) {

            // 存储位置
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsoluteFile();
            // 包名
            String packageName = context.getPackageName();
            // Images go into a subfolder of the public Pictures directory named after the app's
            // package.
            File appDir = new File(pictureDir, packageName);
            if (!appDir.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be created, the
                // FileOutputStream below fails instead.
                appDir.mkdirs();
            }

            // 文件名
            imageFile = new File(appDir, System.currentTimeMillis() + ".jpg");
            // The name comes from the current time in milliseconds, so each save creates a new
            // file, and two saves in the same millisecond would share a name.
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(imageFile);
                // Quality 100 is the maximum. A false return is turned into an IOException so the
                // catch below deletes the partial file and returns before the gallery steps.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                    throw new IOException("JPEG compress failed");
                }
                os.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                imageFile.delete();
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Adds the saved file to the MediaStore image collection, with the package name as
                // its title.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                    imageFile.getAbsolutePath(),
                                                    packageName,
                                                    null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                             Uri.fromFile(new File(imageFile.getPath()))));
        }

        @Override
        public void run() {
            // submit().get() blocks until Glide has decoded the image, which is why this task runs
            // on a worker thread rather than the UI thread.
            Bitmap bitmap = null;
            FutureTarget<Bitmap> loadTarget = null;

            try {
                loadTarget = com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit();
                bitmap = loadTarget.get();
                if (bitmap != null) {
                    saveToGallery(context, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Re-sets the thread's interrupt flag that catching InterruptedException cleared.
                if (e instanceof InterruptedException) {
                    Thread.currentThread()
                            .interrupt();
                }
            } finally {
                // Releases Glide's request and resources once the bitmap has been handed to
                // saveToGallery.
                if (loadTarget != null) {
                    com.bumptech.glide.Glide.with(context)
                            .clear(loadTarget);
                }

                // Success needs both a decoded bitmap and a file still on disk. A failed compress
                // deletes the file, so it reports failure here.
                if (bitmap == null || !imageFile.exists()) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(bitmap);
                }
            }
        }
    }

}
