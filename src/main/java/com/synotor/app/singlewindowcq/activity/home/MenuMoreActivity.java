/*
 * Screen with two grids of ApplyTable items: the upper grid holds the user's own apps and the
 * lower one holds every app. LoadApplyImpl is asked for the data, and the lists arrive through the
 * two ApplyView callbacks, which refill the lists in place. Taps move items between the lists in
 * memory, and onChanged then passes both lists to LoadApplyImpl and redraws both grids. An item's
 * state string links the two lists: "0" marks it as present in the own-apps list and "1" as
 * absent. Items flagged fixed cannot be removed.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.Impl.LoadApplyImpl;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.domain.ApplyTable;
import com.synotor.app.singlewindowcq.interfaces.ApplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多应用：上面是"我的应用"，点击移除（固定项除外）；下面是全部应用，点击添加到"我的应用"
 */
public class MenuMoreActivity extends BaseActivity implements ApplyView {

    private GridView gv_mine, gv_more;
    private ApplyAdapter mineAdapter, moreAdapter;
    /**
     * Both lists are handed to the adapters by reference, so they are changed in place (clear,
     * addAll, add, remove) and never reassigned; a reassigned list would no longer be the one the
     * grid draws.
     */
    private ArrayList<ApplyTable> mineList = new ArrayList<>();
    private ArrayList<ApplyTable> moreList = new ArrayList<>();
    private LoadApplyImpl loadApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_more);
        findViewById();
        loadApply = new LoadApplyImpl(this);
        // Started after findViewById so that the adapters already exist when the callbacks call
        // notifyDataSetChanged on them.
        loadApply.lodeApplyRequest();
    }

    private void findViewById() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("更多应用");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.back_common_in, R.anim.back_left_out);
            }
        });
        gv_mine = (GridView) findViewById(R.id.gv_mine);
        gv_more = (GridView) findViewById(R.id.gv_more);
        mineAdapter = new ApplyAdapter(mineList, true);
        moreAdapter = new ApplyAdapter(moreList, false);
        gv_mine.setAdapter(mineAdapter);
        gv_more.setAdapter(moreAdapter);
        gv_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fixed item stays where it is. Any other item is removed, and every entry in
                // the full list with the same id is set back to state "1" so the lower grid shows
                // the add sign again. If no id matches, only the own-apps list changes.
                ApplyTable table = mineList.get(position);
                if (table.isFixed()) {
                    Toast.makeText(MenuMoreActivity.this, "该应用不可移除", Toast.LENGTH_SHORT).show();
                    return;
                }
                mineList.remove(position);
                for (ApplyTable more : moreList) {
                    if (more.getId().equals(table.getId())) {
                        more.setState("1");
                    }
                }
                onChanged();
            }
        });
        gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplyTable table = moreList.get(position);
                // State "0" means the app is already in the own-apps list, so a second tap is
                // refused instead of adding a duplicate.
                if ("0".equals(table.getState())) {
                    Toast.makeText(MenuMoreActivity.this, "已在我的应用中", Toast.LENGTH_SHORT).show();
                    return;
                }
                table.setState("0");
                // The same object is now held by both lists, so the state set above shows in the
                // full grid as a check mark.
                mineList.add(table);
                onChanged();
            }
        });
    }

    // 保存并刷新两个列表
    private void onChanged() {
        // Both lists go to LoadApplyImpl first, and then both grids redraw from the changed lists.
        loadApply.onItemAddOrRemove(mineList, moreList);
        mineAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnMineApply(List<ApplyTable> list) {
        // Clearing and refilling keeps the list object that the adapter holds.
        mineList.clear();
        mineList.addAll(list);
        mineAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnMoreNewsApply(List<ApplyTable> list) {
        moreList.clear();
        moreList.addAll(list);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Draws one grid cell per item, and the mine flag chooses the marker text. In the own-apps
     * grid, removable items get "－" and fixed ones get nothing. In the full grid, state "0" gets
     * "✓" and any other state gets "＋".
     */
    private class ApplyAdapter extends BaseAdapter {

        private List<ApplyTable> list;
        private boolean mine;

        ApplyAdapter(List<ApplyTable> list, boolean mine) {
            this.list = list;
            this.mine = mine;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and every view in the cell is set again below, so nothing
            // from a previous item stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(MenuMoreActivity.this).inflate(R.layout.menu_more_item, parent, false);
            }
            ApplyTable table = list.get(position);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            // The icon is looked up by name among the mipmap resources; getIdentifier returns 0
            // when no resource has that name.
            iv_icon.setImageResource(getResources().getIdentifier(table.getImgRes(), "mipmap", getPackageName()));
            tv_name.setText(table.getName());
            if (mine) {
                tv_state.setText(table.isFixed() ? "" : "－");
            } else {
                tv_state.setText("0".equals(table.getState()) ? "✓" : "＋");
            }
            return convertView;
        }
    }
}
