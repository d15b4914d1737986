/* Stand-in for the maker's platform security library (not served by any registry). */
package com.vmware.vcac.platform.security.support;

public final class WebssoUrlConstants {

   private WebssoUrlConstants() {
   }

   public static String buildStsURL(String ssoHost, String tenant) {
      return ssoHost + "/sts/STSService/" + tenant;
   }

   public static String buildAdminSsoURL(String ssoHost, String tenant) {
      return ssoHost + "/sso-adminserver/sdk/" + tenant;
   }
}
