/*
 * Builds one page of a five-step guide, chosen by the "tag" argument set in newInstance.
 * onCreateView inflates the page through the timing wrapper, picks a background drawable for the
 * step and builds a three-part translated tip with SpannableUtils. For step one the first part is
 * yellow; for steps two to five the middle part is yellow. The styled text is appended to the tip
 * view.
 */
package com.lantavo.en.visaeurope.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.SpannableUtils;

public class GuideFragment extends Fragment {
    /**
     * Steps are identified by the strings "1" to "5"; onCreateView reads them back from the "tag"
     * key.
     */
    public static GuideFragment newInstance(String tag) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String tag = getArguments().getString("tag");
        // Inflating through InflateTimingAop logs how long the layout took; attachToRoot is false
        // because the fragment manager attaches the returned view itself.
        View view = InflateTimingAop.inflateWithTiming(inflater, R.layout.fragment_guide, container, false);

        ImageView iv_Bg = view.findViewById(R.id.iv_Bg);
        MyTextView tv_guide_tip = view.findViewById(R.id.tv_guide_tip);
        int yellow = ContextCompat.getColor(getContext(), R.color.bg_yellow);
        int white = ContextCompat.getColor(getContext(), R.color.white);
        SpannableStringBuilder guide_SpannableStringBuilder = null;
        // Step one's background is the default, so a tag outside "1" to "5" still shows an image.
        int resouseId = R.drawable.bg_guide_step1;
        if (tag.equals("1")) {
            String str1 = MyApplication.translate("Guide_Setp_One_Tips_Part1");
            String str2 = MyApplication.translate("Guide_Setp_One_Tips_Part2");
            String str3 = MyApplication.translate("Guide_Setp_One_Tips_Part3");
            // Step one makes its first part yellow and gives it 22, the largest of the three
            // numbers; the other steps give their yellow middle part 19.
            guide_SpannableStringBuilder = SpannableUtils.buildStyledText(str1, str2, str3, yellow,
                    white, white, 22, 17, 17, 1, 0, 0);
        } else if (tag.equals("2")) {
            resouseId = R.drawable.bg_guide_step2;
            String str1 = MyApplication.translate("Guide_Setp_Two_Tips_Part1");
            String str2 = MyApplication.translate("Guide_Setp_Two_Tips_Part2");
            String str3 = MyApplication.translate("Guide_Setp_Two_Tips_Part3");
            guide_SpannableStringBuilder = SpannableUtils.buildStyledText(str1, str2, str3, white,
                    yellow, white, 17, 19, 17, 0, 1, 0);
        } else if (tag.equals("3")) {
            resouseId = R.drawable.bg_guide_step3;
            String str1 = MyApplication.translate("Guide_Setp_Three_Tips_Part1");
            String str2 = MyApplication.translate("Guide_Setp_Three_Tips_Part2");
            String str3 = MyApplication.translate("Guide_Setp_Three_Tips_Part3");
            guide_SpannableStringBuilder = SpannableUtils.buildStyledText(str1, str2, str3, white,
                    yellow, white, 17, 19, 17, 0, 1, 0);
        } else if (tag.equals("4")) {
            resouseId = R.drawable.bg_guide_step4;
            String str1 = MyApplication.translate("Guide_Setp_Four_Tips_Part1");
            String str2 = MyApplication.translate("Guide_Setp_Four_Tips_Part2");
            String str3 = MyApplication.translate("Guide_Setp_Four_Tips_Part3");
            guide_SpannableStringBuilder = SpannableUtils.buildStyledText(str1, str2, str3, white,
                    yellow, white, 17, 19, 17, 0, 1, 0);
        } else if (tag.equals("5")) {
            resouseId = R.drawable.bg_guide_step5;
            String str1 = MyApplication.translate("Guide_Setp_Fives_Tips_Part1");
            String str2 = MyApplication.translate("Guide_Setp_Fives_Tips_Part2");
            String str3 = MyApplication.translate("Guide_Setp_Fives_Tips_Part3");
            guide_SpannableStringBuilder = SpannableUtils.buildStyledText(str1, str2, str3, white,
                    yellow, white, 17, 19, 17, 0, 1, 0);
        }
        iv_Bg.setImageResource(resouseId);
        // The builder stays null for an unknown tag, so no tip text is added in that case.
        if (guide_SpannableStringBuilder != null) {
            tv_guide_tip.append(guide_SpannableStringBuilder);
        }
        return view;
    }
}
