/*
 * Holds a release summary: a money amount, today's counts grouped in a nested record, and a list
 * of advertise entries whose element type is nested in HomeResp. Every member is a plain field
 * with a getter and setter and no checks.
 */
package com.dalvatia.wateruser.bean;

import java.util.List;

public class ReleaseHomeResp {
    private int releaseMoney;
    private TodayRelease todayRelease;
    /**
     * Null until setAdvertise runs, and getAdvertise hands back the same list reference that was
     * set.
     */
    private List<HomeResp.AdvertiseBean> advertise;

    public List<HomeResp.AdvertiseBean> getAdvertise() {
        return advertise;
    }

    public void setAdvertise(List<HomeResp.AdvertiseBean> advertise) {
        this.advertise = advertise;
    }

    public int getReleaseMoney() {
        return releaseMoney;
    }

    public void setReleaseMoney(int releaseMoney) {
        this.releaseMoney = releaseMoney;
    }

    public TodayRelease getTodayRelease() {
        return todayRelease;
    }

    public void setTodayRelease(TodayRelease todayRelease) {
        this.todayRelease = todayRelease;
    }

    /**
     * Four independent counts that default to 0, and no total is computed from them.
     */
    public static class TodayRelease {
        private int countDone;
        private int countDoing;
        private int countChecking;
        private int countLocking;

        public int getCountDone() {
            return countDone;
        }

        public void setCountDone(int countDone) {
            this.countDone = countDone;
        }

        public int getCountDoing() {
            return countDoing;
        }

        public void setCountDoing(int countDoing) {
            this.countDoing = countDoing;
        }

        public int getCountChecking() {
            return countChecking;
        }

        public void setCountChecking(int countChecking) {
            this.countChecking = countChecking;
        }

        public int getCountLocking() {
            return countLocking;
        }

        public void setCountLocking(int countLocking) {
            this.countLocking = countLocking;
        }
    }
}
