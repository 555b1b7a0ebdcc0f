/*
 * Performs the network exchange for one HTTP call in an interceptor chain. It writes the request
 * headers, sends the body when the method and request allow one, finishes the request, then reads
 * the response headers and wraps the response body. The chain's exchange carries the shared state:
 * its codec does the wire work, and its onFailure hears of each I/O error before the error is
 * rethrown. Times taken before the headers go out and after the response headers arrive are
 * stamped onto the response.
 */
package http.intercept;

import exchange.CallExchange;

import P5.CallEventListener;
import P5.CallInterceptor;
import P5.HttpRequest;
import P5.M_2;
import P5.RequestPayload;
import P5.ResponseBuilder;
import P5.ResponseStatus;
import P5.StreamedBody;

import httpconn.CountingSink;
import httpconn.CountingSource;
import httpconn.HttpCall;

import httpmethod.HttpMethods;

import httputil.HttpUtil;

import app.codec.HashCombiner;

import stream.BufferedOutput;
import stream.Input;
import stream.Output;

import java.io.IOException;
import java.net.ProtocolException;

public final class NetworkCallInterceptor implements CallInterceptor {
  /**
   * When true, a 101 response gets an empty body instead of one read from the connection.
   */
  public final boolean emptyBodyOnUpgrade;

  public NetworkCallInterceptor(boolean emptyBodyOnUpgrade) {
    this.emptyBodyOnUpgrade = emptyBodyOnUpgrade;
  }

  @Override
  public final ResponseStatus intercept(CallChain chain) throws IOException {
    CallExchange exchange = chain.exchange;
    // An exchange must already be attached to the chain; without one nothing can be written.
    if (exchange == null) {
      throw new IllegalStateException();
    }
    b_2 codec = (b_2) exchange.codec;
    CallEventListener eventListener = (CallEventListener) exchange.eventListener;
    HttpRequest request = chain.request;
    // Taken before the headers are written, so the sent time covers the whole request write.
    long sentRequestMillis = System.currentTimeMillis();
    try {
      eventListener.getClass();
      codec.writeRequestHeaders(request);
    } catch (IOException e) {
      eventListener.getClass();
      exchange.onFailure(e);
      throw e;
    }
    boolean permitsBody = HttpMethods.permitsRequestBody(request.method);
    ResponseBuilder responseBuilder = null;
    HttpCall call = (HttpCall) exchange.call;
    RequestPayload body;
    boolean headersStarted;
    if (permitsBody && (body = request.body) != null) {
      // Wait for the server's interim response before sending the body.
      if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
        try {
          if (false) {
            throw (IOException) null;
          }
          codec.flushRequest();
        } catch (IOException e) {
          eventListener.getClass();
          exchange.onFailure(e);
          throw e;
        }
        eventListener.getClass();
        // A null builder means the body should be sent; a non-null one is a final response that
        // came before any body, so the body is skipped.
        responseBuilder = exchange.readResponseHeaders(true);
        headersStarted = true;
      } else {
        responseBuilder = null;
        headersStarted = false;
      }
      if (responseBuilder == null) {
        // The body goes through a CountingSink given the exchange and contentLength; closing the
        // buffered sink ends the body write.
        exchange.duplex = false;
        long contentLength = body.contentLength();
        eventListener.getClass();
        Output requestSink = codec.createRequestBody(request, contentLength);
        BufferedOutput bufferedSink = com.bumptech.glide.f_2.e(new CountingSink(exchange, requestSink, contentLength));
        body.writeTo(bufferedSink);
        bufferedSink.close();
      } else {
        // After an early answer the request side is reported done, and a connection without a
        // multiplexer takes no further exchanges.
        call.messageDone(exchange, true, false, null);
        if (codec.getConnection().multiplexer == null) {
          codec.getConnection().markNoNewExchanges();
        }
      }
    } else {
      // Either the method forbids a body or the request has none, so the request side is reported
      // done at once.
      call.messageDone(exchange, true, false, null);
      headersStarted = false;
    }
    try {
      if (false) {
        throw (IOException) null;
      }
      codec.finishRequest();
    } catch (IOException e) {
      exchange.onFailure(e);
      throw e;
    }
    if (!headersStarted) {
      eventListener.getClass();
    }
    // Reached unless the 100-continue path already produced the response headers.
    if (responseBuilder == null) {
      responseBuilder = exchange.readResponseHeaders(false);
    }
    responseBuilder.request = request;
    responseBuilder.protocol = codec.getConnection().protocol;
    responseBuilder.sentRequestAtMillis = sentRequestMillis;
    responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
    ResponseStatus response = responseBuilder.build();
    int code = response.code;
    // A 100 can arrive even without an Expect header; one more read replaces it with the next
    // response, so 100 then 200 yields the 200.
    if (code == 100) {
      ResponseBuilder continueBuilder = exchange.readResponseHeaders(false);
      continueBuilder.request = request;
      continueBuilder.protocol = codec.getConnection().protocol;
      continueBuilder.sentRequestAtMillis = sentRequestMillis;
      continueBuilder.receivedResponseAtMillis = System.currentTimeMillis();
      response = continueBuilder.build();
      code = response.code;
    }
    ResponseStatus finalResponse;
    if (this.emptyBodyOnUpgrade && code == 101) {
      ResponseBuilder builder = response.newBuilder();
      builder.body = HttpUtil.emptyBody;
      finalResponse = builder.build();
    } else {
      ResponseBuilder builder = response.newBuilder();
      StreamedBody streamedBody;
      try {
        if (false) {
          throw (IOException) null;
        }
        String contentType = response.header("Content-Type");
        long contentLength = codec.reportedContentLength(response);
        // The codec supplies the length and source, and the source is wrapped in a CountingSource
        // tied to the exchange and that length.
        Input source = codec.openResponseBodySource(response);
        CountingSource countingSource = new CountingSource(exchange, source, contentLength);
        streamedBody = new StreamedBody(contentType, contentLength, com.bumptech.glide.f_2.f(countingSource), 1);
      } catch (IOException e) {
        exchange.onFailure(e);
        throw e;
      }
      builder.body = streamedBody;
      finalResponse = builder.build();
    }
    // Connection: close on either the request or the response keeps this connection from carrying
    // later exchanges.
    if ("close".equalsIgnoreCase(finalResponse.request.headers.get("Connection")) || "close".equalsIgnoreCase(finalResponse.header("Connection"))) {
      codec.getConnection().markNoNewExchanges();
    }
    // 204 and 205 carry no body, so a positive a() value fails the call, e.g. a 204 with 12 gives
    // "HTTP 204 had non-zero Content-Length: 12".
    if (code == 204 || code == 205) {
      M_2 responseBody = finalResponse.body;
      if (responseBody.a() > 0L) {
        throw new ProtocolException(HashCombiner.messageBuilder(code, "HTTP ", " had non-zero Content-Length: ").append(responseBody.a()).toString());
      }
    }
    return finalResponse;
  }
}
