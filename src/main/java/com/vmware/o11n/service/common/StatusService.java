/*
 * Supplies the registration status and turns X.509 certificates into CertificateInfo views.
 */
package com.vmware.o11n.service.common;

import java.security.cert.X509Certificate;

public interface StatusService {

   ServiceRegistryStatus registrationStatus();

   CertificateInfo createCertificateInfo(X509Certificate certificate);
}
