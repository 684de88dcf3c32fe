package com.seldenix.ssp.ad.init;

/**
 * SDK event tracker a loader may be handed; the loaders report through AdEventReporter.
 */
public class AdTracker {
}
