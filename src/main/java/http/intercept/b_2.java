package http.intercept;

import P5.HttpRequest;
import P5.ResponseBuilder;
import P5.ResponseStatus;

import httpconn.HttpConnection;

import stream.Input;
import stream.Output;

import java.io.IOException;

/**
 * Codec that NetworkCallInterceptor uses to write requests and read responses on one connection.
 */
public interface b_2 {
  long a(ResponseStatus response);

  Output b(HttpRequest request, long contentLength);

  Input c(ResponseStatus response);

  void cancel();

  void d();

  void e();

  void f(HttpRequest request) throws IOException;

  ResponseBuilder g(boolean expectContinue) throws IOException;

  HttpConnection h();
}
