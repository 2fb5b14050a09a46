/*
 * Runs one HTTP request on a worker thread, retrying failed attempts and following 301 and 302
 * redirects, then reports the final state once. The constructor reads the request options and
 * picks a response listener from the type of the data target. start() moves the state from Stopped
 * to Started and launches a DownloadRunnable built around this object. Each pass of run() opens a
 * connection, applies timeouts, method, headers and body, then sorts the response code into
 * finish, redirect or retry. The state is guarded by stateLock and read across threads, and the
 * result goes through Callback, either posted to an Android Handler or called directly.
 */
package com.belsanex.cn.ganga.download;

import android.os.Handler;

import com.belsanex.cn.ganga.core.DownloadTask;
import com.belsanex.cn.ganga.util.ByteBufferOutputStream;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.ByteWriterOutputStream;
import com.belsanex.cn.ganga.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Performs an HTTP request with retries and redirects and reports the final
 * state to a callback.
 */
public final class Downloader implements Response {

    /**
     * Counts attempts that ended without a finish or a followed redirect; run compares it with
     * retryLimit and uses it to pick the proxy.
     */
    private int attemptCount;
    /**
     * Connection of the current attempt; it is replaced on each pass, disconnected in run's
     * finally block, and read by finalize.
     */
    private HttpURLConnection connection;
    private Callback callback;
    /**
     * Counts followed redirects over the whole run and is never reset.
     */
    private int redirectCount;
    private ResponseListener listener;
    /**
     * Milliseconds slept after each failed attempt; zero or less skips the sleep.
     */
    private int retryDelay;
    private RequestParams request;
    /**
     * A value of -1 retries without limit; otherwise passes run while attemptCount is at most
     * retryLimit, so 3 allows four attempts (0, 1, 2, 3).
     */
    private int retryLimit;
    private Integer responseCode;
    private DeliveryEvent state;
    private int maxRedirects;
    private URL url;

    /**
     * To follow redirects
     */
    private boolean followRedirects;

    /**
     * Worker thread started by start()
     */
    Thread workerThread;
    private Object stateLock;

