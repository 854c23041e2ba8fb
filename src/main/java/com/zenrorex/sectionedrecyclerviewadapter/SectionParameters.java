/*
 * Holds the item layout and the optional header layout for one Section and is built through
 * Builder. Section copies both ids in its constructor.
 */
package com.zenrorex.sectionedrecyclerviewadapter;

/**
 * 分区的布局：每项的布局和（可选的）标题布局。
 */
public class SectionParameters {
    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static class Builder {
        private final int itemResourceId;
        /**
         * Left at 0 unless headerResourceId is called, and Section reads 0 as no header.
         */
        private int headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
