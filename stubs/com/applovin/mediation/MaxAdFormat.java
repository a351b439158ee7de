// Stand-in for com.applovin.mediation.MaxAdFormat (AppLovin MAX SDK).
package com.applovin.mediation;

/**
 * Only the rewarded format exists here.
 */
public class MaxAdFormat {
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
