/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client;

/**
 * Builds a connection configuration from the default one and the settings given.
 */
public class ConnectionConfigurationFactory {

   private final ConnectionConfiguration configuration = ConnectionConfiguration.defaultConfiguration();

   public void setConnectionTimeout(int connectionTimeout) {
      configuration.connectionTimeout = connectionTimeout;
   }

   public void setFollowRedirects(boolean followRedirects) {
      configuration.followRedirects = followRedirects;
   }

   public void setMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
      configuration.maxConnectionsPerRoute = maxConnectionsPerRoute;
   }

   public void setProxyHost(String proxyHost) {
      configuration.proxyHost = proxyHost;
   }

   public void setProxyPort(int proxyPort) {
      configuration.proxyPort = proxyPort;
   }

   public void setReconnectTimeout(int reconnectTimeout) {
      configuration.reconnectTimeout = reconnectTimeout;
   }

   public void setSocketTimeout(int socketTimeout) {
      configuration.socketTimeout = socketTimeout;
   }

   public ConnectionConfiguration getObject() {
      return configuration;
   }
}
