/*
 * Reuses all of OrderGetCar's flow and changes only where slot choices are read. Its own static
 * imageView and ImageShunXu hide the parent's, which is why all three overrides are needed.
 */
package com.zenrorex.logistics.order;

import android.widget.ImageView;

/**
 * 确认交车（opType 3）：与 OrderGetCar 的交车相同，只有交车信息三格（extractUrl、storeFacadeUrl、
 * vinUrl）；格子的选择记在本类的 imageView、ImageShunXu（格子类型 3）。
 */
public class OrderSetCarActivity extends OrderGetCar {

    public static ImageView imageView;
    public static int ImageShunXu;

    @Override
    int slotType() {
        return 3;
    }

    @Override
    ImageView slotView() {
        return imageView;
    }

    @Override
    int slotNumber() {
        return ImageShunXu;
    }
}
