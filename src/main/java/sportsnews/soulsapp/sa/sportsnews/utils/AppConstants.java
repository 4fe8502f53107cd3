package sportsnews.soulsapp.sa.sportsnews.utils;

/**
 * State shared by the one-feed screens for the interstitial cycle.
 */
public class AppConstants {

    // Set by each screen's onCreate; only then does its next resume advance AD_Count.
    public static boolean isAdDisplay;
    // Counted resumes, from 0 to 3; an interstitial loads at 1 and at 3.
    public static int AD_Count = 0;
}
