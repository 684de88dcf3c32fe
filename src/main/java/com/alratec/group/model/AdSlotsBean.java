package com.alratec.group.model;

import java.util.List;

/**
 * A slot's configuration from the group server: the forward entries, tried in order, each naming the
 * platform and the buyer (that platform's app and slot ids) that may fill the slot.
 */
public class AdSlotsBean {

    /** The slot's id on the group server. */
    public String slotId;

    /**
     * Null makes the loader fail with code 1. An empty list makes it fail with code 2.
     */
    public List<ForwardBean> forward;

    public static class ForwardBean {
        /** CSJ, GDT, KS, JD, QM, OCTOPUS or FinalLink. */
        public String platform;

        /**
         * Passed to the adapter as parsed; it is null when the JSON has no buyer.
         */
        public BuyerBean buyer;

        public List<RenderViewBean> renderView;

        /** How long this entry's network may take to load, in ms (0: no limit). */
        private long sleepTime;

        public long getSleepTime() {
            return sleepTime;
        }

        /**
         * fastjson fills the private field through this setter. Without it, sleepTime stays 0,
         * which means no limit.
         */
        public void setSleepTime(long sleepTime) {
            this.sleepTime = sleepTime;
        }
    }

    public static class BuyerBean {
        public String appId;

        public String slotId;
    }

    /** How the slot's ad is to be drawn (handed to the adapters as it comes). */
    public static class RenderViewBean {
        public String type;
    }
}
