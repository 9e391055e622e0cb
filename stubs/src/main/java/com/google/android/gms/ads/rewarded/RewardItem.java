// Stand-in for the ads SDK's RewardItem (ads are not rebuilt here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
