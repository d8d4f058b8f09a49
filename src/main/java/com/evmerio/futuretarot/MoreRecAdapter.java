/*
 * Shows app icon images in a RecyclerView and, when one is tapped, logs the tap with its name from
 * txt and opens its link with an ACTION_VIEW intent. The links, imgs and txt lists are matched by
 * index, and the item count comes from imgs.
 */
package com.evmerio.futuretarot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class MoreRecAdapter extends RecyclerView.Adapter<MoreRecAdapter.ViewHolder> {
    Context context;
    ArrayList<String> links;
    ArrayList<Bitmap> imgs;
    ArrayList<String> txt;
    Typeface typeface;
    public static String trans;


    public MoreRecAdapter(Context context, ArrayList<String> links, ArrayList<Bitmap> imgs, ArrayList<String> txt , Typeface typeface) {
        // trans is static, so each new adapter overwrites it with the current device language for
        // every holder of the class.
        trans= Locale.getDefault().getLanguage();
        this.context = context;
        this.links = links;
        this.imgs = imgs;
        this.txt = txt;
        this.typeface=typeface;
    }

    @NonNull
    @Override
    public MoreRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_card,parent,false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoreRecAdapter.ViewHolder holder, int position) {
        // links and txt need at least as many entries as imgs, since positions range over
        // imgs.size().
        holder.img.setImageBitmap(imgs.get(position));

        Log.d("MoreApps","App Name: "+txt.get(position));


        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition is read at click time, so the entry used follows the holder's
                // current position rather than the position bound here.
                MyApplication.eventAnalytics.trackEvent("MoreApps", "icon", "" + txt.get(holder.getAdapterPosition()), false, true);

                Log.d("MoreApps","MoreApp Name is: "+txt.get(holder.getAdapterPosition())+" Link is: "+links.get(holder.getAdapterPosition()));

                Uri uri=Uri.parse(links.get(holder.getAdapterPosition()));
                Intent i=new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public ViewHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.more_img);
        }
    }
}
