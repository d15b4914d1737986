/*
 * Read-only snapshot of a service registration: status text, error, endpoint type, service and
 * solution user names, start time, registration id and the SSL and identity certificate details.
 */
package com.vmware.o11n.service.common;

import java.util.Date;

public interface ServiceRegistryStatus {

   String getServiceInitializationStatus();

   String getErrorMessage();

   boolean getInitialized();

   String getDefaultServiceEndpointType();

   String getServiceName();

   String getSolutionUser();

   Date getStartedTime();

   String getServiceRegistrationId();

   CertificateInfo getSslCertificateInfo();

   CertificateInfo getIdentityCertificateInfo();
}
