/*
 * Describes the telemetry service connection to its base client: the descriptor and start action
 * it binds with, the API features it offers, and how a returned binder becomes a callable
 * interface. Construction passes settings and callbacks through and keeps the options, which are
 * only null-checked when the service bundle is requested.
 */
package client.telemetry;

import settings.ChannelItemBinding;
import settings.TelemetryOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import P2.ConnectionFailedListener;

import ipc.ApiFeatures;

public final class TelemetryClient extends com.google.android.gms.common.internal.a_2 {

  public final TelemetryOptions options;

  public TelemetryClient(Context context, Looper looper, ChannelItemBinding channelItemBinding, TelemetryOptions telemetryOptions, P2.d connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
    super(context, looper, 270, channelItemBinding, connectionCallbacks, onConnectionFailedListener);
    options = telemetryOptions;
  }

  @Override
  public final int m() {
    return 203400000;
  }

  @Override
  public final IInterface n(IBinder iBinder) {
    // No binder yields no interface.
    if (iBinder == null) {
      return null;
    }
    // A binder in the same process can hand back its local interface; it is reused only when it is
    // a TelemetryServiceProxy, otherwise a new proxy wraps the binder with the same descriptor.
    IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
    if (iInterfaceQueryLocalInterface instanceof TelemetryServiceProxy) {
      return (TelemetryServiceProxy) iInterfaceQueryLocalInterface;
    }
    return new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
  }

  @Override
  public final Feature[] o() {
    return ApiFeatures.telemetry;
  }

  @Override
  public final Bundle p() {
    // The options add nothing to the bundle; they are only checked for null, and an empty Bundle
    // is returned.
    TelemetryOptions telemetryOptions = this.options;
    telemetryOptions.getClass();
    return new Bundle();
  }

  @Override
  public final String r() {
    // Same descriptor string that n queries and passes to the proxy.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  public final String s() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  public final boolean t() {
    return true;
  }
}
