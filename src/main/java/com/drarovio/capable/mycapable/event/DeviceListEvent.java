/*
 * Carries one page of device list data. The outer class holds code, type, total, an mType string
 * and a list of items, all set once in the constructor and read back through getters. Each
 * DeviceListItemEvent is an Android Parcelable with 22 String fields. writeToParcel and the Parcel
 * constructor must visit those fields in the identical order, because Parcel strings are read back
 * purely by position. The item's only constructor takes a Parcel and is protected; CREATOR is the
 * public way to reach it.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 设备列表的Bus类
 */

public class DeviceListEvent {
    String code;
    String type;
    /**
     * total is kept as text; the class never parses it or compares it with the list size.
     */
    String total;
    /**
     * The list reference is stored and returned as given, so adding or removing items through
     * getList changes this event's contents.
     */
    List<DeviceListItemEvent> list;
    /**
     * A separate string from type; both are stored side by side and neither is derived from the
     * other.
     */
    String mType;

    public DeviceListEvent(String code, String type, String total, List<DeviceListItemEvent> list,String mType) {
        this.code = code;
        this.type = type;
        this.total = total;
        this.list = list;
        this.mType = mType;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getTotal() {
        return total;
    }

    public List<DeviceListItemEvent> getList() {
        return list;
    }

    public String getmType() {
        return mType;
    }

    /**
     * Shares its simple name with the nested item class in DeviceSelectListEvent but is a
     * different type with a 22-string layout, so a parcel written by one must not be read with the
     * other's CREATOR.
     */
    public static class DeviceListItemEvent implements Parcelable{

        String cityName;
        String content;
        String cost;
        String createTime;
        String deviceMakeName;
        String deviceSpecName;
        String deviceTypeName;
        String feeWayName;
        String id;
        String lat;
        String lng;
        String phone;
        String position;
        String publishTime;
        String remarks;
        String shelf;
        String status;
        String title;
        String userImgAttach;
        String userName;
        String imgAttach;
        String visitCount;

        /**
         * Reads fields in exactly the order writeToParcel wrote them; inserting, removing or
         * reordering a field on one side only would shift every later value into the wrong field.
         */
        protected DeviceListItemEvent(Parcel in) {
            cityName = in.readString();
            content = in.readString();
            cost = in.readString();
            createTime = in.readString();
            deviceMakeName = in.readString();
            deviceSpecName = in.readString();
            deviceTypeName = in.readString();
            feeWayName = in.readString();
            id = in.readString();
            lat = in.readString();
            lng = in.readString();
            phone = in.readString();
            position = in.readString();
            publishTime = in.readString();
            remarks = in.readString();
            shelf = in.readString();
            status = in.readString();
            title = in.readString();
            userImgAttach = in.readString();
            userName = in.readString();
            imgAttach = in.readString();
            visitCount = in.readString();
        }

        /**
         * Parcelable expects a public static field with exactly this name; it rebuilds items
         * through the protected constructor and allocates typed arrays.
         */
        public static final Creator<DeviceListItemEvent> CREATOR = new Creator<DeviceListItemEvent>() {
            @Override
            public DeviceListItemEvent createFromParcel(Parcel in) {
                return new DeviceListItemEvent(in);
            }

            @Override
            public DeviceListItemEvent[] newArray(int size) {
                return new DeviceListItemEvent[size];
            }
        };

        /**
         * Returns 0 because the item writes only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored; any new field must be written here and read at the same position in
         * the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityName);
            dest.writeString(content);
            dest.writeString(cost);
            dest.writeString(createTime);
            dest.writeString(deviceMakeName);
            dest.writeString(deviceSpecName);
            dest.writeString(deviceTypeName);
            dest.writeString(feeWayName);
            dest.writeString(id);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(phone);
            dest.writeString(position);
            dest.writeString(publishTime);
            dest.writeString(remarks);
            dest.writeString(shelf);
            dest.writeString(status);
            dest.writeString(title);
            dest.writeString(userImgAttach);
            dest.writeString(userName);
            dest.writeString(imgAttach);
            dest.writeString(visitCount);
        }

        public String getVisitCount() {
            return visitCount;
        }

        public String getImgAttach() {
            return imgAttach;
        }

        public String getCityName() {
            return cityName;
        }

        public String getContent() {
            return content;
        }

        public String getCost() {
            return cost;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceMakeName() {
            return deviceMakeName;
        }

        public String getDeviceSpecName() {
            return deviceSpecName;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public String getFeeWayName() {
            return feeWayName;
        }

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPhone() {
            return phone;
        }

        public String getPosition() {
            return position;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getShelf() {
            return shelf;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUserImgAttach() {
            return userImgAttach;
        }

        public String getUserName() {
            return userName;
        }
    }

}
