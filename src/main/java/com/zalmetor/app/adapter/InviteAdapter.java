/*
 * Binds invite posters in a RecyclerView and remembers each bound item view by position in shown.
 * getBitmap can later render that same view to a bitmap for sharing. Every poster gets the same QR
 * code, built from url on each bind.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.utils.ZxingUtils;

import java.util.List;

/**
 * Invite posters: each banner image with the QR code of the invite link below it. getBitmap draws
 * the poster at a position as shown, for sharing.
 */
public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.Holder> {
    private final Context context;
    private final String url;
    private final List<BannerBean> list;
    /** The poster views on screen, by position. */
    private final SparseArray<View> shown = new SparseArray<>();

    public InviteAdapter(Context context, String url, List<BannerBean> list) {
        this.context = context;
        this.url = url;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Recording the view at bind time is what lets getBitmap find it. A position that was
        // never bound has no entry, and getBitmap returns null for it.
        shown.put(position, holder.itemView);
        // The poster path is relative and gets the host prefixed.
        Glide.with(context).load("https://www.shop.example" + list.get(position).getImg()).dontAnimate().into(holder.poster);
        // The QR bitmap is made again from the same url on every bind, so all posters carry the
        // same code.
        holder.qr.setImageBitmap(ZxingUtils.createBitmap(url));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** The poster at position as a bitmap, or null while it is not laid out. */
    public Bitmap getBitmap(int position) {
        View view = shown.get(position);
        // A view that is not yet measured has zero size, and Bitmap.createBitmap rejects that, so
        // null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the item view with all its children, the poster and the QR code, at the
        // view's current size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final ImageView qr;

        Holder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_poster);
            qr = itemView.findViewById(R.id.iv_qr);
        }
    }
}
