/*
 * Wraps one city for an indexed list with sticky headers. It exposes id, name and pinyin letter,
 * always asks for a header, and derives the group tag from the letter.
 */
package com.zenrorex.logistics.model;

import com.zenrorex.indexlib.suspension.ISuspensionInterface;

/**
 * 城市（xhttp/common/provinceCity）。letter 是城市的拼音首字母，索引栏和悬停头都按它分组。
 */
public class CityBeanModel implements ISuspensionInterface {
    private int id;
    private String city;
    private String letter;

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getLetter() {
        return letter;
    }

    @Override
    public boolean isShowSuspension() {
        // Every city returns true, so grouping depends only on the tag.
        return true;
    }

    /**
     * letter 的首字母（大写）；没有字母时归到 "#"。
     */
    @Override
    public String getSuspensionTag() {
        if (letter == null || letter.length() == 0) {
            return "#";
        }
        // Only the first character is used: letter "bj" gives tag "B".
        return letter.substring(0, 1).toUpperCase();
    }
}
