package com.xiaweizi.cornerslibrary;

/**
 * Stand-in for CornersProperty of com.xiaweizi.cornerslibrary (not served here), written from the
 * app's calls: the corner radius (dp) and which corners RoundCornersTransformation rounds. The app
 * only ever rounds all four.
 */
public class CornersProperty {

    public enum CornerType {
        ALL
    }

    private int cornersRadius;
    private CornerType cornersType = CornerType.ALL;

    public void setCornersRadius(int cornersRadius) {
        this.cornersRadius = cornersRadius;
    }

    public void setCornersType(CornerType cornersType) {
        this.cornersType = cornersType;
    }

    int getCornersRadius() {
        return cornersRadius;
    }

    CornerType getCornersType() {
        return cornersType;
    }
}
