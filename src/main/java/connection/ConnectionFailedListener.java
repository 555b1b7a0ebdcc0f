/*
 * Told, with a ConnectionResult, when a connection attempt fails.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener
{
    void onConnectionFailed(ConnectionResult connectionResult);
}
