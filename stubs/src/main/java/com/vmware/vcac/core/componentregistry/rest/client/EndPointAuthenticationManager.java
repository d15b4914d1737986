/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client;

import com.vmware.vcac.authentication.http.tenancy.BasicSystemDefaultTenantProvider;
import com.vmware.vcac.authentication.sts.SamlTokenService;
import com.vmware.vcac.platform.service.config.ConfigurationData;

/**
 * Authenticates calls to registry endpoints (plain: sign-in is not rebuilt).
 */
public class EndPointAuthenticationManager {

   public EndPointAuthenticationManager(RestClientEndPointFactory restClientEndPointFactory,
         BasicSystemDefaultTenantProvider tenantProvider, SamlTokenService samlTokenService) {
   }

   public void setConfigurationData(ConfigurationData configurationData) {
   }

   public void setSecurityContextProvider(SecurityContextProvider securityContextProvider) {
   }
}
