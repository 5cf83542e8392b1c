/*
 * Decorates another SSLSocketFactory: every createSocket overload lets the delegate create the
 * socket, then narrows that socket's enabled protocols before returning it. Cipher suite queries
 * go straight to the delegate unchanged, so only protocol selection differs from the wrapped
 * factory.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an {@link SSLSocketFactory} and enables all supported TLS protocols on every created socket.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps every supported protocol whose name does not start with SSL, compared in upper case;
     * for supported SSLv3, TLSv1 and TLSv1.2 the enabled set becomes TLSv1 and TLSv1.2.
     */
    private static void enableAllProtocols(Socket socket) {
        // Sockets that are not SSLSocket instances, including null, are returned untouched.
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            final List<String> protocols = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (protocol != null && !protocol.toUpperCase(java.util.Locale.US).startsWith("SSL")) {
                    protocols.add(protocol);
                }
            }
            // If filtering leaves nothing, the socket keeps its existing enabled protocols instead
            // of being given an empty list.
            if (!protocols.isEmpty()) {
                sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            }
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        final Socket socket = delegate.createSocket();
        enableAllProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        final Socket socket = delegate.createSocket(s, i);
        enableAllProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException {
        final Socket socket = delegate.createSocket(s, i, inetAddress, i2);
        enableAllProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        final Socket socket = delegate.createSocket(inetAddress, i);
        enableAllProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        final Socket socket = delegate.createSocket(inetAddress, i, inetAddress2, i2);
        enableAllProtocols(socket);
        return socket;
    }

    /**
     * This layered overload wraps an existing socket; the new SSL socket it returns is the one
     * adjusted.
     */
    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
        final Socket socket2 = delegate.createSocket(socket, s, i, b);
        enableAllProtocols(socket2);
        return socket2;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
