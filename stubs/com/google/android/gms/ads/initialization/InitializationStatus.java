/* Stand-in for Google Mobile Ads' InitializationStatus (no ads service here). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
