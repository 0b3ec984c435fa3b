/* Stand-in for play-services-base's ClientSettings (sign-in is not rebuilt): the settings a client is built from. */
package com.google.android.gms.common.internal;

public class d_2 {
}
