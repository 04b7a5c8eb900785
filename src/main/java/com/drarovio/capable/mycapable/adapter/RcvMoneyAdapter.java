/*
 * Shows three identical rows inflated from adapter_money and binds no data to them. Row taps are
 * reported to an optional onItemInterface along with the view and the position.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarovio.capable.mycapable.R;

import java.util.List;


public class RcvMoneyAdapter extends RecyclerView.Adapter<RcvMoneyAdapter.MyViewHolder> {

    List<String> boxFlowList;
    private Context context;
    /**
     * Null until setItemClick is called, and taps made before then are ignored.
     */
    private onItemInterface ItemClick;


    public void setItemClick(onItemInterface itemClick) {
        ItemClick = itemClick;
    }

    public interface onItemInterface {
        void setItemClick(View view, int pos);
    }

    public RcvMoneyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_money,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // position is the final bind-time parameter, so the listener reports the index the row had
        // when it was bound.
        holder.rlItem. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ItemClick!=null){
                    ItemClick.setItemClick(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is constant, so the list always has exactly three rows regardless of any data.
        return 3;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rlItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ll_item must be a RelativeLayout in adapter_money, or this assignment fails with a
            // ClassCastException.
            rlItem = itemView.findViewById(R.id.ll_item);

        }
    }
}
