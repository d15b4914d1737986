/* Stand-in for the maker's platform configuration library (not served by any registry). */
package com.vmware.vcac.platform.config;

import java.net.URI;
import java.security.cert.X509Certificate;

/**
 * Where the component registry is, and the SSL certificate it presents.
 */
public interface ComponentRegistryConnectionInfoProvider {

   URI getComponentRegistryUri();

   X509Certificate getComponentRegistrySslCertificate();
}
