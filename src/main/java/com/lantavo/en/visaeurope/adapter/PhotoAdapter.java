/*
 * Shows one photo per JSON object by loading its "thumb" URL into the row image.
 */
package com.lantavo.en.visaeurope.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.utils.GlideUtils;

import java.util.List;

import org.json.JSONObject;

public class PhotoAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {
	Context context;

	public PhotoAdapter(Context con, int layout, List<JSONObject> photoList) {
		super(layout, photoList);
		this.context = con;
	}

	@Override
	protected void convert(BaseViewHolder helper, JSONObject item) {
		try {

			ImageView img_Photo = helper.getView(R.id.img);
			// A missing "thumb" key gives an empty path instead of an exception. Any JSON error
			// thrown is caught below and only logged, so the load is skipped.
			String imgIndex = item.has("thumb")?item.getString("thumb"):"";
			GlideUtils.loadImage(context,imgIndex,img_Photo);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
