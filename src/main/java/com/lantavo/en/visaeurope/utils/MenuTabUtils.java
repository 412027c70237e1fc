/*
 * Builds the menu tabs. Each MenuItem2 pairs an icon selector, a translated title, a code string
 * and the fragment class for the tab. getMenuItems returns a new list on each call, in the order
 * home, cards, me. Titles are translated at call time, so a call after a language change gets the
 * new texts.
 */
package com.lantavo.en.visaeurope.utils;

import androidx.annotation.DrawableRes;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.fragment.HomeFragment;
import com.lantavo.en.visaeurope.fragment.MenuCardsFragment;
import com.lantavo.en.visaeurope.fragment.MenuMeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu Tab文案、Icon、代码等数据处理类
 */

public class MenuTabUtils {

	public static List<MenuItem2> getMenuItems() {
		List<MenuItem2> menuList = new ArrayList<>();

		MenuItem2 menuHomepage = new MenuItem2(R.drawable.selector_menu_home,
				MyApplication.translate("tabbar1_title"), "603",
				HomeFragment.class);
		MenuItem2 menuCards = new MenuItem2(R.drawable.selector_menu_cards,
				MyApplication.translate("V2.4_MyCardsVC_tabbar2_title"), "605",
				MenuCardsFragment.class);
		MenuItem2 menuMe = new MenuItem2(R.drawable.selector_menu_me,
				MyApplication.translate("tabbar4_title"), "606",
				MenuMeFragment.class);

		menuList.add(menuHomepage);
		menuList.add(menuCards);
		menuList.add(menuMe);
		return menuList;
	}

	/**
	 * Immutable holder. fragmentClass is a raw Class of the tab's fragment, and code is the string
	 * passed in, such as "603" for the home tab.
	 */
	public static class MenuItem2 {
		@DrawableRes
		private int iconRes;
		private String title;
		private String code;
		private Class fragmentClass;


		public MenuItem2(@DrawableRes int iconRes, String title, String code, Class fragmentClass) {
			this.iconRes = iconRes;
			this.title = title;
			this.code = code;
			this.fragmentClass = fragmentClass;
		}

		public Class getFragmentClass() {
			return fragmentClass;
		}

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}

		public String getCode() {
			return code;
		}
	}
}
