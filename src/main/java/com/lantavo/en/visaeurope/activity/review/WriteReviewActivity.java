/*
 * Collects a review for the item named by resCode and codeType: a star score starting at 5,
 * comment text and optional photos. The post text and button stay disabled until the comment has
 * non-blank text. Tapping either one checks the network and login, then submitReview sends a
 * multipart form with the fields and one imgFile part per photo. Photos come one at a time from
 * the Boxing picker; each is compressed and stripped of EXIF, and its path is added to imagePaths,
 * which also feeds the grid. A response with state "11" returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.adapter.ImageGridAdapter;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.MyGridView;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.ui.dialog.BigImageDialog;
import com.lantavo.en.visaeurope.ui.ratingbar.BigRatingBar;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.modules.boxing.ui.BoxingActivity;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ToastUtils;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写评论
 */

public class WriteReviewActivity extends AnimatedBaseActivity {
    private TitleBar titleBar;
    private MyTextView postText;
    private MyTextView ratingLabel;
    private MyTextView photoTitle;
    private MyEditText commentEdit;
    private Button postButton;
    private BigRatingBar ratingBar;
    private MyGridView gridView;

    private ImageGridAdapter photoAdapter;
    private String resCode;
    private String resName;
    private String codeType;

    /**
     * Star score sent with the review; it starts at 5, is shown on the rating bar at setup and
     * follows each star the user selects.
     */
    private int score = 5;

