/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client.impl;

import com.vmware.vcac.platform.rest.client.ConnectionConfiguration;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * REST client over HttpURLConnection: https goes through the given SSLContext; timeouts,
 * redirects and proxy come from the configuration. An answer other than 2xx throws.
 */
public class RestClientImpl implements RestClient {

   private final URI baseUri;
   private final SSLContext sslContext;
   private final ConnectionConfiguration configuration;

   /**
    * The authentication and the fourth argument are not used by the stand-in.
    */
   public RestClientImpl(URI baseUri, Authentication authentication, SSLContext sslContext, Object unused,
         ConnectionConfiguration configuration) {
      this.baseUri = baseUri;
      this.sslContext = sslContext;
      this.configuration = configuration;
   }

   @Override
   public String get(String path) {
      return exchange("GET", path, null);
   }

   @Override
   public String put(String path, String body) {
      return exchange("PUT", path, body);
   }

   private String exchange(String method, String path, String body) {
      try {
         URL url = URI.create(baseUri + path).toURL();
         HttpURLConnection connection = (HttpURLConnection) (configuration.proxyHost == null ? url.openConnection()
            : url.openConnection(new Proxy(Proxy.Type.HTTP,
               new InetSocketAddress(configuration.proxyHost, configuration.proxyPort))));
         if (connection instanceof HttpsURLConnection https) {
            https.setSSLSocketFactory(sslContext.getSocketFactory());
         }
         connection.setConnectTimeout(configuration.connectionTimeout);
         connection.setReadTimeout(configuration.socketTimeout);
         connection.setInstanceFollowRedirects(configuration.followRedirects);
         connection.setRequestMethod(method);
         if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
         }
         int status = connection.getResponseCode();
         if (status / 100 != 2) {
            throw new IOException(method + " " + url + " answered " + status);
         }
         return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      }
      catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
