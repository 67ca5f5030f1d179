package obbenia;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * {@link HostnameVerifier} that verifies a hostname against the peer
 * certificate, using {@link CertHostnameVerifier#matchIdentity} to match the
 * name against a possibly wildcard name of the certificate.
 */
public final class CertHostnameVerifier implements HostnameVerifier {
  // matches IPv6 and IPv4 address literals
  private static final Pattern IP_ADDRESS_PATTERN = Pattern
    .compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

  /**
   * The verifier holds no state, so one shared instance serves all callers.
   */
  public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

  private CertHostnameVerifier() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean verify(final String hostname, final SSLSession session) {
    try {
      Certificate[] certs = session.getPeerCertificates();
      // Only the first peer certificate, the server's own, is checked.
      X509Certificate x509 = (X509Certificate)certs[0];

      // check for subjectAltName
      if(IP_ADDRESS_PATTERN.matcher(hostname).matches()) {
        // An IP literal is matched only against iPAddress entries, as a case-insensitive string
        // compare, never against DNS names or the CN.
        List<String> altNames = getSubjectAltNames(x509, 7); // 7 = ip address
        for(String altName : altNames) {
          if(hostname.equalsIgnoreCase(altName)) {
            return true;
          }
        }
        return false;
      }
      // Lower-cased with a fixed locale so that case folding does not depend on the device
      // language.
      String hostName = hostname.toLowerCase(Locale.US);
      boolean hasDns = false;
      List<String> altNames = getSubjectAltNames(x509, 2); // 2 = dns
      for(String altName : altNames) {
        hasDns = true;
        if(matchIdentity(hostName, altName)) {
          return true;
        }
      }
      // The common name is consulted only when the certificate has no DNS names at all. A DNS name
      // that fails to match does not fall back to it.
      if(!hasDns) {
        X500Principal subjectPrincipal = x509.getSubjectX500Principal();
        // try to find the commonName field for the subject field
        DistinguishedNameParser dnp = new DistinguishedNameParser(
          subjectPrincipal);
        String cn = dnp.getKeywordValue("cn");
        if(cn != null) {
          return matchIdentity(hostName, cn);
        }
      }
      return false;
    } catch(SSLException e) {
      // An unverified peer makes getPeerCertificates throw SSLPeerUnverifiedException, an
      // SSLException, which counts as a mismatch.
      return false;
    }
  }

  /**
   * Returns the subject alternative names.
   *
   * @param certificate certificate to get subject alternatives
   * @param type the type of the subject
   * @return the alternative names of the correct type
   */
  private static List<String> getSubjectAltNames(X509Certificate certificate,
    int type) {
    List<String> result = new ArrayList<String>();
    try {
      Collection subjectAlternativeNames = certificate
        .getSubjectAlternativeNames();
      // A certificate without the extension yields null, which is treated as having no names.
      if(subjectAlternativeNames == null) {
        return Collections.emptyList();
      }
      for(Object o : subjectAlternativeNames) {
        // Each entry is a [type, value] list. Shorter or null entries are skipped.
        List entry = (List)o;
        if(entry == null || entry.size() < 2) {
          continue;
        }
        Integer altNameType = (Integer)(entry.get(0));
        if(altNameType == null) {
          continue;
        }
        if(altNameType == type) {
          String altName = (String)(entry.get(1));
          if(altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch(CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  /**
   * Returns true if the hostname matches the name on the certificate. The
   * name may be a wildcard, other wise an exact match is needed.
   */
  private static boolean matchIdentity(String hostname, String name) {
    if(hostname == null || hostname.length() == 0 || name == null
      || name.length() == 0) {
      return false;
    }
    // name may contain a wildcard
    name = name.toLowerCase(Locale.US);
    if(!name.contains("*")) {
      // not a wildcard name
      return hostname.equals(name);
    }
    if(name.startsWith("*.")
      && hostname.length() == name.length() - 2
      && hostname.regionMatches(0, name, 2, name.length() - 2)) {
      // "*.example.com" also matches "example.com"
      return true;
    }
    // The wildcard must come before any dot
    // and must not span a dot, except for *.clients.google.com
    int wildcardIndex = name.indexOf('*');
    int firstDotIndex = name.indexOf('.');
    // The '*' must lie in the first label: "a*.b.com" passes, while "a.*.com" fails.
    if(wildcardIndex > firstDotIndex) {
      return false;
    }
    // compare canonical part of name i.e. everything before *
    if(!hostname.regionMatches(0, name, 0, wildcardIndex)) {
      return false;
    }
    // the part of the name after the wildcard must match the end of the
    // hostname
    int nameRemainder = name.length() - (wildcardIndex + 1);

    if(hostname.indexOf('.', wildcardIndex) < hostname.length()
      - nameRemainder
      && !hostname.endsWith(".clients.google.com")) {
      return false;
    }
    if(hostname.regionMatches(hostname.length() - nameRemainder, name,
      wildcardIndex + 1, nameRemainder)) {
      return true;
    } else {
      return false;
    }
  }
}
