/*
 * Told when a connection is established, or suspended with an int cause.
 */
package connection;

public interface ConnectionCallbacks
{
    void onConnectionSuspended(int cause);

    void onConnected();
}
