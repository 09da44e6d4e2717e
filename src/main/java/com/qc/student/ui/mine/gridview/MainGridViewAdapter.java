/*
 * Adapts two parallel arrays, int images and String labels, into grid cells. Position i shows
 * mImg[i] through GlideImageLoader, with a placeholder drawable, and mTv[i] as text. Cell views
 * are recycled through the ViewHolder pattern.
 */
package com.qc.student.ui.mine.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qc.student.R;

import foundation.imageloder.GlideImageLoader;

public class MainGridViewAdapter extends BaseAdapter
{

    private Context context;
    private int[] mImg;
    private String[] mTv;

    public MainGridViewAdapter(int[] mImg, String[] mTv ,Context context)
    {
        this.mImg = mImg;
        this.mTv = mTv;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // The count comes from mImg alone and is 0 when either array is null, so mTv must be at
        // least as long as mImg for getView to index it.
        return mImg == null || mTv == null ? 0 : mImg.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed int from mImg, not a label or a Function.
        return mImg[position];
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A new cell is inflated only when there is no recycled view; its looked-up children are
        // cached in the tag so later binds skip findViewById.
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .mainfragment_gridview_item, parent, false);
            viewHolder.main_gridItem_img = (ImageView) convertView.findViewById(R.id.main_gridItem_img);
            viewHolder.main_gridItem_tv = (TextView) convertView.findViewById(R.id.main_gridItem_tv);
            convertView.setTag(viewHolder);
        }
        else
        {
            // A recycled view already carries the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //显示数据
        GlideImageLoader.create(viewHolder.main_gridItem_img).loadLocalImage(mImg[position],R.drawable.ic_placeholder);
        viewHolder.main_gridItem_tv.setText(mTv[position].toString());


        return convertView;
    }

    private class ViewHolder
    {
        ImageView main_gridItem_img;
        TextView main_gridItem_tv;
    }
}
