/*
 * A Section with only header and content rows, adding nothing to Section.
 */
package com.zenrorex.sectionedrecyclerviewadapter;

/**
 * 无加载/失败等状态的分区：只有标题和内容项。
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters sectionParameters) {
        super(sectionParameters);
    }
}
