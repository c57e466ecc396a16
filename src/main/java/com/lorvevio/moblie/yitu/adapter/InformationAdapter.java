/*
 * Builds the home message list, in which warnings are grouped under day headers. addWarnings
 * merges new warnings with those already shown and regroups all of them by the first ten
 * characters of start_time. convert then fills each group's row with one inflated child view per
 * warning. detailsView shows the read state and, on click, marks the warning read and opens the
 * video screen with its indices.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.data.bean.information.InformationTime;
import com.lorvevio.moblie.yitu.data.bean.userwarninfor.UserWarningData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息
 */

public class InformationAdapter extends BaseQuickAdapter<InformationTime, BaseViewHolder> {

    /**
     * Used for string and colour lookups and for starting the video screen.
     */
    private Context context;


    public InformationAdapter(int layoutResId, List<InformationTime> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Passing isClear as true drops the current groups first, so only the new warnings remain
     * afterwards. Otherwise the existing warnings are flattened back out and the new ones are
     * appended after them.
     */
    public void addWarnings(List<UserWarningData> userWarningDatas, boolean isClear) {
        if (isClear) {
            getData().clear();
        }
        List<UserWarningData> datas = new ArrayList<>();
        for (InformationTime informationTime : getData()) {
            datas.addAll(informationTime.getList());
        }

        datas.addAll(userWarningDatas);
        List<InformationTime> informationTimeList = new ArrayList<>();
        List<String> times = new ArrayList<>();
        // Collects the distinct day keys in the order they first appear. Example: prefixes A, B, A
        // give the keys [A, B].
        for (int i = 0; i < datas.size(); i++) {
            if (!(times.contains(datas.get(i).getStart_time().substring(0, 10)))) {
                times.add(datas.get(i).getStart_time().substring(0, 10));
            }
        }

        // For each key, scans every warning, which costs keys times warnings comparisons. Group
        // order follows the key order, and items inside a group keep their merged order.
        for (int i = 0; i < times.size(); i++) {
            InformationTime informationTime = new InformationTime();
            List<UserWarningData> groupItems = new ArrayList<>();
            informationTime.setTime(times.get(i));
            for (int j = 0; j < datas.size(); j++) {
                if (times.get(i).equals(datas.get(j).getStart_time().substring(0, 10))) {
                    groupItems.add(datas.get(j));
                }
            }
            informationTime.setList(groupItems);
            informationTimeList.add(informationTime);
        }

        // Replaces the adapter's list contents in place with the rebuilt groups and then redraws
        // everything.
        getData().clear();
        getData().addAll(informationTimeList);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationTime item) {

        LinearLayout ll_data = helper.getView(R.id.ll_data);
        TextView tv_title = helper.getView(R.id.tv_title);
        // Removes child views left over from a recycled row before adding this group's warnings,
        // so they are not duplicated.
        ll_data.removeAllViews();
        for (int i = 0; i < item.getList().size(); i++) {
            // Passes each warning's index inside its group and the group's adapter position. The
            // click handler forwards both to the video screen.
            ll_data.addView(detailsView(item.getList().get(i), i, helper.getPosition()));
        }
        tv_title.setText(item.getTime());
    }

    private View detailsView(final UserWarningData data, final int index, final int groupposition) {
        View view = View.inflate(mContext, R.layout.item_info_bottom, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_time = view.findViewById(R.id.tv_time_1);
        TextView tv_see = view.findViewById(R.id.tv_see);
        tv_name.setText(data.getEquipment_name().concat(" ").concat(data.getContent()));
        // The text after the ten-character day prefix is shown as the time, because the day
        // already appears in the group title.
        tv_time.setText(data.getStart_time().substring(10));
        // A read_state of "1" shows the look label in the highlight colour. Any other value shows
        // the already-seen label in grey.
        if (data.getRead_state().equals("1")) {
            tv_see.setText(context.getString(R.string.look));
            tv_see.setTextColor(context.getResources().getColor(R.color.infor_see));
        } else {
            tv_see.setText(context.getString(R.string.have_see));
            tv_see.setTextColor(context.getResources().getColor(R.color.common_gray));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XApplication.onEvent("information_home_ipcselect_record");
                // Sets the warning to state "2" on the shared object, so the next bind of this
                // group shows it as seen.
                data.setRead_state("2");
                WarningVideoActivity.startActivity(context, data, index, groupposition);
            }
        });
        return view;
    }
}
