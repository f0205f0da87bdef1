/* Stand-in for a MAX reward; the project reads nothing of it. */
package com.applovin.mediation;

public class MaxReward {
}
