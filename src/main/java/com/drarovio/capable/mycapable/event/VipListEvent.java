/*
 * Holds the outcome of a VIP list request: the items, a string code, a message and a success flag,
 * all set in the constructor and read back through getters. Each item is Parcelable and is written
 * and read as eight strings in one fixed order, so items can be passed through Android parcels.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipListEvent {

    List<VipListItem> listItems;
    String code;
    String msg;
    boolean success;

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list show through getListItems.
     */
    public VipListEvent(List<VipListItem> listItems, String code, String msg, boolean success) {
        this.listItems = listItems;
        this.code = code;
        this.msg = msg;
        this.success = success;
    }

    /**
     * Every item field is a string, price and expDay included, so any numeric parsing is left to
     * the reader.
     */
    public static class VipListItem implements Parcelable{

        String countType;
        String createTime;
        String expDay;
        String flag;
        String id;
        String lable;
        String price;
        String type;

        /**
         * Reads the eight strings in the same order writeToParcel writes them; reordering or
         * adding a field in only one of the two places shifts every later value into the wrong
         * field.
         */
        protected VipListItem(Parcel in) {
            countType = in.readString();
            createTime = in.readString();
            expDay = in.readString();
            flag = in.readString();
            id = in.readString();
            lable = in.readString();
            price = in.readString();
            type = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero means no file descriptors are flattened into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(countType);
            dest.writeString(createTime);
            dest.writeString(expDay);
            dest.writeString(flag);
            dest.writeString(id);
            dest.writeString(lable);
            dest.writeString(price);
            dest.writeString(type);
        }

        /**
         * Android's Parcelable contract needs this public static CREATOR to rebuild items from a
         * parcel; without it, unmarshalling an item throws.
         */
        public static final Creator<VipListItem> CREATOR = new Creator<VipListItem>() {
            @Override
            public VipListItem createFromParcel(Parcel in) {
                return new VipListItem(in);
            }

            @Override
            public VipListItem[] newArray(int size) {
                // Returns an array of nulls for the framework to fill when reading typed arrays.
                return new VipListItem[size];
            }
        };

        public String getCountType() {
            return countType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExpDay() {
            return expDay;
        }

        public String getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }

        public String getLable() {
            return lable;
        }

        public String getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Returns null if the constructor was given null; no empty list is substituted.
     */
    public List<VipListItem> getListItems() {
        return listItems;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
