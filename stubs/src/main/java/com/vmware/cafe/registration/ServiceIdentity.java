/* Stand-in for the maker's CAFE registration library (not served by any registry). */
package com.vmware.cafe.registration;

public class ServiceIdentity {

   private final String serviceName;
   private final String solutionUser;

   public ServiceIdentity(String serviceName, String solutionUser) {
      this.serviceName = serviceName;
      this.solutionUser = solutionUser;
   }

   public String getServiceName() {
      return serviceName;
   }

   public String getSolutionUser() {
      return solutionUser;
   }
}
