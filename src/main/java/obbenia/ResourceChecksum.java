/*
 * Checks string and color resources and files packaged in the app against expected values held in
 * two raw checksum resources. verifyResources loads the package's R string and color classes by
 * reflection, which the string and color lookups need, and then runs verifyChecksumFile on each
 * checksum resource. Each line of a checksum file holds an id and an encoded number. The first six
 * lines rewrite a small header table that sets the decoding key and how many lines of each kind
 * follow. Later lines are compared with a string's Adler-32, a color's unsigned value, a file's
 * Adler-32 or a file's byte length, and within a file the first mismatch ends the check with
 * false.
 */
package obbenia;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger2;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/*
 * From a particular Android Context, verify that the string and color resources and the packaged assets
 * have not been modified.
 * 
 * The expected checksums are read from two raw resources:
 *  * rentatix_checksums
 *  * rentatix_checksums2
 * The checksum values read from these resources are compared with those computed on the fly directly from
 * the strings and colors, and the asset bytes.
 */
public final class ResourceChecksum {
	
	private static final Logger2 checksumTag = new Logger2("chksum"); 
	
    /**
     * Shared by stringChecksum and checksumAsset, and each of them resets it before use, so two
     * checks must not run on one instance at the same time.
     */
    private final Checksum checksum = new Adler32();
    
    private int assetCount = 0;
    private int stringCount = 0;
    private int colorCount = 0;
    private int lengthCount = 0;
    
    /**
     * Set by verifyResources. The string and color lookups read ids from these classes, so both
     * fields stay null until verifyResources has loaded them.
     */
    private Class<?> stringClass = null;
    private Class<?> colorClass = null;
    
    private final Context context;
    
    public ResourceChecksum(Context context) {
        this.context = context;
    }
    
    /**
     * Returns true without reading any checksum file when AppConfig.appName is "Rentatix".
     * Otherwise a missing R class fails at once, and the result is true only if both checksum
     * files pass.
     */
    public boolean verifyResources() {
        // Stays true when the check is skipped; otherwise it takes the first file's result and is
        // then ANDed with the second's.
        boolean valid = true;
        if ("Rentatix".equals(AppConfig.appName)) {
            // the default application name is not checked
        } else {
            try {
                // The class name is built from the context's package name at run time. A missing
                // class ends the check with false before any checksum file is read.
                stringClass = Class.forName(context.getPackageName()+".R$string");
            } catch (ClassNotFoundException cnfe) {
                Log.e("Rentatix", "Unable to find R.string", cnfe);
                return false;
            }
            try {
                colorClass = Class.forName(context.getPackageName()+".R$color");
            } catch (ClassNotFoundException cnfe) {
                Log.e("Rentatix", "Unable to find R.color", cnfe);
                return false;
            }
            
            // The first file is found through the compile-time R.raw id; the second is found by
            // reflection on the package's R$raw class.
            valid = verifyChecksumFile(R.raw.rentatix_checksums);
            
            // Check the second set of checksums as well; both files are always read
            try {
                // findResourceId resolves the field name to its raw id. A missing field or class
                // sets the result to false instead of throwing.
                valid &= verifyChecksumFile(findResourceId("rentatix_checksums2", Class.forName(context.getPackageName()+".R$raw")));
            }
            catch (NoSuchFieldException nsfe) {
                Log.e("Rentatix", "Unable to find rentatix_checksums2: ", nsfe);
                valid = false;
            } catch (ClassNotFoundException nsfe) {
                Log.e("Rentatix", "Unable to find R.raw when loading rentatix_checksums2: ", nsfe);
                valid = false;
            }
            
        }
        return valid;
    }

    /**
     * An id made of letters, digits, underscore, slash, dot or hyphen, then a pipe, then at least
     * two digits: one shift digit followed by the encoded value. For example, a/b.png|3123 has
     * shift 3 and encoded value 123.
     */
    private static final Pattern checksumLinePattern = Pattern.compile("([a-zA-Z0-9\\_/\\.-]+)\\|([0-9]{2,})");
    
