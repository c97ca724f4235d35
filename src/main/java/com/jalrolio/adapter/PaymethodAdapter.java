/*
 * Feeds a list view with one row per PayData, showing the payment name and an icon chosen from the
 * paychar prefix. getView inflates the row layout once and caches its three child views in an Item
 * holder stored as the view tag. Later calls reuse that holder from the recycled view. Each bind
 * rewrites the name, the row background and the icon, so nothing from a previously shown entry
 * carries over when a row is recycled.
 */
package com.jalrolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.PayData;

import java.util.List;

public class PaymethodAdapter extends BaseAdapter {


    /**
     * Backing data held by reference; its size is the row count and row i shows element i.
     */
    private List<PayData> list;
    private Context context;

    public PaymethodAdapter(Context context, List<PayData> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Item holder = null;
        if (view == null) {
            // Inflation and the three findViewById lookups run only when there is no view to
            // recycle, so the holder keeps them off the scrolling path.
            view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jalrolio_payitem", "layout"), null);// 加载布局
            holder = new Item();
            holder.payimge = view.findViewById(AppConfig.resourceId(context, "payimage", "id"));
            holder.payname = view.findViewById(AppConfig.resourceId(context, "payname", "id"));
            holder.payl = view.findViewById(AppConfig.resourceId(context, "payli", "id"));
            view.setTag(holder);
        } else {
            // A recycled view carries the Item attached when it was first inflated, since row
            // views are only created in the branch above.
            holder = (Item) view.getTag();
        }
        final PayData pay = list.get(i);
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        holder.payname.setText("" + pay.getPayname());
        // Prefixes are tested in this order and the first match wins. Deposit, union and credit
        // share one icon. Anything unmatched falls back to jalrolio_credit. A null paychar throws
        // here.
        holder.payl.setBackgroundResource(AppConfig.resourceId(context, "jz_list_bg", "drawable"));
        if (pay.getPaychar().startsWith("alipay")) {
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_alipay", "drawable"));
        } else if (pay.getPaychar().startsWith("wechat")) {
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_wechat", "drawable"));

        } else if (pay.getPaychar().startsWith("deposit")) {
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_deposit", "drawable"));

        } else if (pay.getPaychar().startsWith("union")) {
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_deposit", "drawable"));

        } else if (pay.getPaychar().startsWith("credit")) {
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_deposit", "drawable"));

        } else if (pay.getPaychar().startsWith("platform")) {
            // Platform is the only branch that swaps the row background. Because the default
            // background is set again before the chain, a recycled platform row returns to
            // jz_list_bg when it shows another method.
            holder.payl.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_pyb", "drawable"));
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_ptb", "drawable"));
        } else {
            holder.payimge.setBackgroundResource(AppConfig.resourceId(context, "jalrolio_credit", "drawable"));

        }

        return view;
    }


    /**
     * Per-row cache of child views, kept in the row's tag.
     */
    class Item {
        private LinearLayout payl;
        private ImageView payimge;
        private TextView payname;

    }
}
