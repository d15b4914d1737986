/*
 * Holder of two environment values injected by Spring. The default tenant falls back to
 * vsphere.local through the Elvis operator, while an absent STS URL leaves the field null.
 */
package com.vmware.o11n.security.sso;

import org.springframework.beans.factory.annotation.Value;

/**
 * SSO settings read from the environment.
 */
public class SSOSettings {
   @Value("#{environment['vco.sso.default-tenant']?:'vsphere.local'}")
   private String defaultTenant;
   @Value("#{environment['vco.sso.sts-url']}")
   private String stsURL;

   public String getDefaultTenant() {
      return defaultTenant;
   }

   public String getSTSURL() {
      return stsURL;
   }
}
