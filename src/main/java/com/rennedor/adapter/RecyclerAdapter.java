/*
 * Binds each DataBean to an item_help row and opens or closes its answer by the bean's ID. The
 * expandedIds set holds the open state, not the views, so a recycled holder gets the right
 * visibility whenever it is rebound. The scroll listener is told only when a row opens, never when
 * it closes.
 */
package com.rennedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jes.jeshome.R;
import com.rennedor.config.DataBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The help list: each row shows a bean's question (parentRightTxt). A tap on it shows the answer
 * (its child bean's childLeftTxt) beneath it and asks for the row to be scrolled to; a second tap
 * hides the answer again.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private final Context context;
    private final List<DataBean> dataBeanList;
    /**
     * IDs of the rows whose answer is shown.
     */
    private final Set<String> expandedIds = new HashSet<>();
    private OnScrollListener mOnScrollListener;

    public interface OnScrollListener {
        /**
         * Receives the adapter position of the row that has just been opened.
         */
        void scrollTo(int id);
    }

    public RecyclerAdapter(Context context, List<DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DataBean bean = dataBeanList.get(position);
        holder.tv_help_title.setText(bean.getParentRightTxt());
        // Every bean must carry a child bean, or binding its row throws a NullPointerException.
        holder.tv_help_answer.setText(bean.getChildBean().getChildLeftTxt());
        // Visibility is set on every bind because a recycled view may still show the answer of the
        // row it held before.
        holder.tv_help_answer.setVisibility(expandedIds.contains(bean.getID()) ? View.VISIBLE : View.GONE);
        holder.tv_help_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than kept from binding, since rows may
                // have moved since then.
                int pos = holder.getAdapterPosition();
                // add returns false when the ID is already in the set, so a second tap removes it
                // and closes the row; beans that share an ID open and close together.
                boolean expand = expandedIds.add(bean.getID());
                if (!expand) {
                    expandedIds.remove(bean.getID());
                }
                // Rebinding the row through onBindViewHolder applies the new visibility.
                notifyItemChanged(pos);
                if (expand && mOnScrollListener != null) {
                    mOnScrollListener.scrollTo(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_help_title;
        final TextView tv_help_answer;

        ViewHolder(View itemView) {
            super(itemView);
            tv_help_title = itemView.findViewById(R.id.tv_help_title);
            tv_help_answer = itemView.findViewById(R.id.tv_help_answer);
        }
    }
}
