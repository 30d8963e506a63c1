// Stand-in for Android-PickerView (com.bigkoo.pickerview): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog with three linked lists (province, city, district). Tapping an item selects it and
 * resets the levels below it to their first item; "确定" reports the three selected positions.
 */
public class OptionsPickerView<T> {
    private final Dialog mDialog;
    private final int mTextColorCenter;
    private final int mTextSize;
    private final int[] mSelected = new int[3];
    private final List<LevelAdapter> mAdapters = new ArrayList<>();
    private final List<ListView> mLists = new ArrayList<>();
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    /**
     * Unlike Android-PickerView, which draws three scrolling wheels and, by default, shows them in
     * a panel at the bottom of the activity rather than a dialog, this stub places three tappable
     * ListViews side by side in a Dialog. A level whose parent index is out of range shows an
     * empty list.
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor,
                             int textColorCenter, int textSize) {
        mTextColorCenter = textColorCenter;
        mTextSize = textSize;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding((int) (16 * dp), (int) (12 * dp), 0, (int) (12 * dp));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextColor(Color.BLUE);
        ok.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView listView = new ListView(context);
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
            LevelAdapter adapter = new LevelAdapter(level);
            mAdapters.add(adapter);
            mLists.add(listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> select(level, position));
            lists.addView(listView, new LinearLayout.LayoutParams(0, (int) (240 * dp), 1));
        }
        root.addView(lists);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        ok.setOnClickListener(v -> {
            mDialog.dismiss();
            listener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        select(0, 0);
    }

    public void show() {
        mDialog.show();
    }

    private void select(int level, int position) {
        mSelected[level] = position;
        for (int i = level + 1; i < 3; i++) {
            mSelected[i] = 0;
            mLists.get(i).setSelection(0);
        }
        for (LevelAdapter adapter : mAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    // The items of one level under the current selection of the levels above it.
    private List<T> items(int level) {
        List<T> items = null;
        if (level == 0) {
            items = mOptions1;
        } else if (level == 1 && mOptions2 != null && mSelected[0] < mOptions2.size()) {
            items = mOptions2.get(mSelected[0]);
        } else if (level == 2 && mOptions3 != null && mSelected[0] < mOptions3.size()
                && mSelected[1] < mOptions3.get(mSelected[0]).size()) {
            items = mOptions3.get(mSelected[0]).get(mSelected[1]);
        }
        return items == null ? Collections.<T>emptyList() : items;
    }

    private class LevelAdapter extends BaseAdapter {
        private final int mLevel;

        LevelAdapter(int level) {
            mLevel = level;
        }

        @Override
        public int getCount() {
            return items(mLevel).size();
        }

        @Override
        public Object getItem(int position) {
            return items(mLevel).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tv.setText(String.valueOf(getItem(position)));
            boolean selected = position == mSelected[mLevel];
            tv.setTextColor(selected ? mTextColorCenter : Color.GRAY);
            tv.setBackgroundColor(selected ? 0xFFEEEEEE : Color.TRANSPARENT);
            return tv;
        }
    }
}
