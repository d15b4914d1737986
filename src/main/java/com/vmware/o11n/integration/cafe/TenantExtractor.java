/*
 * Parses a SAML token string with the JDK XPath API and keeps the domain part of the Subject's
 * NameID. Matching on local-name() ignores namespace prefixes, so saml2:NameID matches as well as
 * an unprefixed NameID.
 */
package com.vmware.o11n.integration.cafe;

import java.io.StringReader;

import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

/**
 * Reads the tenant from a SAML token: the part after '@' of the NameID of the assertion's Subject.
 */
public class TenantExtractor {

   public String resolveTenant(String token) {
      try {
         String nameId = XPathFactory.newInstance().newXPath().evaluate(
            "//*[local-name()='Subject']/*[local-name()='NameID']", new InputSource(new StringReader(token)));
         // With no '@', indexOf gives -1 and the whole NameID comes back; "alice@tenant-a" gives
         // "tenant-a". A token with no NameID evaluates to an empty string.
         return nameId.substring(nameId.indexOf('@') + 1);
      }
      catch (XPathExpressionException e) {
         throw new IllegalArgumentException("Unable to read the SAML token.", e);
      }
   }
}
