/*
 * Mutable bean of REST client connection settings, filled through setters and read by whatever
 * builds the client. Fields that are never set keep Java defaults: 0 for the timeouts, proxy port
 * and connection limit, and null for the proxy host. followRedirects is the exception and starts
 * true. No setter validates its value, so negative timeouts or ports are stored as given.
 */
package ch.dunes.vso.sdk.cafe;

/**
 * Connection settings of a REST client. Timeouts are in milliseconds; 0 waits without limit.
 */
public class HttpClientConnectionConfig {

   private int connectionTimeout;
   /**
    * The only field with a non-default starting value: redirects are followed unless this is
    * switched off.
    */
   private boolean followRedirects = true;
   private int maxConnectionsPerRoute;
   private String proxyHost;
   private int proxyPort;
   private int reconnectTimeout;
   private int socketTimeout;

   public int getConnectionTimeout() {
      return connectionTimeout;
   }

   public void setConnectionTimeout(int connectionTimeout) {
      this.connectionTimeout = connectionTimeout;
   }

   public boolean getFollowRedirects() {
      return followRedirects;
   }

   public void setFollowRedirects(boolean followRedirects) {
      this.followRedirects = followRedirects;
   }

   public int getMaxConnectionsPerRoute() {
      return maxConnectionsPerRoute;
   }

   public void setMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
      this.maxConnectionsPerRoute = maxConnectionsPerRoute;
   }

   public String getProxyHost() {
      return proxyHost;
   }

   public void setProxyHost(String proxyHost) {
      this.proxyHost = proxyHost;
   }

   public int getProxyPort() {
      return proxyPort;
   }

   public void setProxyPort(int proxyPort) {
      this.proxyPort = proxyPort;
   }

   public int getReconnectTimeout() {
      return reconnectTimeout;
   }

   public void setReconnectTimeout(int reconnectTimeout) {
      this.reconnectTimeout = reconnectTimeout;
   }

   public int getSocketTimeout() {
      return socketTimeout;
   }

   public void setSocketTimeout(int socketTimeout) {
      this.socketTimeout = socketTimeout;
   }
}
