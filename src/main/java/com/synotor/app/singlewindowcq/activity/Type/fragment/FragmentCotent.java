/*
 * Shows one banner image and a flat list of menu groups, each followed by its child entries, for
 * the function code passed in the fragment's arguments as "FUN_CODE". onCreateView inflates the
 * layout and then calls findViewById, which reads the code, picks the banner and calls
 * GetTypeList. GetTypeList takes matching entries from the shared Config.listmenu as copies,
 * re-parents them by code length and builds the group tree into groupList. findViewById then
 * flattens that tree for TypeItemAdapter. Item clicks are accepted but do nothing.
 */
package com.synotor.app.singlewindowcq.activity.Type.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.adapter.TypeItemAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.CategoryBean;
import com.synotor.app.singlewindowcq.domain.Type;
import com.synotor.app.singlewindowcq.utils.MenuUtils;
import com.synotor.app.singlewindowcq.view.banner.SlideShowView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FragmentCotent extends Fragment {
	private View view;
	private SlideShowView mySlideShowView;
	private ListView my_listView;
	private List<String> images = new ArrayList<String>();
	private List<CategoryBean> groupList;

	private TypeItemAdapter adapter;

	private ImageView hint_img;
	private ProgressBar progressBar;

	/**
	 * Banner image address picked from FUN_CODE in findViewById.
	 */
	private String url;
	/**
	 * Read from the fragment arguments on every view build and used both for the banner choice and
	 * as the match text in GetTypeList.
	 */
	private String FUN_CODE;
	private Type type;

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.type_fragment_content, null);
		findViewById();
		return view;
	};

	public void findViewById() {
		mySlideShowView = (SlideShowView) view.findViewById(R.id.mySlideShowView);
		my_listView = (ListView) view.findViewById(R.id.my_listView);

		// The arguments Bundle must exist and hold "FUN_CODE", because a switch on a null String
		// throws NullPointerException.
		FUN_CODE = this.getArguments().getString("FUN_CODE");

		// Codes "100", "200" and "300" each pick their own banner, and any other code falls back
		// to the same image as "100".
		switch (FUN_CODE) {
		case "100":
			url = "http://cq.singlewindow.cn/images/platform/seaBG.png";
			break;

		case "200":
			url = "http://cq.singlewindow.cn/images/platform/yxoBG.png";
			break;

		case "300":
			url = "http://cq.singlewindow.cn/images/platform/airBG.png";
			break;

		default:
			url = "http://cq.singlewindow.cn/images/platform/seaBG.png";
			break;
		}

		// The banner always holds exactly one image: the list is emptied before it is filled here,
		// also when the view is built again for the same fragment.
		images.clear();
		images.add(url);

		mySlideShowView.setImagePath(images);

		// This must run before the adapter is built, because it is what assigns groupList.
		GetTypeList();

		// 分组后面紧跟它的功能
		List<CategoryBean> items = new ArrayList<CategoryBean>();
		// Flattening keeps each group directly ahead of its children, so groups A(a1, a2) and
		// B(b1) give [A, a1, a2, B, b1]; addAll needs each group's children list to be non-null.
		for (CategoryBean group : groupList) {
			items.add(group);
			items.addAll(group.getChildren());
		}
		adapter = new TypeItemAdapter(getActivity(), items);
		my_listView.setAdapter(adapter);
		my_listView.setDivider(getResources().getDrawable(R.color.bg_grey));
		// The gap between rows is 20 pixels, filled with the grey colour set just above.
		my_listView.setDividerHeight(20);
		my_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}

		});
	}

	private void GetTypeList() {
		ArrayList<CategoryBean> allList = new ArrayList<CategoryBean>();
		Gson gson = new Gson();
		for (int i = 0; i < Config.listmenu.size(); i++) {
			// The match is a substring test and not equality, so FUN_CODE "100" accepts parent
			// codes "100" and "1001" and also "2100"; entries without a parent code are skipped.
			if (Config.listmenu.get(i).getPARENT_FUN_CODE() != null
					&& Config.listmenu.get(i).getPARENT_FUN_CODE().contains(FUN_CODE)) {
				// 复制一份，不改共用的菜单
				allList.add(gson.fromJson(gson.toJson(Config.listmenu.get(i)), CategoryBean.class));
			}
		}

		List<CategoryBean> pMenuList = new ArrayList<CategoryBean>();
		for (CategoryBean menuBean : allList) {
			String funCode = menuBean.getFUN_CODE();
			// Four-character codes become roots under "0". Seven-character codes are re-parented
			// to their first four characters, so "1001002" goes under "1001". Other lengths keep
			// their existing parent.
			if (funCode.length() == 4) {
				menuBean.setPARENT_FUN_CODE("0");
			}
			if (funCode.length() == 7) {
				menuBean.setPARENT_FUN_CODE(funCode.substring(0, 4));
			}
			pMenuList.add(menuBean);
		}

		// groupList is only assigned here, which is why findViewById must call this method before
		// it loops over the groups.
		groupList = MenuUtils.treeMenuList(pMenuList, "0");
	}

}
