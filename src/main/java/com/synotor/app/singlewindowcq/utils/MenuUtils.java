/*
 * Turns a flat list of menu entries into a tree and lays out one node's children as a grid of icon
 * buttons. treeMenuList links entries by FUN_CODE and PARENT_FUN_CODE and stores each subtree in
 * the entry's children. setMenu then reads those children to fill a TableLayout, four cells per
 * row. Clicking a cell opens a screen chosen by the cell's code, but only once a user is logged in
 * through Config.user.
 */
package com.synotor.app.singlewindowcq.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.yewu.BlankActivity;
import com.synotor.app.singlewindowcq.activity.yewu.PayConfirmActivity;
import com.synotor.app.singlewindowcq.activity.yewu.PaymentConfirmActivity;
import com.synotor.app.singlewindowcq.activity.yewu.PaymentQueryActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
    /**
     * Scans the whole list once per tree level and recurses into each match, mutating entries in
     * place through setChildren. Codes must not form a cycle, or the recursion overflows the
     * stack, and parentId must be non-null. For example, parent "1001" collects "1001001" and
     * "1001002", and each of those is then searched for its own children.
     */
    public static List<CategoryBean> treeMenuList(List<CategoryBean> menuList, String parentId) {
        List<CategoryBean> childMenu = new ArrayList<CategoryBean>();
        for (CategoryBean mu : menuList) {
            //遍历出父id等于参数的id，add进子节点集合
            String menuId = mu.getFUN_CODE();
            String pid = mu.getPARENT_FUN_CODE();
            if (parentId.equals(pid)) {
                //递归遍历下一级
                List menu = treeMenuList(menuList, menuId);
                mu.setChildren(menu);
                childMenu.add(mu);
            }
        }
        return childMenu;
    }

    /**
     * Expects menu's children to be set, as treeMenuList does, and appends rows to table without
     * clearing it; flag "2" selects the taller top padding.
     */
    public static void setMenu(final Context context, CategoryBean menu, TableLayout table, String flag){
        TableRow row = null;
        // Pads the item count up to a multiple of 4 so every row holds four equal-weight cells.
        // For example, 6 children give blankCount = 2 and 8 cells in two rows.
        int itemCount = menu.getChildren().size();   //小类icon中的数量
        int blankCount;   //要新增的空格
        if(itemCount % 4 == 0){
            blankCount = 0;
        }else {
            blankCount = 4 - (itemCount % 4);   //要新增的空格
        }
        for(int i = 0;i< blankCount+itemCount;i++){
            // (i+4)%4 equals i%4, so a new row starts at cells 0, 4, 8 and so on.
            if((i+4)%4==0){
                row = new TableRow(context);
            }
            TextView view = new TextView(context);
            if(i<itemCount){
                String imgName = menu.getChildren().get(i).getFUN_IMG();
                // Width 0 with weight 1 shares the row evenly among its four cells.
                TableRow.LayoutParams tvp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
                tvp.setMargins(10, 24, 10, 0);
                view.setLayoutParams(tvp);
                if(flag.equals("2")){
                    view.setPadding(0, 60, 0, 0);
                }else{
                    view.setPadding(2, 2, 2, 2);
                    view.setCompoundDrawablePadding(14);
                }
                view.setText(menu.getChildren().get(i).getFUN_NAME()); //显示文本的内容
                view.setTag(menu.getChildren().get(i).getFUN_CODE()); //view的tag值
                view.setTextSize(11); //文字大小
                view.setTextColor(context.getResources().getColor(R.color.colormyText));
                if(!ToolUtils.isNullOrEmpty(imgName)){
                    Integer imgInt;
                    // Screens wider than 1200 pixels use the "_large" icon variant and text size
                    // 18 instead of 11.
                    if(ScreenUtils.getScreenWidth(context)>1200) {
                        // Drawables are looked up in the app's own package. getIdentifier
                        // returns 0 when the name is missing, and passing 0 shows no top icon.
                        imgInt = context.getResources().getIdentifier(imgName+"_large", "mipmap", context.getPackageName());
                        view.setTextSize(18);
                    }else{
                        imgInt = context.getResources().getIdentifier(imgName, "mipmap", context.getPackageName());
                    }
                    view.setCompoundDrawablesWithIntrinsicBounds(0, imgInt, 0, 0);
                }
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a logged-in user only a toast is shown and nothing opens.
                        if (ToolUtils.isNull(Config.user)) {
                            Toast.makeText(context, "浏览模式，请您先登录！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = null;
                        // The tag holds the entry's FUN_CODE, set above; codes not in the switch
                        // do nothing.
                        String mBtnid = v.getTag().toString();
                        intent = new Intent();
                        intent.putExtra("keyCode", mBtnid);
                        switch (mBtnid){
                            case "1001001": //缴款单查询
                                context.startActivity(new Intent(context, PaymentQueryActivity.class));
                                break;
                            case "1001002": //电子缴款单查询
                                context.startActivity(new Intent(context, PayConfirmActivity.class));
                                break;
                            case "1001003": //电子缴款单确认
                                context.startActivity(new Intent(context, PaymentConfirmActivity.class));
                                break;
                            case "1001004":
                                context.startActivity(new Intent(context, BlankActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                });
                row.addView(view);
            }else{
                if(i>=itemCount){
                    TableRow.LayoutParams tvp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    tvp.setMargins(10, 24, 10, 0);
                    view.setLayoutParams(tvp);
                    if(flag.equals("2")){
                        view.setPadding(0, 60, 0, 0);
                    }else{
                        view.setPadding(2, 2, 2, 2);
                        view.setCompoundDrawablePadding(14);
                    }
                    view.setText("空白"); //显示文本的内容
                    // The filler stays INVISIBLE rather than GONE, so it keeps its share of the
                    // row width, and the icon gives it the same height as real cells.
                    view.setVisibility(View.INVISIBLE);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_wuliu, 0, 0);
                    view.setGravity(Gravity.CENTER_HORIZONTAL);
                    row.addView(view);
                }
            }
            // Each row joins the table in the iteration that creates it; later cells still show
            // because they are added to the same row object.
            if((i+4)%4==0){
                table.addView(row,new TableLayout.LayoutParams());
            }
        }
    }


}