    private boolean verifyChecksumFile(int checksumResource) {
        boolean isValid = true;
        Resources resources = context.getResources();
        // The reader wraps these streams, and closing it in the finally block closes them too, on
        // the early returns as well.
        InputStream checksums = resources.openRawResource(checksumResource);
        DataInputStream checksumDin = new DataInputStream(checksums);
        BufferedReader reader = new BufferedReader(new InputStreamReader(checksumDin, Charset.forName("UTF-8")));
        // The first six entries of the file adjust this table, which holds the decoding key (slot 5)
        // and the number of entries of each type.
        int[] magicArray = new int[] {0, 0, 0, 0, 0, 1655291257, 0};
        // i counts matched lines. t1 is the index at which the current type ends, and it starts
        // just past the six header lines.
        int i = 0;
        int t1 = 6;
        try {
            String currentLine;
            // Type 0 marks header lines; types 1 to 4 are strings, colors, file checksums and file
            // lengths, in that order.
            int type = 0;
            while((currentLine = reader.readLine()) != null) {
                Matcher lineMatcher = checksumLinePattern.matcher(currentLine);
                if (lineMatcher.matches()) {
                    String id = lineMatcher.group(1);
                    String checksumCandidate = lineMatcher.group(2);
                    // Read again for every line. Once the header line at index 5 has changed slot
                    // 5, every later line decodes with the changed key.
                    long magicKey = magicArray[5];
                    // the first digit is the rotation, the rest is the rotated checksum
                    int shift = Integer.parseInt(checksumCandidate.substring(0,1));
                    // A zero shift is rejected, and the catch below then fails the whole file.
                    if (shift == 0) {
                        throw new InvalidAlgorithmParameterException("Read invalid shift value of 0");
                    }
                    long encodedValue = Long.parseLong(checksumCandidate.substring(1));
                    // The low 32 bits of the value shifted left are ORed with the value shifted
                    // right by 32 minus shift, and the result is XORed with the key. For values
                    // under 2^32 this is a 32-bit left rotation; shift 4 on 0x10000001 gives 0x10
                    // OR 0x1, that is 0x11, before the XOR.
                    long decodedValue = (magicKey ^ ((encodedValue >>> (32 - shift)) | (encodedValue << shift) & 0xffffffffL));
                
                    if (type == 0) {
                        // Each header line folds its decoded value, XORed with 0x55555555, into
                        // the table slot of the same index, so the six header lines change slots 0
                        // to 5. The id on a header line is ignored.
                        magicArray[i] ^= 0x55555555 ^ (int)decodedValue;
                    } else {
                        long computedValue;
                        // Each helper returns -1 when it cannot find or read its resource.
                        switch (type) {
                            case 1:
                                // check string value
                                computedValue = stringChecksum(id); 
                                break;
                            case 2:
                                // check color value
                                computedValue = colorChecksum(id);
                                break;
                            case 3:
                                // checksum an asset
                                computedValue = checksumAsset(id);
                                break;
                            case 4:
                                // read the length of an asset
                                computedValue = readAssetLength(id);
                                break;
                            // A type above 4 is logged and compared against 0.
                            default:
                                Log.e("Rentatix", "Checksum "+id+" read with unexpected type "+type);
                                computedValue = 0;
                                break;
                        }
                        
                        if (decodedValue != computedValue)
                        {
                            Log.e("Rentatix", "Invalid checksum for "+id+" Expected "+decodedValue+" but got "+computedValue);
                        }
                        
                        boolean isOfGoodChecksum = decodedValue == computedValue;
                        isValid &= isOfGoodChecksum;
                        
                        // isValid turns false at the first mismatch, so the method returns at once
                        // and later entries are never checked.
                        if (!isValid)
                        {
                            return false;
                        }
                    }
                } else {
                    // Any line that does not match the pattern, a blank line included, fails the
                    // whole file.
                    Log.e("Rentatix", "Invalid checksum entry: " + currentLine);
                    return false;
                }
                
                i++;
                if (i == t1)
                {
                    type++;
                    t1 += magicArray[type];
                }
            }
        } catch (IOException e) {
            Log.e("Rentatix", "Error reading checksum file", e);
            return false;
        }
        catch (InvalidAlgorithmParameterException nde) {
            Log.e("Rentatix", "Error reading checksum file", nde);
            return false;
        }
        finally {
            try{
                reader.close();
            }
            catch (IOException ioe) {
                
            }
        }
         
        // The number of lines must equal 6 plus slot 0, so a file with missing or extra lines
        // fails even if every line it checked matched.
        if (i != 6 + magicArray[0])
        {
            Log.e("Rentatix", "Final line count is invalid. Expected "+(6 + magicArray[0])+ 
                " but found "+i);
            return false;
        }
        return isValid;
    }
    
    /**
     * Opens the file as a class loader resource by its path in the package and returns its
     * Adler-32, or -1 if the file cannot be opened or read.
     */
    public long checksumAsset(String assetName) {
        assetCount++;
        checksum.reset();
        InputStream assetStream = context.getClassLoader().getResourceAsStream(assetName);
        if (assetStream == null && assetName.contains("res/drawable-"))
        {
            // For example, res/drawable-hdpi/rentatix_x.png is retried as
            // res/drawable-hdpi-v4/rentatix_x.png.
            String densityAgnosticAssetName = assetName.replace("/rentatix_", "-v4/rentatix_");
            assetStream = context.getClassLoader().getResourceAsStream(densityAgnosticAssetName);
        }
        if (assetStream == null) 
        {
            Log.e("Rentatix", "Unable to find or open asset + "+assetName+" in package");
            return -1;
        }
        else
        {
            try {
                byte[] content = new byte[1024];
                // A read returning 0 or -1 ends the loop; each chunk of up to 1024 bytes goes into
                // the checksum.
                for ( int count = -1; (count = assetStream.read(content)) > 0;)
                {
                    checksum.update(content, 0, count);
                }
            }
            catch (IOException ioe)
            {
                Log.e("Rentatix", "Error checksumming "+assetName, ioe);
                return -1;
            }
            finally {
                try {
                    assetStream.close();
                }catch (IOException ioe) {
                    Log.e("Rentatix", "Error closing input stream in checksumFile of "+assetName, ioe);
                }
            }
        }
        // Reached only after the whole stream has gone into the checksum since the reset.
        return checksum.getValue();
    }
    
