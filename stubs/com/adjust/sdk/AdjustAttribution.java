// Stand-in for the Adjust SDK v4 attribution (never produced here: Adjust.getAttribution() is null).
package com.adjust.sdk;

public class AdjustAttribution {
}
