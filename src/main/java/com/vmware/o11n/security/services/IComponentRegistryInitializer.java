/*
 * Contract for registering the Orchestrator under a given registration id and IDM host, with a
 * registry identified by URI and certificate.
 */
package com.vmware.o11n.security.services;

import java.net.URI;
import java.security.cert.X509Certificate;

/**
 * Registers the Orchestrator with a component registry given at call time.
 */
public interface IComponentRegistryInitializer {

   void registerOrchestratorService(URI componentRegistryUri, X509Certificate componentRegistryCertificate,
         String vcoIdmFqdn, String serviceRegistrationId);
}
