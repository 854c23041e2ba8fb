/*
 * Describes one block of a sectioned list: the layouts it uses and the abstract hooks that build
 * and fill its rows. The adapter asks each section for getSectionItemsTotal to map list positions
 * to sections.
 */
package com.zenrorex.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SectionedRecyclerViewAdapter 里的一个分区：先是标题（设了标题布局时），再是 getContentItemsTotal 项。
 * position 是项在本分区内的序号（从 0 起，不含标题）。
 */
public abstract class Section {
    final int itemResourceId;
    final int headerResourceId;

    public Section(SectionParameters sectionParameters) {
        itemResourceId = sectionParameters.itemResourceId;
        headerResourceId = sectionParameters.headerResourceId;
    }

    boolean hasHeader() {
        // A header resource id of 0, which is the builder's default, means the section has no
        // header row.
        return headerResourceId != 0;
    }

    /**
     * 本分区在列表中占的行数（含标题）
     */
    int getSectionItemsTotal() {
        // Example: 3 content items with a header take 4 rows.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
