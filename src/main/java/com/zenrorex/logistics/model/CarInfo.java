/*
 * Holds one home-page order: route city names, expected time, car count, cover image and title,
 * several int flags, and the user's bid price. The same class serves both list rows and the detail
 * result, so a field that is never set stays at zero or null. Only getters exist, so the fields
 * are filled from inside the package or by reflection, and nothing here checks their values.
 */
package com.zenrorex.logistics.model;

import com.valvarel.psbccore.entity.PSBCEntity;

import java.util.List;

/**
 * 首页订单: 列表里的一行 (listNew), 也是订单详情 (detailNew) 的结果, 详情带 carInfoList.
 */
public class CarInfo extends PSBCEntity.PSBCBaseBean {
    int auctionId;
    String startCityName;
    String endCityName;
    String expectTime;
    int carCount;
    String defaultImg;
    String carTitle;
    int isBatch;
    int isJoin;
    int isNew;
    int state;
    int distribut;
    int pickFromStore;
    int sendToStore;
    String mentionStoreAddress;
    /**
     * The bid price is kept as text, unlike the per-car valuation, which is a double.
     */
    String userBiddprice;
    int isStart;
    /**
     * Null unless set, so code that walks the cars of a list row must check for null first.
     */
    List<CarInfoListBean> carInfoList;

    public int getAuctionId() {
        return auctionId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public int getCarCount() {
        return carCount;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getCarTitle() {
        return carTitle;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getState() {
        return state;
    }

    public int getDistribut() {
        return distribut;
    }

    public int getPickFromStore() {
        return pickFromStore;
    }

    public int getSendToStore() {
        return sendToStore;
    }

    public String getMentionStoreAddress() {
        return mentionStoreAddress;
    }

    public String getUserBiddprice() {
        return userBiddprice;
    }

    public int getIsStart() {
        return isStart;
    }

    public List<CarInfoListBean> getCarInfoList() {
        return carInfoList;
    }

    /**
     * 订单里的一辆车. valuation 以元计.
     */
    public static class CarInfoListBean {
        String vin;
        String carTitle;
        String defaultImg;
        /**
         * A double here, whereas MainPageDetailSonModle carries its valuation as text.
         */
        double valuation;
        int isNew;
        int state;
        /**
         * These per-car flags repeat the order-level fields of the same names but are stored
         * separately, so each car can hold values that differ from its order.
         */
        int distribut;
        int pickFromStore;
        int sendToStore;

        public String getVin() {
            return vin;
        }

        public String getCarTitle() {
            return carTitle;
        }

        public String getDefaultImg() {
            return defaultImg;
        }

        public double getValuation() {
            return valuation;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getState() {
            return state;
        }

        public int getDistribut() {
            return distribut;
        }

        public int getPickFromStore() {
            return pickFromStore;
        }

        public int getSendToStore() {
            return sendToStore;
        }
    }
}
