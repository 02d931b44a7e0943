// seeg SDK stand-in: where and for whom an ad is shown.
package com.seeg.sdk.ad;

public class SeegAdSlot {

    String adUnitId;
    String userId;
    int width;
    int height;
    int left;
    int top;
    int adIntervals;

    public static class Builder {

        private final SeegAdSlot slot = new SeegAdSlot();

        public Builder setAdUnitId(String adUnitId) { slot.adUnitId = adUnitId; return this; }
        public Builder setUserId(String userId) { slot.userId = userId; return this; }
        public Builder setWidth(int width) { slot.width = width; return this; }
        public Builder setHeight(int height) { slot.height = height; return this; }
        public Builder setLeft(int left) { slot.left = left; return this; }
        public Builder setTop(int top) { slot.top = top; return this; }
        public Builder setAdIntervals(int adIntervals) { slot.adIntervals = adIntervals; return this; }

        public SeegAdSlot build() {
            return slot;
        }
    }
}
