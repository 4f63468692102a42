/*
 * Lists language names and highlights the row at the selected position. Row clicks are passed to a
 * registered listener with the row's position. The stored language preference is read again
 * whenever the selection changes.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> list;
    private View inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is highlighted, because row positions start at 0.
     */
    private int selectedPosition = -1;
    String language;

    public LanguageAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;

        // Reads the stored "cur_language" preference, defaulting to an empty value when unset.
        language = SharedPreferencesUtils.getParam(mContext, "cur_language", "").toString();
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.adapter_language_item, parent, false);
        MyViewHolder holder = new MyViewHolder(inflater);
        return holder;
    }

    /**
     * Rebinding all rows clears the old highlight and draws the new one in a single pass.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        language = SharedPreferencesUtils.getParam(mContext, "cur_language", "").toString();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position));

        if (selectedPosition == position) {
            holder.rlLanguage.setBackgroundColor(mContext.getResources().getColor(R.color.gray_115));
        } else {
            // The background is cleared explicitly because a recycled row may still carry the
            // highlight from an earlier position.
            holder.rlLanguage.setBackground(null);
        }

        holder.rlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; setData and setSelectedPosition
                // rebind every row, so these positions are refreshed.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlLanguage;
        private TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            rlLanguage = view.findViewById(R.id.rlLanguage);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
