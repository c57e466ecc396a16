/*
 * Supplies the rows of a wheel picker from a list of strings. Each row inflates one layout holding
 * a single TextView and caches it in a ViewHolder tag so recycled rows skip findViewById.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevio.moblie.yitu.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class MyWheelAdapter extends BaseWheelAdapter<String> {

    private Context mContext;

    public MyWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When no recycled view is passed in, it inflates a new one and stores its holder as the
        // tag. Otherwise the holder is read back from the tag.
        if(convertView== null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wheelview_layout, null);
            holder.textView = convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);

        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // mList is the string list held by the base wheel adapter.
        holder.textView.setText(mList.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView textView;

    }

}
