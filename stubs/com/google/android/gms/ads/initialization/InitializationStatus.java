// Stand-in for Google's ads SDK (not served here): the status handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