    /**
     * Compressed image paths in pick order; each becomes one imgFile part on submit, and the
     * list's size marks the grid cell that opens the picker.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_write_review;
    }

    @Override
    protected void initView() {
        // Each extra is read only when present, so a missing key leaves that field null, and a
        // missing bundle leaves all three null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("resCode")) {
                resCode = bundle.getString("resCode");
            }
            if (bundle.containsKey("codeType")) {
                codeType = bundle.getString("codeType");
            }
            if (bundle.containsKey("resName")) {
                resName = bundle.getString("resName");
            }
        }

        titleBar = findViewById(R.id.titleBar);
        titleBar.setText(resName);

        postText = (MyTextView) findViewById(R.id.txtPost, true);
        // Both post controls start disabled; commentWatcher enables them once the comment holds
        // non-whitespace text.
        postText.setEnabled(false);
        postText.setText(MyApplication.translate("share_commit_Post"));

        ratingLabel = findViewById(R.id.txtRating);
        ratingLabel.setText(MyApplication.translate("Share_Commit_StarTitle"));

        photoTitle = findViewById(R.id.txtTitleAddPhoto);
        photoTitle.setText(MyApplication.translate("Share_commit_addPhoto"));

        postButton = (Button) findViewById(R.id.btnPost, true);
        postButton.setEnabled(false);
        postButton.setText(MyApplication.translate("share_commit_Post"));

        commentEdit = findViewById(R.id.edtComment);
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setHint(MyApplication.translate("Share_commit_placeholder"));

        ratingBar = findViewById(R.id.ratingbar);
        // Keeps score in step with the tapped star; setRating then shows the initial 5, and
        // setIsIndicator(false) lets the user change it.
        ratingBar.setOnStarSelectListener(new com.lantavo.en.visaeurope.ui.ratingbar.BigRatingBar.OnStarSelectListener() {
            @Override
            public void onStarSelect(int rating) {
                score = rating;
            }
        });
        ratingBar.setRating(score);
        ratingBar.setIsIndicator(false);

        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(itemClickListener);
        photoAdapter = new ImageGridAdapter(this);
        gridView.setAdapter(photoAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.logWarn("WriteReviewActivity", "----------->onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The text and the button both post. Submitting needs a network connection and a login;
        // otherwise the network error dialog or the guide screen is shown instead.
        switch (v.getId()) {
            case R.id.btnPost:
            case R.id.txtPost:
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    if (MyApplication.isLoggedIn()) {
                        submitReview();
                    } else {
                        UserSession.openGuide(this);
                    }
                } else {
                    showNetErrorDialog();
                }

                break;
        }
    }

    private TextWatcher commentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed length decides the state, so a comment of only spaces keeps both
            // controls disabled and grey, while any other text enables them with the active
            // colours.
            String comment = s.toString().trim();
            if (comment.length() == 0) {
                postText.setEnabled(false);
                postText.setTextColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.gray_a));
                postButton.setEnabled(false);
                postButton.setBackgroundColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.btn_gray));
            } else {
                postText.setEnabled(true);
                postText.setTextColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.white));
                postButton.setEnabled(true);
                postButton.setBackgroundColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.all_tab));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void openPicker() {
        // Single-image mode with a camera tile; request code 173 ties the picker's result back to
        // onActivityResult.
        com.bilibili.boxing.model.config.BoxingConfig.Mode singleImgMode = com.bilibili.boxing.model.config.BoxingConfig.Mode.SINGLE_IMG;
        com.bilibili.boxing.Boxing boxing = com.bilibili.boxing.Boxing.of(new BoxingConfig(singleImgMode).needCamera(R.drawable.ic_boxing_camera_white)
                .withMediaPlaceHolderRes(R.drawable.empty_img));
        boxing.withIntent(this, BoxingActivity.class);
        boxing.start(this, 173);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // A position equal to the number of photos is treated as the add cell. Example:
                // with 2 photos, taps on 0 or 1 open the viewer at that photo, and a tap on 2
                // opens the picker.
                if (position == imagePaths.size()) {
                    openPicker();
                } else {

                    // Each path fills both pic and bigPic, so the viewer shows the same local file
                    // as thumbnail and full image.
                    ArrayList<HashMap<String, String>> data = new ArrayList<>();
                    for (int i = 0; i < imagePaths.size(); i++) {
                        String path = imagePaths.get(i);
                        if (path != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pic", path);
                            map.put("bigPic", path);
                            data.add(map);
                        }
                    }
                    new BigImageDialog(WriteReviewActivity.this, data, position).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logWarn("WriteReviewActivity", "--------->onActivityResult");
        // Only the first picked item is used, and only if it is an image that compresses
        // successfully. Its EXIF data is removed, and the compressed path, not the original, is
        // appended and pushed to the adapter.
        if (resultCode == RESULT_OK && requestCode == 173) {
            try {
                ArrayList<BaseMedia> mMediaList = com.bilibili.boxing.Boxing.getResult(data);
                if (!CollectionUtils2.isEmpty(mMediaList)) {
                    BaseMedia media = mMediaList.get(0);
                    if (media instanceof ImageMedia) {
                        ImageMedia imageMedia = (ImageMedia) media;
                        if (imageMedia.compress(new com.bilibili.boxing.utils.ImageCompressor(this))) {
                            imageMedia.removeExif();
                            imagePaths.add(imageMedia.getCompressPath());
                            if (imagePaths != null)
                                photoAdapter.setPaths(imagePaths);
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void submitReview() {
        // User info is read without a null check; onClick calls this method only after isLoggedIn
        // returns true.
        UserInfo info = MyApplication.getUserInfo();

        String comment = commentEdit.getText().toString().trim();

        // Text fields come first: recommend is sent empty, and score goes as a decimal string such
        // as "4".
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("userName", info.getUsername());
        builder.addFormDataPart("contextStr", comment);
        builder.addFormDataPart("recommend", "");
        builder.addFormDataPart("code", resCode);
        builder.addFormDataPart("codeType", codeType);
        builder.addFormDataPart("score", score + "");

        if (imagePaths != null && imagePaths.size() != 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String path = imagePaths.get(i);
                File file = new File(path);
                // Every photo is sent under the same field name imgFile with its own file name,
                // and each part is typed multipart/form-data.
                builder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MultipartBody.FORM, file));
            }
        }

        ObservableRequest.from(ApiClientFactory.createDefaultService().postMultipart(ApiUrls.REVIEW_SUBMIT, builder.build())).execute(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String result) {
                LogUtil.logWarn("WriteReviewActivity", "----------->result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // note and state fall back to empty strings. A non-empty note is shown as a
                    // toast whatever the state. Only state "11" counts as success: it returns
                    // RESULT_OK, which makes ReviewListActivity show its thanks banner and reload.
                    String note = jsonObject.has("note") ? jsonObject.getString("note") : "";
                    String state = jsonObject.has("state") ? jsonObject.getString("state") : "";

                    if (!TextUtils.isEmpty(note)) {
                        ToastUtils.showToast(note);
                    }
                    if (state.equals("11")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
