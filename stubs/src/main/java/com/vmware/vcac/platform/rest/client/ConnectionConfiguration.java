/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client;

/**
 * Connection settings of a REST client. Timeouts are in milliseconds; 0 waits without limit.
 */
public class ConnectionConfiguration {

   public int connectionTimeout = 30000;
   public boolean followRedirects = true;
   public int maxConnectionsPerRoute = 20;
   public String proxyHost;
   public int proxyPort;
   public int reconnectTimeout;
   public int socketTimeout = 60000;

   public static ConnectionConfiguration defaultConfiguration() {
      return new ConnectionConfiguration();
   }
}
