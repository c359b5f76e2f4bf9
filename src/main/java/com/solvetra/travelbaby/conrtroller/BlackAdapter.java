/*
 * ListView adapter that shows each BlackMode entry as a Glide-loaded avatar and a name in the
 * black_item layout. It keeps a reference to the caller's list, so clear and addAll change that
 * list directly. Callers must then call notifyDataSetChanged for the view to refresh. Rows are
 * recycled through a ViewHolder stored in each row's tag.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.BlackMode;

import java.util.ArrayList;
import java.util.List;

public class BlackAdapter extends BaseAdapter {


    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<BlackMode> groups = new ArrayList<BlackMode>();
    private Context context;
    private LayoutInflater inflater;

    public BlackAdapter(Context context, ArrayList<BlackMode> groups) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public BlackMode getItem(int position) {
        return groups.get(position);
    }

    public void clear() {
        groups.clear();
    }

    public void addAll(List<BlackMode> items) {
        groups.addAll(items);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to it.
            convertView = inflater.inflate(R.layout.black_item,parent,false);
            holder = new ViewHolder();
            holder.headPic = (RoundedImageView) convertView.findViewById(R.id.head_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.nick_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlackMode item = getItem(position);
        // The image is loaded on every bind, so a recycled row's old avatar is replaced.
        Glide.with(context).load(item.getHeadUrl()).into(holder.headPic);
        holder.name.setText(item.getName());
        return convertView;
    }

    private class ViewHolder {
        RoundedImageView headPic;
        TextView name;
    }

}
