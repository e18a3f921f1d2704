// Stand-in for the AppLovin MAX reward type (never granted here).
package com.applovin.mediation;

public interface MaxReward {
}
