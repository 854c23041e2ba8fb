/*
 * Joins the added Sections into one RecyclerView list. Positions are walked section by section in
 * the order they were added, subtracting each section's row count until the position falls inside
 * one. The view type packs the section index with header-or-item, so onCreateViewHolder can find
 * the section and its layout from the type alone.
 */
package com.zenrorex.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 把多个 Section 按加入顺序接成一个列表，每个分区先标题后内容项，并用分区的布局创建各行。
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Even types are headers and odd types are items, once the section index is packed in.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM_LOADED = 1;
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    /**
     * 该位置在所属分区内的类型：VIEW_TYPE_HEADER 或 VIEW_TYPE_ITEM_LOADED
     */
    public int getSectionItemViewType(int position) {
        // The remainder mod 2 strips the section index and leaves only the header-or-item part.
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * 分区序号 * 2 + 分区内类型，使每个分区的行用各自的布局
     */
    @Override
    public int getItemViewType(int position) {
        // Example: section 0 has a header and 2 items (3 rows), and section 1 has no header and 2
        // items. For position 4, subtracting 3 leaves 1, which is inside section 1, so the type is
        // 1*2+1=3.
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (position < section.getSectionItemsTotal()) {
                return i * 2 + (section.hasHeader() && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
            }
            position -= section.getSectionItemsTotal();
        }
        // A position at or past getItemCount matches no section.
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The section index is recovered from the type, so it relies on the section list keeping
        // the order it had when the type was computed.
        Section section = sections.get(viewType / 2);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % 2 == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.headerResourceId, parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            if (position < section.getSectionItemsTotal()) {
                if (section.hasHeader()) {
                    if (position == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    // Shifts past the header row so the section gets a 0-based content index.
                    position--;
                }
                section.onBindItemViewHolder(holder, position);
                return;
            }
            // A position past every section falls through and binds nothing.
            position -= section.getSectionItemsTotal();
        }
    }
}
