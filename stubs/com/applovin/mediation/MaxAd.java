// Stand-in for the AppLovin MAX ad type (never filled here, so it carries nothing).
package com.applovin.mediation;

public interface MaxAd {
}
