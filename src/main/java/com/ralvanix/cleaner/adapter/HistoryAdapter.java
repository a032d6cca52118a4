/*
 * Shows a fixed list of HistoryBean records. Each row gives the record's deleted-item count and
 * its time formatted as year-month-day hours:minutes:seconds, and tapping a row opens that
 * record's detail screen through IntentNavigator. The list is the one passed to the constructor,
 * and a null list shows no rows.
 */
package com.ralvanix.cleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.util.IntentNavigator;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter{

    private Context context;

    private List<HistoryBean> historyList;

    public HistoryAdapter(Context context, List<HistoryBean> historyList){
        this.context = context;
        // Kept by reference; the adapter never changes the list.
        this.historyList = historyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder)holder;
        final HistoryBean bean = historyList.get(position);
        // A count of 5 shows "5 items deleted".
        historyViewHolder.cleanCountView.setText(bean.getCount() + " items deleted");
        // A new formatter is built on every bind, using the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        historyViewHolder.timeView.setText(simpleDateFormat.format(bean.getTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show Detail
                IntentNavigator.startHistoryDetail(context, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    /**
     * Holds the count and time views found once per inflated row.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder{

        public TextView cleanCountView;
        public TextView timeView;

        public HistoryViewHolder(View v){
            super(v);
            cleanCountView = v.findViewById(R.id.tv_clean_count);
            timeView = v.findViewById(R.id.tv_time);
        }
    }
}
