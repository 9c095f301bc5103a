/*
 * Keeps one process-wide TCP connection to a debug server: startClient opens it on a background
 * thread, sendTcpMessage writes text to it, and close shuts it. The static socket and a pending
 * token are shared, and startClient, close and the thread's hand-off all lock on the class, so a
 * close that arrives mid-connect clears the token and the thread then closes its own socket.
 */
package org.apache.cordova.debug;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

public class TcpClient {
    private static String TAG = "debug.TcpClient";
    public static Socket socket;
    /**
     * Identity token of the connect in flight, or null; a thread may publish its socket only while
     * this still refers to its own token.
     */
    private static Object pending;

    /**
     * Connects on a background thread because a socket connect blocks. A null address is ignored,
     * and an existing or pending socket prevents a second attempt. A close while the connect is
     * pending closes the socket as soon as it connects.
     */
    public static synchronized void startClient(final String address, final int port) {
        if (address == null) {
            return;
        }
        if (socket == null && pending == null) {
            final Object token = new Object();
            pending = token;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "tcp client starts");
                        Socket s = new Socket(address, port);
                        boolean current;
                        synchronized (TcpClient.class) {
                            // Reference comparison: false means a close cleared the token or a
                            // later attempt replaced it while this connect was blocking.
                            current = pending == token;
                            if (current) {
                                socket = s;
                                pending = null;
                            }
                        }
                        if (!current) {
                            s.close();
                            return;
                        }
                        Log.i(TAG, "tcp connect success");
                    } catch (Exception e) {
                        synchronized (TcpClient.class) {
                            // Clears the token only if it is still this attempt's, so a failure
                            // does not cancel a newer attempt.
                            if (pending == token) {
                                pending = null;
                            }
                        }
                        e.printStackTrace();
                        Log.e(TAG, "tcp connect fail" + e.getMessage());
                    }
                }
            }).start();
        }

    }

    //send message to tcp server
    public static void sendTcpMessage(String txt) {
        if (socket != null && socket.isConnected()) {
            try {
                // The text is encoded with the platform default charset.
                socket.getOutputStream().write(txt.getBytes());
                socket.getOutputStream().flush();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    //close
    public static synchronized void close() {
        // Clearing the token first makes an in-flight connect close its own socket once it
        // completes.
        pending = null;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                socket = null;
            }
        }
    }
}
