/*
 * Resolves a tenant name: from a token by delegating to the injected TenantExtractor, and from a
 * username by returning the SSO settings' default tenant, whatever the username is.
 */
package com.vmware.o11n.integration.cafe;

import com.vmware.o11n.security.services.TenantResolver;
import com.vmware.o11n.security.sso.SSOSettings;

import org.springframework.beans.factory.annotation.Autowired;

public class TenantResolverImpl implements TenantResolver {

   @Autowired
   private TenantExtractor tenantExtractor;

   @Autowired
   private SSOSettings ssoSettings;

   @Override
   public String resolveTenantFromToken(String token) {
      return tenantExtractor.resolveTenant(token);
   }

   @Override
   public String resolveTenantFromUsername(String username) {
      return ssoSettings.getDefaultTenant();
   }
}