    /**
     * Called from run's finally block, so each attempt's connection is closed whether it finished,
     * threw or continued for a redirect.
     */
    private void disconnectQuietly() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ignored) {
            } catch (Error ignored) {
                return;
            }
        }
    }

    /**
     * Returns true if there is a request message body
     */
    private boolean hasRequestBody() {
        // Only the presence of the post data decides; its type is checked later in run.
        return request.get(RequestParams.KEY_POST_DATA) != null;
    }

    /**
     * Defaults are set first, then replaced from the request; any throwable, such as a
     * MalformedURLException from a bad url or a ClassCastException from a wrongly typed option, is
     * rethrown unchecked through sneakyThrow.
     */
    public Downloader(RequestParams request) {
        state = DeliveryEvent.Stopped;
        stateLock = new Object();
        retryLimit = 3;
        retryDelay = 1000;
        maxRedirects = MAX_REDIRECTS;
        followRedirects = true;

        try {
            this.request = request;
            url = new URL(request.url);
            ResponseListener listener;
            Object dataObj = request.data;
            // A String path or a File goes to FileDownloadHandler; an OutputStream, ByteWriter,
            // ByteBuffer or byte[] goes to StreamCopyHandler, with true passed for the adapter
            // streams created here; any other type, or null, leaves no listener and the response
            // body is not consumed.
            if (dataObj != null) {
                if (dataObj instanceof String) {
                    listener = new FileDownloadHandler(new File((String) dataObj));
                } else if (dataObj instanceof File) {
                    listener = new FileDownloadHandler(((File) dataObj).getAbsoluteFile());
                } else if (dataObj instanceof OutputStream) {
                    listener = new StreamCopyHandler((OutputStream) dataObj, false);
                } else if (dataObj instanceof ByteWriter) {
                    listener = new StreamCopyHandler(new ByteWriterOutputStream((ByteWriter) dataObj), true);
                } else if (dataObj instanceof ByteBuffer) {
                    listener = new StreamCopyHandler(new ByteBufferOutputStream((ByteBuffer) dataObj), true);
                } else if (dataObj instanceof byte[]) {
                    listener = new StreamCopyHandler(new ByteBufferOutputStream(ByteBuffer.wrap((byte[]) dataObj)), true);
                } else {
                    listener = null;
                }
            } else {
                listener = null;
            }

            this.listener = listener;
            // Options are cast directly, so an option of the wrong type throws and is rethrown at
            // the catch; absent keys take the defaults given here.
            retryLimit = (Integer) request.getOrDefault(RequestParams.KEY_RETRY_LIMIT, 3);
            retryDelay = (Integer) request.getOrDefault(RequestParams.KEY_RETRY_DELAY, 100);
            maxRedirects = (Integer) request.getOrDefault(RequestParams.KEY_MAX_REDIRECTS, MAX_REDIRECTS);
            followRedirects = (Boolean) request.getOrDefault(RequestParams.KEY_FOLLOW_REDIRECTS, Boolean.TRUE);
            callback = new Callback(request.callback, request.tag);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private DeliveryEvent getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /**
     * Disconnects a connection that is still open while the request is running.
     */
    @Override
    public final void finalize() {
        // The field is copied to a local so a reassignment by run cannot change which connection
        // is checked and disconnected; state is read here without the lock.
        HttpURLConnection myConn = connection;
        if (myConn != null && state == DeliveryEvent.Started) {
            try {
                myConn.disconnect();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void start() {
        // The state becomes Started before the thread starts, so run's loop sees Started and a
        // second start() does nothing.
        if (getState() == DeliveryEvent.Stopped) {
            workerThread = new Thread(new DownloadRunnable(this));
            setState(DeliveryEvent.Started);
            workerThread.start();
        }
    }


    /**
     * Each extras entry becomes a request header, except keys beginning with "@" and entries whose
     * value is null; values are cast to String.
     */
    private static void applyRequestHeaders(HttpURLConnection httpConnection, RequestParams requestInfo) {
        Iterator iterator = requestInfo.extras.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!key.startsWith("@")) {
                String value = (String) requestInfo.extras.get(key);
                if (value != null) {
                    httpConnection.setRequestProperty(key, value);
                }
            }
        }
    }

    private void setState(DeliveryEvent value) {
        synchronized (stateLock) {
            state = value;
        }
    }

    public final void run() {
        boolean succeeded = false;
        // Cancellation is only checked between attempts, so a running attempt completes first.
        while ((attemptCount <= retryLimit || retryLimit == -1) && getState() != DeliveryEvent.Canceled) {
            String verb;
            try {
                // No network throws inside the try, so it counts as a failed attempt and is still
                // followed by the retry delay.
                if (!DeviceInfo.isNetworkConnected()) {
                    throw new IOException("");
                }

                String networkInfo = DeviceInfo.getNetworkExtraInfo();
                java.net.Proxy proxy = null;
                // The proxy is built only when the network extra info equals one of two configured
                // keys, and is used only from attemptCount 2 on, so attempts 0 and 1 always go
                // direct.
                if (networkInfo != null && (networkInfo.equals(proxyKeyA) || networkInfo.equals(proxyKeyB))) {
                    proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
                }

                if (proxy == null || attemptCount <= 1) {
                    connection = (HttpURLConnection) url.openConnection();
                } else {
                    connection = (HttpURLConnection) url.openConnection(proxy);
                }

                // Read timeout defaults to 30000 ms, and the connect timeout defaults to whatever
                // read timeout was chosen.
                int readTimeout = (Integer) request.getOrDefault(RequestParams.KEY_READ_TIMEOUT, 30000);
                connection.setReadTimeout(readTimeout);
                int connectTimeout = (Integer) request.getOrDefault(RequestParams.KEY_CONNECT_TIMEOUT, readTimeout);
                connection.setConnectTimeout(connectTimeout);

                // An explicit method wins; otherwise POST is used when there is post data and GET
                // when there is none.
                String method = (String) request.get(RequestParams.KEY_METHOD);
                if (method == null) {
                    if (!hasRequestBody()) {
                        verb = "GET";
                    } else {
                        verb = "POST";
                    }
                } else {
                    verb = method;
                }
                connection.setRequestMethod(verb);

                // The listener gets the connection before connect so it can add its own settings.
                if (listener != null) {
                    connection.setDoInput(true);
                    listener.beforeConnect(connection, request, url);
                }

                applyRequestHeaders(connection, request);

                // The size header comes from the payload: a byte[] length, a File length, a
                // ByteBuffer's remaining bytes (position 4 and limit 10 send 6), a ByteWriter
                // size, or a StreamBody length only when it is zero or more.
                Object payload = request.get(RequestParams.KEY_POST_DATA);
                if (payload != null) {
                    connection.setDoOutput(true);
                    if (payload instanceof byte[]) {
                        connection.addRequestProperty(contentLengthHeader, Integer.toString(((byte[]) payload).length));
                    } else if (payload instanceof File) {
                        connection.addRequestProperty(contentLengthHeader, Long.toString(((File) payload).length()));
                    } else if (payload instanceof ByteBuffer) {
                        connection.addRequestProperty(contentLengthHeader, Integer.toString(((ByteBuffer) payload).remaining()));
                    } else if (payload instanceof ByteWriter) {
                        connection.addRequestProperty(contentLengthHeader, Integer.toString(((ByteWriter) payload).size()));
                    } else if (payload instanceof StreamBody) {
                        long payloadSize = ((StreamBody) payload).length();
                        if (payloadSize >= 0) {
                            connection.addRequestProperty(contentLengthHeader, Long.toString(payloadSize));
                        }
                    }
                }
                // Connect happens after all headers are set and before the body is written.
                connection.connect();

                if (hasRequestBody()) {
                    if (payload != null) {
                        OutputStream outStream = connection.getOutputStream();
                        if (payload instanceof byte[]) {
                            outStream.write((byte[]) payload);
                        } else if (payload instanceof File) {
                            // A File body is copied in 4096-byte chunks, and the input stream is
                            // closed even when the copy fails.
                            FileInputStream inStream = new FileInputStream((File) payload);
                            try {
                                DownloadTask.copyStream(inStream, -1, outStream, 4096, null);
                            } finally {
                                inStream.close();
                            }
                        } else if (payload instanceof ByteBuffer) {
                            ByteBuffer byteBuffer = (ByteBuffer) payload;
                            // Bytes are written straight from the backing array starting at
                            // position plus arrayOffset, leaving the buffer's position unchanged;
                            // a buffer with no accessible array throws and the attempt counts as
                            // failed.
                            outStream.write(byteBuffer.array(), byteBuffer.position() + byteBuffer.arrayOffset(), byteBuffer.remaining());
                        } else if (payload instanceof ByteWriter) {
                            ((ByteWriter) payload).writeTo(outStream);
                        }
                        outStream.close();
                    }
                }

                responseCode = connection.getResponseCode();
                // The counter rises before the check, so with maxRedirects at 30 the loop stops on
                // the 30th redirect with the state still Started, which then becomes Error;
                // without following or without a location header the pass falls through to a
                // retry.
                if (responseCode == 301 || responseCode == 302) {
                    if (followRedirects) {
                        redirectCount++;
                        if (redirectCount >= maxRedirects) {
                            break;
                        }
                        String location = connection.getHeaderField(locationHeader);
                        if (location != null) {
                            URL oldUrl = url;
                            try {
                                // The location is resolved against the current url, so relative
                                // targets work; a malformed one restores the old url and counts as
                                // a failed attempt.
                                url = new URL(url, location);
                            } catch (MalformedURLException e) {
                                url = oldUrl;
                                throw e;
                            }
                            // a followed redirect is no failed attempt: no retry used, no wait
                            continue;
                        }
                    }
                } else if (responseCode == 200 || responseCode == 206) {
                    // The listener consumes the body before the state becomes Finished; if
                    // onResponse throws, the catch treats it as a failed attempt and the request
                    // is retried.
                    if (listener != null) {
                        listener.onResponse(connection);
                    }
                    succeeded = true;
                    setState(DeliveryEvent.Finished);
                    break;
                } else if (responseCode == 304) {
                    // A 304 finishes without handing the connection to the listener; any code not
                    // matched above leads to a retry.
                    setState(DeliveryEvent.Finished);
                    succeeded = true;
                    break;
                }
            } catch (Throwable ignored) {
                // a failed attempt is retried
            } finally {
                disconnectQuietly();
            }
            attemptCount++;
            try {
                if (retryDelay > 0) {
                    Thread.sleep(retryDelay);
                }
            } catch (InterruptedException ignored) {
            }
        }
        // Only a run still marked Started becomes Error, so a Canceled state is kept and reported
        // as is.
        if (!succeeded && getState() == DeliveryEvent.Started) {
            setState(DeliveryEvent.Error);
        }
        Callback callback = this.callback;
        DeliveryEvent finalState = getState();
        if (callback.listener != null) {
            // With a Handler the delivery is posted to it; otherwise the listener is called on the
            // worker thread; with no listener nothing is reported.
            if (callback.handler != null && (callback.handler instanceof Handler)) {
                ((Handler) callback.handler).post(new DeliveryTask(callback, this, finalState, null));
                return;
            } else {
                callback.listener.onStateChanged(finalState);
                return;
            }
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged
        // without being declared; the return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    private static final String proxyKeyA;

    private static final String proxyKeyB;

    private static final String contentLengthHeader;
    private static final String locationHeader;
    private static final String proxyHost;


    /**
     * Default maximum number of redirect responses
     */
    private static final int MAX_REDIRECTS = 30;

    static {
        // All five strings are built by DeviceInfo.bytesToString when the class loads; run uses
        // them as the size header name, the redirect target header name, the proxy host and the
        // two network keys that switch on the proxy.
        contentLengthHeader = DeviceInfo.bytesToString(new byte[]{});
        locationHeader = DeviceInfo.bytesToString(new byte[]{});
        proxyHost = DeviceInfo.bytesToString(new byte[]{});
        proxyKeyA = DeviceInfo.bytesToString(new byte[]{});
        proxyKeyB = DeviceInfo.bytesToString(new byte[]{});
    }

}
