/*
 * Operations of a Google Play services client: lifecycle calls (connect with a progress callback,
 * disconnect, sign-out), queries about what the service needs and offers, and setters for the
 * account name and callbacks.
 */
package connection;

import app.net.TaggedWrapper;

import com.google.android.gms.common.Feature;

import java.util.Set;

public interface GmsClient
{
    void getRemoteService(client.AccountAccessor accountAccessor, Set set);

    boolean isConnected();

    Feature[] getAvailableFeatures();

    boolean requiresSignIn();

    void disconnect();

    String getServiceDescriptor();

    Set getRequestedScopes();

    void connect(client.ConnectionProgressCallback connectionProgressCallback);

    void onUserSignOut();

    void setAccountName(String accountName);

    boolean requiresAccount();

    void setCallbacks(TaggedWrapper taggedWrapper);

    int getMinApkVersion();
}
