/*
 * Holds one image's URLs, position, size, scale, rotation, page slot and flip flags. It lets
 * Android pass the image between components as a Parcelable by writing every field in a fixed
 * order and reading the fields back in that same order.
 */
package com.norletia.livemeeting.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 包装的 图片数据 类
 */

public class WBImageModel implements Parcelable {
    public String remote_url = "";
    public String local_url = "";

    public float x = 0;
    public float y = 0;
    public float width = 0;
    public float height = 0;
    public float sw = 0;
    public float sh = 0;
    public float scale = 1.0f;
    public float rotate = 0;

    //图片序号 即 img 在虚拟页中的位置 为-1 代表整页都是图片
    public int index = -1;

    public boolean isVerticalInversion = false; //默认不翻转
    public boolean isReverseImg;//图片样式异常

    public WBImageModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    protected WBImageModel(Parcel in) {
        // A null string written by writeToParcel reads back as null, not as the empty-string
        // default.
        remote_url = in.readString();
        local_url = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        sw = in.readFloat();
        sh = in.readFloat();
        scale = in.readFloat();
        rotate = in.readFloat();
        index = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isVerticalInversion = in.readByte() != 0;
        isReverseImg = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remote_url);
        dest.writeString(this.local_url);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeFloat(this.sw);
        dest.writeFloat(this.sh);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotate);
        dest.writeInt(this.index);
        dest.writeByte(this.isVerticalInversion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReverseImg ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<WBImageModel> CREATOR = new Creator<WBImageModel>() {
        @Override
        public WBImageModel createFromParcel(Parcel source) {
            return new WBImageModel(source);
        }

        @Override
        public WBImageModel[] newArray(int size) {
            return new WBImageModel[size];
        }
    };

}
