/*
 * Builds a SKU chooser in a RecyclerView. Each attribute row inflates one chip per value.
 * selected[] holds the chosen value per row position, with "" meaning none. A chip tap toggles its
 * row's entry and rebinds every row so the colours follow selected[]. It then hands the whole
 * array to the listener. selected[] is sized once, from data, in the constructor.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.bean.GoodsDetailBean;

import java.util.List;

/**
 * SKU chooser: one row per attribute with its values. Tapping a value selects it in its row (one
 * per row); tapping the selected value again clears the row. Each change reports all rows to the
 * SKUInterface.
 */
public class GoodsAttrsAdapter extends RecyclerView.Adapter<GoodsAttrsAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsDetailBean.SkuArr> data;
    /** All attribute rows as sent by the server; the caller passes the same list as data. */
    private List<GoodsDetailBean.SkuArr> allData;
    private String[] selected;
    private SKUInterface skuInterface;

    public GoodsAttrsAdapter(Context context, List<GoodsDetailBean.SkuArr> data, List<GoodsDetailBean.SkuArr> allData) {
        this.mContext = context;
        this.data = data;
        this.allData = allData;
        // There is one slot per row of data, each set to "". Every row starts unchosen, and the
        // equals() checks never meet null.
        selected = new String[data.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = "";
        }
    }

    public void setSKUInterface(SKUInterface skuInterface) {
        this.skuInterface = skuInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_attrs, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GoodsDetailBean.SkuArr row = data.get(position);
        holder.attrName.setText(row.attribute_name);
        // A recycled holder still carries the previous row's chips, so they are removed before
        // this row's values are added.
        holder.attrValues.removeAllViews();
        for (final String value : row.value_list) {
            TextView chip = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_sku2, holder.attrValues, false);
            chip.setText(value);
            // A chip is highlighted when its text equals its row's stored choice. Two chips with
            // equal text in one row light up together.
            boolean on = value.equals(selected[position]);
            chip.setBackgroundColor(on ? Color.parseColor("#FF5722") : Color.parseColor("#F4F4F4"));
            chip.setTextColor(on ? Color.WHITE : Color.parseColor("#333333"));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chosen value clears the row, and any other value replaces it.
                    // Example: with selected {"Red",""}, tapping Red gives {"",""} and
                    // uncheckAttribute, while tapping Blue gives {"Blue",""} and
                    // selectedAttribute.
                    boolean uncheck = value.equals(selected[position]);
                    selected[position] = uncheck ? "" : value;
                    // All rows are rebound, not just this one, so the chip that was chosen before
                    // loses its highlight.
                    notifyDataSetChanged();
                    if (skuInterface != null) {
                        if (uncheck) {
                            // The listener gets the adapter's own array, so later taps change the
                            // contents it holds.
                            skuInterface.uncheckAttribute(selected);
                        } else {
                            skuInterface.selectedAttribute(selected);
                        }
                    }
                }
            });
            holder.attrValues.addView(chip);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView attrName;
        LinearLayout attrValues;

        ViewHolder(View itemView) {
            super(itemView);
            attrName = itemView.findViewById(R.id.attr_name);
            attrValues = itemView.findViewById(R.id.attr_values);
        }
    }
}
