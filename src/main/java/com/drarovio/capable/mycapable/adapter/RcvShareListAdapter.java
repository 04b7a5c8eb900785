/*
 * Shows a JSON array of shared contacts as rows with a round avatar, a name, a phone line, a date
 * and up to two membership badges. The array is the only data store: each row reads its JSONObject
 * again at bind time, and refresh swaps in a new array and redraws every row. A missing key or bad
 * value in a row is caught and logged, and binding of that row stops there.
 */
package com.drarovio.capable.mycapable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.drarovio.capable.mycapable.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class RcvShareListAdapter extends RecyclerView.Adapter<RcvShareListAdapter.ViewHolder> {
    private boolean isAndroidQ = VersionUtils.isAndroidQ();
    private JSONArray mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private String TAG = "RcvShareListAdapter";


    public RcvShareListAdapter(Context context, JSONArray mDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }


    /**
     * Caches the six child views, looked up once per inflated row, so binding does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView civPicture;
        private final TextView tvName;
        private final TextView tvCall;
        private final TextView tvTime;
        private final ImageView ivDevice;
        private final ImageView ivService;

        public ViewHolder(View itemView) {
            super(itemView);
            civPicture = itemView.findViewById(R.id.iv_head_picture);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCall = itemView.findViewById(R.id.tv_phone);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivDevice = itemView.findViewById(R.id.iv_device_numbers);
            ivService = itemView.findViewById(R.id.iv_service_numbers);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and passing the parent
        // keeps the layout params from the XML.
        View view = mInflater.inflate(R.layout.rcv_recommend_list_layout, parent, false);
        return new RcvShareListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RcvShareListAdapter.ViewHolder holder, int position) {
        try {
            // getString and getJSONArray throw when a key is absent, so every row needs all five
            // keys, vips included. Without one, the catch skips the rest of that row.
            JSONObject jsonObject = (JSONObject) mDatas.get(position);
            String name = jsonObject.getString("name");
            String link = jsonObject.getString("link");
            String phone = jsonObject.getString("phone");
            String createTime = jsonObject.getString("createTime");
            JSONArray vips = jsonObject.getJSONArray("vips");
            // Types 1 to 3 set the device badge, 4 to 6 the labour-service badge; other values
            // set none. Both are cleared first, since a recycled row still holds its last badges.
            holder.ivDevice.setImageDrawable(null);
            holder.ivService.setImageDrawable(null);
            // Every vip entry is checked, and repeated types just set the same badge again, so the
            // order of the entries does not matter.
            if (vips != null && vips.length() > 0) {
                for (int j = 0; j < vips.length(); j++) {
                    JSONObject vip = (JSONObject) vips.get(j);
                    String member = vip.getString("vipRuleType");
                    switch (member) {
                        case "1":
                        case "2":
                        case "3":
                            holder.ivDevice.setImageResource(R.mipmap.ic_device_members);
                            break;
                        case "4":
                        case "5":
                        case "6":
                            holder.ivService.setImageResource(R.mipmap.ic_service_member);
                            break;
                    }
                }
            }
            // When the link fails to load, the default head image is shown instead.
            Glide.with(mContext).load(link).error(R.mipmap.ic_defult_head).into(holder.civPicture);
            // An empty name falls back to the phone number, so a row with name "" still shows
            // something.
            holder.tvName.setText(TextUtils.isEmpty(name) ? phone : name);
            holder.tvCall.setText("联系电话：" + phone);
            // Keeps the first 10 characters of createTime. A non-empty value shorter than 10
            // throws, and the catch ends binding for that row.
            holder.tvTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime.substring(0, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return mDatas == null ? 0 : mDatas.length();
    }

    /**
     * Stores the given array reference itself and rebinds every row. images must not be null,
     * because its length is logged before it is stored.
     */
    public void refresh(JSONArray images) {
        Log.e(TAG, "refresh: 数据长度" + images.length());
        mDatas = images;
        notifyDataSetChanged();
    }
}
