package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;

/**
 * records stays a raw JSONArray held by reference. This class never turns it into
 * ShareListItemEvent objects.
 */
public class ShareListEvent {
    String code;
    String msg;
    JSONArray records;
    String type;

    public ShareListEvent(String code, String msg, JSONArray records, String type) {
        this.code = code;
        this.msg = msg;
        this.records = records;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONArray getRecords() {
        return records;
    }

    public class ShareListItemEvent implements Parcelable {
        List vips;

        String id;
        String link;
        String name;
        String phone;

        /**
         * Reads id, link, name and phone in that order, matching the first four writes in
         * writeToParcel.
         */
        protected ShareListItemEvent(Parcel in) {
            id = in.readString();
            link = in.readString();
            name = in.readString();
            phone = in.readString();
        }

        public final Creator<ShareListItemEvent> CREATOR = new Creator<ShareListItemEvent>() {
            @Override
            public ShareListItemEvent createFromParcel(Parcel in) {
                return new ShareListItemEvent(in);
            }

            @Override
            public ShareListItemEvent[] newArray(int size) {
                return new ShareListItemEvent[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(link);
            dest.writeString(name);
            dest.writeString(phone);
            // writeList runs only when vips is non-null, so the parcel holds four or five values
            // depending on vips.
            if (vips != null) {
                dest.writeList(vips);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
