// Stand-in for the Adjust SDK v4 attribution (never produced here: Adjust.getAttribution() is null).
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
