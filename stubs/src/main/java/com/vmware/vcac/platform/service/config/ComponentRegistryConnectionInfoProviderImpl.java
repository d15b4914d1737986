/* Stand-in for the maker's platform configuration library (not served by any registry). */
package com.vmware.vcac.platform.service.config;

import com.vmware.vcac.platform.config.ComponentRegistryConnectionInfoProvider;

import java.net.URI;
import java.security.cert.X509Certificate;

public class ComponentRegistryConnectionInfoProviderImpl implements ComponentRegistryConnectionInfoProvider {

   private final URI componentRegistryUri;
   private final X509Certificate componentRegistrySslCertificate;

   public ComponentRegistryConnectionInfoProviderImpl(URI componentRegistryUri,
         X509Certificate componentRegistrySslCertificate) {
      this.componentRegistryUri = componentRegistryUri;
      this.componentRegistrySslCertificate = componentRegistrySslCertificate;
   }

   @Override
   public URI getComponentRegistryUri() {
      return componentRegistryUri;
   }

   @Override
   public X509Certificate getComponentRegistrySslCertificate() {
      return componentRegistrySslCertificate;
   }
}
