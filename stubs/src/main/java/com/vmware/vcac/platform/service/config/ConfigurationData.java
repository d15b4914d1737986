/* Stand-in for the maker's platform configuration library (not served by any registry). */
package com.vmware.vcac.platform.service.config;

import com.vmware.vcac.platform.security.CertificateHandle;

import java.util.Properties;

/**
 * Settings of the authentication services; the certificate handles are supplied by subclasses.
 */
public class ConfigurationData {

   public ConfigurationData(Properties properties) {
   }

   public CertificateHandle getComponentRegistrySslCertificateHandle() {
      return null;
   }

   public CertificateHandle getSolutionUserCertificateHanlde() {
      return null;
   }
}
