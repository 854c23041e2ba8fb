/*
 * Models the two-level province and city list. Both levels implement
 * AddressSelectorView.CityInterface through getCityName, which returns name, so one selector can
 * show provinces and cities alike. Provinces are read-only. Cities also have setters for id, name
 * and pid, so a city entry can be built in code.
 */
package com.zenrorex.logistics.model;

import com.zenrorex.logistics.view.AddressSelectorView;

import java.util.List;

/**
 * 省市列表（xhttp/transaction/getAllCityList），省 -> 市两级。
 */
public class LogisticsCity {
    private List<ProvinceListBean> provinceList;

    public List<ProvinceListBean> getProvinceList() {
        return provinceList;
    }

    public static class ProvinceListBean implements AddressSelectorView.CityInterface {
        private int id;
        private String name;
        /**
         * Cities of this province, null if never set.
         */
        private List<CityListBean> cityList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        @Override
        public String getCityName() {
            return name;
        }

        public static class CityListBean implements AddressSelectorView.CityInterface {
            private int id;
            private String name;
            private int pid;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            @Override
            public String getCityName() {
                return name;
            }
        }
    }
}
