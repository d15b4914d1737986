/*
 * Opens a TLS connection to a URL's host and returns the certificates the server presents;
 * filterX509Certificates can then narrow them to X.509 ones. The constructor parses the URL once.
 * Each getPeerCertificates call builds a fresh TLS context whose trust manager runs no checks, so
 * the handshake completes whatever the chain is. It connects, handshakes and reads the chain from
 * the session before the socket closes.
 */
package ch.dunes.net;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Fetches the certificate chain that a TLS server presents. Any chain is accepted here: the
 * callers judge whether it is trusted.
 */
public class SSLCertificateGetter {

   private final URI url;

   public SSLCertificateGetter(String url) {
      this.url = URI.create(url);
   }

   public Certificate[] getPeerCertificates() throws IOException, GeneralSecurityException {
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, new TrustManager[] { new X509TrustManager() {
         @Override
         public void checkClientTrusted(X509Certificate[] chain, String authType) {
         }

         @Override
         public void checkServerTrusted(X509Certificate[] chain, String authType) {
         }

         @Override
         public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
         }
      } }, null);
      int port = url.getPort() == -1 ? 443 : url.getPort();
      try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(url.getHost(), port)) {
         socket.startHandshake();
         // The chain is read inside the try block, because try-with-resources closes the socket
         // right after.
         return socket.getSession().getPeerCertificates();
      }
   }

   /**
    * Keeps only the X.509 entries, in their original order; an array with none gives an empty
    * array.
    */
   public X509Certificate[] filterX509Certificates(Certificate[] certificates) {
      return Arrays.stream(certificates).filter(X509Certificate.class::isInstance).toArray(X509Certificate[]::new);
   }
}
