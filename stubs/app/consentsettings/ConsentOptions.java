// Stand-in for com.google.android.ump.ConsentDebugSettings (Google UMP), under the name the first
// commit's app.consent API imports. debugGeography: 0 disabled, 1 EEA, 2 not EEA.
package app.consentsettings;

public class ConsentOptions {
    /** Test hook: the debug geography every new consent request carries. */
    public static int debugGeographyForTests = 0;

    public int debugGeography = debugGeographyForTests;
}
