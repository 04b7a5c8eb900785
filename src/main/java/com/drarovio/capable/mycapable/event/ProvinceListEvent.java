/*
 * Holds a code, a success string and a list of ProvinceListItem region entries. Each entry crosses
 * a Parcel as ten strings, read and written in the same order. Its isSelect flag lives only in
 * memory and can be toggled by setSelect. The outer holder has no setters, so its fields keep the
 * constructor's values.
 */
package com.drarovio.capable.mycapable.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProvinceListEvent {
    String code;
    /**
     * A String rather than a boolean, and nothing here interprets its value.
     */
    String success;
    /**
     * Filled from the constructor's listItemEvents parameter with the same reference, not a copy.
     */
    List<ProvinceListItem> list;

    public ProvinceListEvent(String code, String success, List<ProvinceListItem> listItemEvents) {
        this.code = code;
        this.success = success;
        this.list = listItemEvents;
    }

    public String getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }

    public List<ProvinceListItem> getList() {
        return list;
    }

    /**
     * A nested class, so the framework finds its static CREATOR. Each entry has code and name
     * pairs for province, city, district and town, plus code and parentCode. Nothing here checks
     * which of them are set.
     */
    public static class ProvinceListItem implements Parcelable {
        String provinceCode;
        String provinceName;
        String cityCode;
        String cityName;
        String districtCode;
        String districtName;
        String townCode;
        String townName;
        String code;
        String parentCode;
        /**
         * Local selection state; not written to the parcel.
         */
        boolean isSelect = false;

        /**
         * Reads the ten strings in writeToParcel's order. isSelect is not read, so its field
         * initializer leaves it false. An entry that was selected before being parcelled therefore
         * comes back unselected.
         */
        protected ProvinceListItem(Parcel in) {
            provinceCode = in.readString();
            provinceName = in.readString();
            cityCode = in.readString();
            cityName = in.readString();
            districtCode = in.readString();
            districtName = in.readString();
            townCode = in.readString();
            townName = in.readString();
            code = in.readString();
            parentCode = in.readString();
        }

        /**
         * Rebuilds entries through the Parcel constructor. newArray returns arrays whose slots are
         * all null.
         */
        public static final Creator<ProvinceListItem> CREATOR = new Creator<ProvinceListItem>() {
            @Override
            public ProvinceListItem createFromParcel(Parcel in) {
                return new ProvinceListItem(in);
            }

            @Override
            public ProvinceListItem[] newArray(int size) {
                return new ProvinceListItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(provinceCode);
            dest.writeString(provinceName);
            dest.writeString(cityCode);
            dest.writeString(cityName);
            dest.writeString(districtCode);
            dest.writeString(districtName);
            dest.writeString(townCode);
            dest.writeString(townName);
            dest.writeString(code);
            dest.writeString(parentCode);
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getTownCode() {
            return townCode;
        }

        public String getTownName() {
            return townName;
        }

        public String getCode() {
            return code;
        }

        public String getParentCode() {
            return parentCode;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Changes only the in-memory flag, which is lost on a Parcel round trip.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
