/*
 * Real self-signed EC certificates are built with Bouncy Castle ASN.1 classes and parsed by the
 * JDK's CertificateFactory. CertHostnameVerifier.INSTANCE then checks them through a proxy
 * SSLSession that hands over just the one peer certificate. The tests fix these matching rules:
 * DNS names match without regard to case, a wildcard covers part or all of one label, and the
 * subject CN counts only when there is no DNS name. An IP host matches only an address entry, and
 * a session with no verified peer fails. The last test gives DistinguishedNameParser a subject
 * with an escaped comma, a multi-valued part, a quoted value and a hex value.
 */
package obbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.junit.Test;

/** The HTTPS host check against certificates made here: alternative names, wildcards, the CN. */
public class CertificateNamesTest {

    /** A self-signed certificate for that subject, with those alternative names (maybe none). */
    private static X509Certificate certificate(String subject, GeneralName... altNames) throws Exception {
        // A fresh key pair is made for each certificate and used only to sign it.
        KeyPair keys = KeyPairGenerator.getInstance("EC").generateKeyPair();
        // The same algorithm identifier goes into the signed body and the outer structure, since
        // X.509 requires the two to match.
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(1));
        // Issuer and subject are the same name, so the certificate is self-signed.
        tbs.setIssuer(new X500Name(subject));
        tbs.setSubject(new X500Name(subject));
        // The validity runs from one hour before now to one hour after, so the certificate is
        // current while the test runs.
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 3600000)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 3600000)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        tbs.setSignature(algorithm);
        // The extension is left out when no names are given. That lets tests reach the CN
        // fallback.
        if (altNames.length > 0) {
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            extensions.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(altNames));
            tbs.setExtensions(extensions.generate());
        }
        // The DER encoding of the body is what gets signed. The certificate is then assembled as
        // the X.509 sequence of body, algorithm and signature bit string.
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(keys.getPrivate());
        signature.update(body.getEncoded("DER"));
        ASN1EncodableVector certificate = new ASN1EncodableVector();
        certificate.add(body);
        certificate.add(algorithm);
        certificate.add(new DERBitString(signature.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(certificate).getEncoded("DER")));
    }

    /**
     * The proxy answers only getPeerCertificates. Any other call throws, so the test fails if the
     * verifier asks the session for anything else. A null peer throws SSLPeerUnverifiedException,
     * as a session without a verified peer does.
     */
    private static SSLSession session(final X509Certificate peer) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[] {SSLSession.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("getPeerCertificates")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    if (peer == null) {
                        throw new SSLPeerUnverifiedException("not verified");
                    }
                    return new Certificate[] {peer};
                });
    }

    private static boolean verify(String host, X509Certificate peer) {
        return CertHostnameVerifier.INSTANCE.verify(host, session(peer));
    }

    private static GeneralName dns(String name) {
        return new GeneralName(GeneralName.dNSName, name);
    }

    @Test
    public void dnsNamesMatchExactlyOrByAWildcardWithinOneLabel() throws Exception {
        // The CN host is listed as rejected below, because DNS names are present and the CN is
        // then ignored.
        X509Certificate peer = certificate("CN=ignored.example.net", dns("www.example.com"), dns("*.example.org"),
                dns("img*.example.net"));
        assertTrue(verify("WWW.Example.COM", peer));
        assertTrue(verify("api.example.org", peer));
        // "*.example.org" also accepts the bare "example.org". It does not accept
        // "a.b.example.org", which would need the wildcard to span two labels.
        assertTrue(verify("example.org", peer));
        // "img*" matches within a label, so "img3" passes but "cdn" does not.
        assertTrue(verify("img3.example.net", peer));
        assertFalse(verify("a.b.example.org", peer));
        assertFalse(verify("cdn.example.net", peer));
        assertFalse(verify("ignored.example.net", peer));
    }

    @Test
    public void theCommonNameCountsOnlyWithoutDnsNames() throws Exception {
        assertTrue(verify("host.example.com", certificate("CN=host.example.com, O=Shark Labs")));
        assertFalse(verify("other.example.com", certificate("CN=host.example.com")));
        // A matching CN is ignored as soon as the certificate has any DNS name.
        assertFalse(verify("host.example.com", certificate("CN=host.example.com", dns("www.example.com"))));
    }

    @Test
    public void addressesMatchOnlyAddressEntries() throws Exception {
        // The address is accepted only from the iPAddress entry. The same kind of address written
        // as a DNS name or as the CN does not count.
        X509Certificate peer = certificate("CN=10.0.0.2", new GeneralName(GeneralName.iPAddress, "10.0.0.1"),
                dns("10.0.0.3"));
        assertTrue(verify("10.0.0.1", peer));
        assertFalse(verify("10.0.0.2", peer));
        assertFalse(verify("10.0.0.3", peer));
    }

    @Test
    public void anUnverifiedPeerFails() {
        // The verifier answers false rather than passing the session's exception on.
        assertFalse(verify("host.example.com", null));
    }

    @Test
    public void theNameParserFindsEscapedQuotedAndHexValues() throws Exception {
        X509Certificate peer = certificate("CN=Smith\\, John+OU=Tags, O=\"Shark; Labs\", 1.2.3.4=#0403616263");
        DistinguishedNameParser parser = new DistinguishedNameParser(peer.getSubjectX500Principal());
        // Lookup ignores the case of the keyword. Escapes are removed and quotes stripped, a hex
        // value comes back as written with its leading #, and an attribute that is absent gives
        // null.
        assertEquals("Smith, John", parser.getKeywordValue("CN"));
        assertEquals("Tags", parser.getKeywordValue("ou"));
        assertEquals("Shark; Labs", parser.getKeywordValue("o"));
        assertEquals("#0403616263", parser.getKeywordValue("1.2.3.4"));
        assertNull(parser.getKeywordValue("c"));
    }
}
