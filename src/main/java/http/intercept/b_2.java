/*
 * Codec contract that NetworkCallInterceptor drives for one exchange: write headers, optionally
 * flush and create a body sink, finish the request, read response headers, then open the response
 * body source.
 */
package http.intercept;

import P5.HttpRequest;
import P5.ResponseBuilder;
import P5.ResponseStatus;

import httpconn.HttpConnection;

import stream.Input;
import stream.Output;

import java.io.IOException;

public interface b_2 {
  long reportedContentLength(ResponseStatus response);

  Output createRequestBody(HttpRequest request, long contentLength);

  Input openResponseBodySource(ResponseStatus response);

  void cancel();

  void finishRequest();

  void flushRequest();

  void writeRequestHeaders(HttpRequest request) throws IOException;

  /**
   * The interceptor treats a null result after a 100-continue request as the signal to send the
   * body.
   */
  ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException;

  HttpConnection getConnection();
}
