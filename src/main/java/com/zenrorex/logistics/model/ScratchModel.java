/*
 * Represents one scratch-photo slot: either an uploaded image URL, or the placeholder when add is
 * true. img stays null until setImg is called.
 */
package com.zenrorex.logistics.model;

/**
 * 车辆划痕图片: 图片地址, add 为 true 表示这一格是 "添加图片".
 */
public class ScratchModel {
    String img;
    boolean add;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
