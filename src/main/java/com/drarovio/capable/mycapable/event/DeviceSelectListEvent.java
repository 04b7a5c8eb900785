/*
 * Carries a filtered device list. The outer class stores code, type, total and a list of nested
 * items, set in the constructor and returned by getters, and has no mType field. Each nested
 * DeviceListItemEvent is Parcelable and serialises 21 String fields in a fixed order shared by
 * writeToParcel and the Parcel constructor. Its two JSONArray fields fall outside that order:
 * nothing in the class writes, reads or assigns them, so an item rebuilt from a parcel has both
 * set to null.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;

/**
 * 设备筛选后的列表Bus类
 */

public class DeviceSelectListEvent {
    String code;
    String type;
    /**
     * total stays a String and is not checked against the list length.
     */
    String total;
    /**
     * Stored and returned by reference, so all callers share one mutable list.
     */
    List<DeviceListItemEvent> list;

    public DeviceSelectListEvent(String code, String type, String total, List<DeviceListItemEvent> list) {
        this.code = code;
        this.type = type;
        this.total = total;
        this.list = list;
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

    /**
     * Distinct from DeviceListEvent.DeviceListItemEvent despite the same simple name; its parcel
     * layout has no visitCount, so the two are not interchangeable across a parcel.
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
        /**
         * Not part of the parcel layout, so these arrays do not survive writeToParcel followed by
         * CREATOR.
         */
        JSONArray vehicleLicenseAttachObjs;
        JSONArray businessLicenseAttachObjs;
        /**
         * Reads the 21 strings in the order writeToParcel writes them; the Parcel yields values by
         * position only, so the two sequences must change together.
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
        }

        /**
         * CREATOR is the public static field that Parcelable lookups expect; it delegates to the
         * protected constructor and allocates arrays of this nested type.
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
         * 0 signals that no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same 21 strings that the constructor reads, ending with imgAttach; flags is
         * not used.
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
        }
        public String getImgAttach() {
            return imgAttach;
        }
        /**
         * Returns the field as it stands, which is null for an item created through CREATOR.
         */
        public JSONArray getBusinessLicenseAttachObjs() {
            return businessLicenseAttachObjs;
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
        /**
         * As with the business licence array, this is null unless same-package code assigns it
         * after construction.
         */
        public JSONArray getVehicleLicenseAttachObjs() {
            return vehicleLicenseAttachObjs;
        }
    }
}
