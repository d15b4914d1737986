/*
 * Wires SSOSettings, TenantExtractor and TenantResolverImpl in a small Spring context and checks
 * both ways of resolving a tenant. A SAML assertion whose NameID has a domain part resolves to
 * that domain. A user name without one falls back to the default tenant set by system property.
 */
package com.vmware.o11n.integration.cafe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.o11n.security.services.TenantResolver;
import com.vmware.o11n.security.sso.SSOSettings;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class TenantResolverImplTest {

   @Test
   void resolvesTenantsFromTokensAndUserNames() {
      // The Issuer also contains an '@' value; only the Subject's NameID may decide the tenant.
      String token = "<saml2:Assertion xmlns:saml2=\"urn:oasis:names:tc:SAML:2.0:assertion\">"
         + "<saml2:Issuer>sts@vsphere.local</saml2:Issuer>"
         + "<saml2:Subject><saml2:NameID>alice@tenant-a</saml2:NameID></saml2:Subject></saml2:Assertion>";
      // Set before the context is created, so the @Value expression reads it instead of falling
      // back; it is cleared in finally.
      System.setProperty("vco.sso.default-tenant", "tenant-default");
      try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SSOSettings.class,
         TenantExtractor.class, TenantResolverImpl.class)) {
         TenantResolver resolver = context.getBean(TenantResolver.class);
         assertEquals("tenant-a", resolver.resolveTenantFromToken(token));
         assertEquals("tenant-default", resolver.resolveTenantFromUsername("bob"));
      }
      finally {
         System.clearProperty("vco.sso.default-tenant");
      }
   }
}
