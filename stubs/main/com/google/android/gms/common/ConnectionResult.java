// Stand-in for Google Play services' ConnectionResult (served by no registry here).
package com.google.android.gms.common;

public class ConnectionResult
{
    public static final int SUCCESS = 0;
}
