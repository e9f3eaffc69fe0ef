/*
 * Groups the home screen response: a list of advertise entries, a TodayIncomeBean, a TodayTaskBean
 * and an integer waterMoney value. The nested classes are plain read-only holders whose getters
 * return the stored fields unchanged.
 */
package com.dalvatia.wateruser.bean;

import java.util.List;

/**
 * 用户首页数据
 */
public class HomeResp {
    private List<AdvertiseBean> advertise;
    private TodayIncomeBean todayIncome;
    private TodayTaskBean todayTask;
    private int waterMoney;

    public List<AdvertiseBean> getAdvertise() {
        return advertise;
    }

    public TodayIncomeBean getTodayIncome() {
        return todayIncome;
    }

    public TodayTaskBean getTodayTask() {
        return todayTask;
    }

    public int getWaterMoney() {
        return waterMoney;
    }

    /**
     * One advertise entry holding url, link and title strings.
     */
    public static class AdvertiseBean {
        private String url;
        private String link;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Four integer sums for today's income, one for each category named in the fields.
     */
    public static class TodayIncomeBean {
        private int sumChecking;
        private int sumChildren;
        private int sumExtend;
        private int sumDone;

        public int getSumChecking() {
            return sumChecking;
        }

        public int getSumChildren() {
            return sumChildren;
        }

        public int getSumExtend() {
            return sumExtend;
        }

        public int getSumDone() {
            return sumDone;
        }
    }

    /**
     * Four integer task counts for today, one for each status named in the fields.
     */
    public static class TodayTaskBean {
        private int countChecking;
        private int countComplained;
        private int countUncomplete;
        private int countDone;

        public int getCountChecking() {
            return countChecking;
        }

        public int getCountComplained() {
            return countComplained;
        }

        public int getCountUncomplete() {
            return countUncomplete;
        }

        public int getCountDone() {
            return countDone;
        }
    }
}
