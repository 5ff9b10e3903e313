package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One stock: the ticker symbol and name that StockDao keeps (its "code" column holds symbol), and
 * the quote strings StockQuotes copies from the quote rows.
 */
public class Stock implements Parcelable, Serializable {

    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
    public long id = -1;
    public String symbol;
    public String name;
    public String price;
    public String change;
    public String changePercent;
    public String open;
    public String marketCap;
    public String high;
    public String yearHigh;
    public String low;
    public String yearLow;
    public String volume;
    public String avgVolume;
    public String ratio;
    public String dividendYield;

    public Stock() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Stock(Parcel in) {
        id = in.readLong();
        symbol = in.readString();
        name = in.readString();
        price = in.readString();
        change = in.readString();
        changePercent = in.readString();
        open = in.readString();
        marketCap = in.readString();
        high = in.readString();
        yearHigh = in.readString();
        low = in.readString();
        yearLow = in.readString();
        volume = in.readString();
        avgVolume = in.readString();
        ratio = in.readString();
        dividendYield = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(change);
        dest.writeString(changePercent);
        dest.writeString(open);
        dest.writeString(marketCap);
        dest.writeString(high);
        dest.writeString(yearHigh);
        dest.writeString(low);
        dest.writeString(yearLow);
        dest.writeString(volume);
        dest.writeString(avgVolume);
        dest.writeString(ratio);
        dest.writeString(dividendYield);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
