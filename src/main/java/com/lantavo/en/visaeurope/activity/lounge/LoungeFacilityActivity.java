/*
 * Shows a lounge's list of amenities. init parses the first string of the "data" intent extra into
 * maps holding text and a picture address, and initView places them in a vertical RecyclerView
 * under a translated header row. The parsed list is the same object passed to FacilityAdapter,
 * whose convert sets each map's "text" on the name view and loads its "pic" into the image view
 * through GlideUtils. Parse and binding exceptions are printed and swallowed, so bad data gives a
 * shorter or empty list instead of a crash.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoungeFacilityActivity extends AnimatedBaseActivity {

    /**
     * Each map holds a "text" and a "pic" key. init fills the list, and the adapter receives this
     * same list by reference, so it shows whatever init has parsed.
     */
    private List<HashMap<String, String>> facilities = new ArrayList<>();
    private RecyclerView recyclerView;
    private FacilityAdapter facilityAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_facility;
    }

    @Override
    protected void init() {
        super.init();
        try {
            // Only the first element of the "data" list is read. A missing or empty list, or an
            // empty first string, leaves the list empty and the screen shows only the header.
            ArrayList<String> data = getIntent().getStringArrayListExtra("data");
            if (data == null || data.size() == 0) {
                return;
            }
            String facilityText = data.get(0);
            if (facilityText == null || facilityText.length() == 0) {
                return;
            }
            // Entries are separated by "||", with the pipes escaped because split takes a regex.
            // Within an entry, "#_#" separates the label from the picture address.
            String[] entries = facilityText.split("\\|\\|");
            for (int i = 0; i < entries.length; i++) {
                String item = entries[i];
                // Entries that do not contain "http" are skipped. An entry with "http" but no
                // "#_#" splits into one part, so parts[1] throws; the catch then ends the loop,
                // and entries added before it are kept.
                if (item.contains("http")) {
                    String[] parts = item.split("#_#");
                    HashMap<String, String> facility = new HashMap<>();
                    facility.put("text", parts[0]);
                    facility.put("pic", parts[1]);
                    facilities.add(facility);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.btn_back);
        immersionBar.statusBarDarkFont(true);
        // init applies the title-bar offset and dark status-bar font set above, so it has to be
        // called after them.
        immersionBar.init();
    }

    @Override
    protected void initView() {

        try {
            // No parent is given when inflating; the header is attached later through
            // addHeaderView.
            View headerView = getLayoutInflater().inflate(R.layout.view_facility_header, null);
            MyTextView txtFacilityHeader = headerView.findViewById(R.id.txt_facility_header);
            txtFacilityHeader.setText(MyApplication.translate("ServiteItemList_Amenities"));


            recyclerView = findViewById(R.id.rv_Facility);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            facilityAdapter = new FacilityAdapter(R.layout.item_facility, facilities);
            // The header takes the first adapter position, so the facility rows start after it.
            facilityAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(facilityAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class FacilityAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
        public FacilityAdapter(int layoutResId, List<HashMap<String, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
            try {
                helper.setText(R.id.txt_name, item.get("text"));
                ImageView imgFacility = helper.getView(R.id.img_facility);
                GlideUtils.loadImage(LoungeFacilityActivity.this, item.get("pic"), imgFacility);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
