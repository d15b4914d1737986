/*
 * Builds a new ServiceIdentity on each call, reading the system property at that moment; an unset
 * property passes null as the solution user.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.cafe.registration.ServiceIdentity;

/**
 * The identity under which VCO registers: service vco, with the solution user named by
 * vco.sso.solution-user.
 */
public class ServiceIdentityStore {

   public ServiceIdentity loadVCOServiceIdentity() {
      return new ServiceIdentity("vco", System.getProperty("vco.sso.solution-user"));
   }
}
