/*
 * Plain RecyclerView adapter for a list of ItemBean entries, with each row showing a name and a
 * drawable resource. The host supplies the list at construction and registers an onItemInterface
 * through setItemClick. Row taps are reported with the view, the position and the item's name.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.bean.ItemBean;

import java.util.List;


public class RcvItemAdapter extends RecyclerView.Adapter<RcvItemAdapter.MyViewHolder> {

    private List<ItemBean> itemBeanList;
    private Context context;
    /**
     * Null until setItemClick is called, and taps made before then are ignored.
     */
    private onItemInterface ItemClick;
    private onCopyInterface copyInterface;

    public void setItemClick(onItemInterface itemClick) {
        ItemClick = itemClick;
    }


    /**
     * Receives the tapped view, its adapter position and the item's name, so callers can branch on
     * the name instead of the index.
     */
    public interface onItemInterface {
        void setItemClick(View view, int pos, String cName);
    }
    public void setItemCopyClick(onCopyInterface copyInterface) {
        this.copyInterface = copyInterface;
    }
    public interface onCopyInterface {
        void setItemCopyClick(View view);
    }

    public RcvItemAdapter(Context context, List<ItemBean> itemBeanList) {
        this.context = context;
        this.itemBeanList = itemBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rcv_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ItemBean itemBean = itemBeanList.get(position);
        holder.txtView.setText(itemBean.getName());
        // getImg is passed to setImageResource, so it must be a drawable resource id.
        holder.imgView.setImageResource(itemBean.getImg());

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // position is captured at bind time, so the callback reports the index this row had
               // when it was last bound.
               if(ItemClick!=null){
                   ItemClick.setItemClick(v,position,itemBean.getName());
               }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count tracks the list given to the constructor, whose reference the adapter
        // keeps.
        return itemBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout llItem;
        private final TextView txtView;
        private final ImageView imgView;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            txtView = itemView.findViewById(R.id.txt_view);
            imgView = itemView.findViewById(R.id.img_view);

        }
    }
}
