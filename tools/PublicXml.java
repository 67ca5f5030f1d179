/*
 * Reads the resource ids out of a generated R.java, walks the resource folder to collect every
 * resource it defines, and writes one public entry for each resource that has a matching R field.
 * readIds runs first and keys each id by R class plus field name; the walk in main keys each
 * resource by type plus its own name and maps it to the field name R.java would use for it. The
 * two sides meet on type plus field name. A resource with no field in R.java gets no entry.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes values/public.xml into a copy of the resources, pinning every resource that
 * the copy defines to the id that the given R.java holds for it, so that aapt keeps those ids.
 * Usage: java tools/PublicXml.java R.java resDir
 */
public class PublicXml {
    private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    /**
     * Accepts hex or decimal values, which Long.decode in readIds parses alike. An int[] field
     * never matches, because a space must follow "int".
     */
    private static final Pattern FIELD = Pattern.compile("static final int (\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");
    /**
     * The alternation lists string-array and integer-array before string and integer. The \b would
     * also match after "string" in "<string-array", so only this order files such arrays as
     * arrays.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|bool|integer|style|attr|drawable|item|array|plurals)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Map<String, Long> ids = readIds(Path.of(args[0]));
        Path res = Path.of(args[1]);
        // type/name (with the dots of style names kept) -> R field name
        Map<String, String> defined = new TreeMap<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String dir = file.getParent().getFileName().toString();
                // The qualifier is dropped, so "drawable-hdpi" gives "drawable" and "values-v21"
                // gives "values".
                String type = dir.split("-")[0];
                String fileName = file.getFileName().toString();
                // Skipped so that the file written at the end is not read back as definitions.
                if (fileName.equals("public.xml")) continue;
                if (!type.equals("values")) {
                    // The name runs up to the first dot, so "icon.9.png" gives "icon".
                    String name = fileName.substring(0, fileName.indexOf('.') < 0 ? fileName.length() : fileName.indexOf('.'));
                    defined.put(type + "/" + name, name);
                }
                if (fileName.endsWith(".xml")) {
                    String text = Files.readString(file, StandardCharsets.UTF_8);
                    Matcher m = NEW_ID.matcher(text);
                    while (m.find()) defined.put("id/" + m.group(1), m.group(1));
                    if (type.equals("values")) {
                        Matcher v = VALUE.matcher(text);
                        while (v.find()) {
                            Matcher n = NAME.matcher(v.group(2));
                            if (!n.find()) continue;
                            String kind = v.group(1);
                            // An item only defines a resource through its type attribute, as in
                            // type="id" name="foo" giving id/foo. A style's item has a name but no
                            // type, so it is skipped.
                            if (kind.equals("item")) {
                                Matcher t = TYPE.matcher(v.group(2));
                                if (!t.find()) continue;
                                kind = t.group(1);
                            } else if (kind.endsWith("-array")) {
                                kind = "array";
                            }
                            String name = n.group(1);
                            // Framework names, such as those used by style items or styleable
                            // attrs, are not pinned.
                            if (name.startsWith("android:")) continue;
                            // Style "Theme.App" keeps its dots in the key "style/Theme.App", but
                            // maps to field "Theme_App", the name R.java gives it.
                            defined.put(kind + "/" + name, name.replace('.', '_'));
                        }
                    }
                }
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : defined.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/'));
            // The lookup uses the R field name, while the entry written below uses the resource
            // name from the key.
            Long id = ids.get(type + "/" + e.getValue());
            if (id == null) continue;
            // Ids are printed as eight hex digits, so 2131034112 is written as 0x7f050000.
            out.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    type, e.getKey().substring(type.length() + 1), id));
        }
        out.append("</resources>\n");
        // Needed when the copy has no values folder at all.
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), out.toString(), StandardCharsets.UTF_8);
    }

    private static Map<String, Long> readIds(Path rJava) throws IOException {
        Map<String, Long> ids = new LinkedHashMap<>();
        // Stays null until the first nested class line, so int fields before it are ignored.
        String type = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = FIELD.matcher(line);
            // Styleable ints are attribute indexes inside their arrays, not resource ids, so they
            // are left out.
            if (f.find() && type != null && !type.equals("styleable")) ids.put(type + "/" + f.group(1), Long.decode(f.group(2)));
        }
        return ids;
    }
}
