/*
 * Builds service clients for the base factory, with the type fixed at construction choosing what
 * each override returns. Through g, type 1 turns the settings object into a sign-in client
 * configured by a Bundle of request options; through h, type 0 makes a TelemetryClient. Any other
 * type in either method defers to the base class.
 */
package client.telemetry;

import app.codec.HashCombiner;

import settings.ChannelItemBinding;
import settings.TelemetryOptions;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import P2.ConnectionFailedListener;

import signin.SignInConfig;

import signinservice.AccountSignInClient;

public final class ClientFactories extends com.bumptech.glide.d {
  /**
   * Picks the branch in both g and h: g acts on 1 and 2, h on 0, and every other value reaches the
   * base class.
   */
  public final int type;

  public ClientFactories(int kind) {
    this.type = kind;
  }

  @Override
  public final P2.b_2 g(Context context, Looper looper, ChannelItemBinding channelItemBinding, Object options, P2.d connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
    switch (type) {
      case 1:
        SignInConfig signInConfig = (SignInConfig) options;
        // getClass() makes a null settings object fail here with NullPointerException before any
        // field is read.
        channelItemBinding.getClass();
        Integer num = (Integer) channelItemBinding.sessionId;
        Bundle bundle = new Bundle();
        Account account = (Account) channelItemBinding.account;
        // The requested account is written even when null; the session id is added only when the
        // settings carry one.
        bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", account);
        if (num != null) {
          bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", num.intValue());
        }
        // The remaining keys are fixed: offline access, ID token and forced refresh code off,
        // prompt mode for auth code on, and no server client id, hosted domain or log session id.
        bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
        bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
        bundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
        bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
        bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
        bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
        bundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
        bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
        return new AccountSignInClient(context, looper, channelItemBinding, bundle, connectionCallbacks, onConnectionFailedListener);
      case 2:
        HashCombiner.checkCast(options);
        throw null;
      default:
        return super.g(context, looper, channelItemBinding, options, connectionCallbacks, onConnectionFailedListener);
    }
  }

  @Override
  public final P2.b_2 h(Context context, Looper looper, ChannelItemBinding channelItemBinding, Object options, P2.d connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
    switch (this.type) {
      case 0:
        // options must be a TelemetryOptions here, or the cast throws ClassCastException.
        TelemetryOptions telemetryOptions = (TelemetryOptions) options;
        return new TelemetryClient(context, looper, channelItemBinding, telemetryOptions, connectionCallbacks, onConnectionFailedListener);
      default:
        return super.h(context, looper, channelItemBinding, options, connectionCallbacks, onConnectionFailedListener);
    }
  }
}