    /**
     * Counts the bytes by reading the whole stream and returns -1 if it cannot be opened or read.
     * Unlike checksumAsset, it does not retry drawable paths.
     */
    private long readAssetLength(String assetId) {
        lengthCount++;
        InputStream assetStream = context.getClassLoader().getResourceAsStream(assetId);
        if (assetStream == null)
        {
            Log.e("Rentatix", "Unable to find or open asset "+assetId+" in package");
            return -1;
        }
        else
        {
            int totalRead = 0;
            try {
                byte[] content = new byte[1024];
                for ( int count = -1; (count = assetStream.read(content)) > 0;)
                {
                    totalRead += count;
                }
            }
            catch (IOException ioe)
            {
                Log.e("Rentatix", "Error reading length of "+assetId, ioe);
                return -1;
            }
            finally {
                try {
                    assetStream.close();
                }catch (IOException ioe) {
                    Log.e("Rentatix", "Error closing input stream in reading length of "+assetId, ioe);
                }
            }
            return totalRead;
        }
    }
    
    private long stringChecksum(String sid) {
        stringCount++;
        // Reset first, because the Adler32 is shared with checksumAsset.
        checksum.reset();
        int id;
        try  {
            // Needs stringClass to have been set by verifyResources.
            id = findResourceId(sid, stringClass);
        }
        catch(NoSuchFieldException nsfe) {
            return -1;
        }
        
        String value = null;
        try {
            value = context.getResources().getString(id);
        }
        catch (Resources.NotFoundException ex) {
            Log.e("Rentatix", "Unable to find string "+sid+" in resources", ex);
            return -1;
        }
        // A real newline becomes the two characters backslash and n, and the bullet becomes the
        // six characters of its escape, before hashing. So "a", newline, "b" is checksummed as the
        // four bytes a, backslash, n, b.
        value = value.replace("\n", "\\n").replace("\u2022", "\\u2022");
        byte[] b = null;
        try {
            // Encoded as UTF-8, so each non-ASCII character adds several bytes.
            b = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("Rentatix", "UnsupportedEncodingException getting bytes for string "+sid+" in resources", e);
            return -1;
        }
        checksum.update(b, 0, b.length);
        
        return checksum.getValue();
    }
    
    private long colorChecksum(String cid)
    {
        colorCount++;
        int id;
        try  {
            // Needs colorClass to have been set by verifyResources.
            id = findResourceId(cid, colorClass);
        }
        catch(NoSuchFieldException nsfe) {
            return -1;
        }
        int color;
        try {
            color = context.getResources().getColor(id);
        }
        catch (Resources.NotFoundException ex) {
            Log.e("Rentatix", "Unable to find color "+cid+" in resources");
            return -1;
        }
        // toHexString gives the unsigned hex form, so the color becomes a value from 0 to 2^32
        // minus 1. For example, opaque red, the int -65536, becomes ffff0000 and then 4294901760.
        return Long.parseLong(Integer.toHexString(color), 16);
    }
        
    /**
     * Reads the static int field with that name from the given R class. Every failure is rethrown
     * as NoSuchFieldException, so callers need only one catch.
     */
    private static int findResourceId(String sid, Class<?> resClass) throws NoSuchFieldException
    {
        Field f;
        try
        {
            f = resClass.getDeclaredField(sid);
        }
        catch (SecurityException se) 
        {
            Log.e("Rentatix", "Invalid field name "+sid, se);
            // The new exception carries no message; the details of the SecurityException go only
            // to the log.
            throw new NoSuchFieldException();
        }
        catch (NoSuchFieldException nsfe)
        {
            Log.e("Rentatix", "Invalid field name "+sid, nsfe);
            throw nsfe;
        }
        
        try
        {
            // The argument is ignored because the field is static.
            return f.getInt(resClass);
        }
        catch (IllegalArgumentException iae)
        {
            Log.e("Rentatix", "Unable to get value for "+sid, iae);
            throw new NoSuchFieldException();
        }
        catch (IllegalAccessException iae)
        {
            Log.e("Rentatix", "Unable to get value for "+sid, iae);
            throw new NoSuchFieldException();
        }    
    }
}
