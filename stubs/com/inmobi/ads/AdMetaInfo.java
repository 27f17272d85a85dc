// Stand-in for InMobi SDK's AdMetaInfo (com.inmobi.monetization:inmobi-ads, not served). The
// stand-in serves no ad, so it never builds one.
package com.inmobi.ads;

public class AdMetaInfo {
    private double bid;

    public double getBid() {
        return bid;
    }
}
