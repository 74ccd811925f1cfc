/*
 * Lists only the APPL-type entries of the given Roku apps, one ImageView per item, with each image
 * loaded by Picasso from the app's image URL. The filtered list is built once in the constructor,
 * and getCount, getItem and getView all index into it.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.github.briletro.rokontrol.RokuAppInfo;
import com.github.briletro.rokontrol.RokuAppType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NTMVRAOATAN_RokuAppImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<RokuAppInfo> apps;

    public NTMVRAOATAN_RokuAppImageAdapter(Context context, List<RokuAppInfo> apps) {
        this.context = context;

        // A filtered copy is kept, so positions count only APPL entries, and later changes to the
        // caller's list are not seen here.
        this.apps = new ArrayList<>();
        for (RokuAppInfo app : apps) {
            if (RokuAppType.APPL.equals(app.type)) {
                this.apps.add(app);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its scale type and minimum height, so only new cells are set
        // up.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a height the empty view measures 0 high and fit() below never loads.
            imageView.setMinimumHeight(context.getResources().getDisplayMetrics().widthPixels * 240 / 1080);
        }

        RokuAppInfo app = getItem(position);
        // The request is tagged with the context, so all image loads for this adapter can be
        // paused or cancelled as one group; a recycled view that gets a new request drops its old
        // one.
        Picasso
            .with(context)
            .load(app.appImageUrl)
            .fit()
            .tag(context)
            .into(imageView);

        return imageView;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public RokuAppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }
}
