/*
 * Contract for list items that can show a pinned header, with the tag text that header displays.
 */
package com.zenrorex.indexlib.suspension;

public interface ISuspensionInterface {


    /**
     *是否显示Suspension(悬停)
     *
     * @return true为显示，false为不显示
     */
    boolean isShowSuspension();

    /**
     *头部Suspension(悬停)显示tag
     */
    String getSuspensionTag();


}
