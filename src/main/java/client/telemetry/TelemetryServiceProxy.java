/*
 * Binder proxy for the client telemetry service, adding nothing to BaseProxy beyond its
 * constructor.
 */
package client.telemetry;

import android.os.IBinder;

import ipc.BaseProxy;

public final class TelemetryServiceProxy extends BaseProxy {
  public TelemetryServiceProxy(IBinder binder, String interfaceDescriptor) {
    super(binder, interfaceDescriptor);
  }
}
