/*
 * Unpacks the AARs in target/aar/main and target/aar/test, then builds the Android resources and R
 * classes that a plain Maven build needs. main walks each AAR once. Its jars go into the scope's
 * classes folder, its res/ files into target/aar-res, and its manifest package and R.txt symbols
 * into two maps, while its res folder is appended to a single aapt command. After aapt writes the
 * resource apk and a merged R.txt, the app's R.java is checked against it. Then a trimmed R class
 * is generated and compiled for each library package, and the Robolectric config file is written
 * last.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;

/**
 * The Android part of the Maven build, run by maven-antrun-plugin in process-resources with the
 * project folder as its argument. Gradle's AAR handling done by hand: the classes of the AARs that
 * maven-dependency-plugin copied to target/aar/{main,test} go to target/{classes,test-classes}; their
 * resources and src/main/res are compiled by aapt into target/resources.ap_ (Robolectric's resource
 * apk, named with the manifest in test_config.properties); the app's R.java must hold aapt's ids;
 * each library gets its R class with the merged ids.
 */
public class AarStep {
    /**
     * The framework resource apk passed to aapt with -I, so android: references in the app's and
     * the libraries' resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Pulls the package attribute out of an AAR manifest's text; only the first match is used.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), apk = target.resolve("resources.ap_");
        Path resCopies = target.resolve("aar-res"), symbols = target.resolve("aapt"), rSources = target.resolve("aar-r");
        // Output of an earlier run is removed first, so the resources and R sources of an AAR no
        // longer present cannot reach aapt or javac.
        for (Path p : List.of(resCopies, symbols, rSources)) delete(p);
        // The app's manifest and src/main/res come first; each AAR's res folder is appended below
        // as another -S, and --auto-add-overlay lets those folders add resources that the earlier
        // ones lack.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        // TreeMap, so library packages, and with them the generated sources, are handled in a
        // fixed sorted order.
        Map<String, Path> outOf = new TreeMap<>();          // library package -> classes folder
        Map<String, Set<String>> symbolsOf = new TreeMap<>(); // library package -> "type name" of its R.txt
        for (String scope : List.of("main", "test")) {
            Path out = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(out);
            // listFiles gives null when the scope folder is missing; that scope is then skipped,
            // though its classes folder has already been created.
            File[] aars = target.resolve("aar").resolve(scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            // Sorted by file name, so the copy order, and with it which jar's file wins when two
            // write the same path, is the same on every run.
            Arrays.sort(aars);
            for (File aar : aars) try (ZipFile zip = new ZipFile(aar)) {
                // One folder per AAR, named after the file without .aar; for example foo-1.2.aar
                // goes to target/aar-res/foo-1.2/res/...
                Path res = resCopies.resolve(aar.getName().replace(".aar", ""));
                String pkg = null;
                Set<String> own = new HashSet<>();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar") && !n.equals("libs/inspector.jar")) {
                        unjar(zip.getInputStream(e), out);
                    } else if (n.startsWith("res/")) {
                        Path to = res.resolve(n);
                        Files.createDirectories(to.getParent());
                        if (n.startsWith("res/values") && n.endsWith(".xml")) { // aapt 1 on API 29 resources
                            // Both rewrites run on the text before it is written: self-closing id
                            // tags become item tags of type id, and empty android:lStar attr
                            // declarations are dropped along with their leading whitespace.
                            String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8)
                                    .replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                    .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
                            Files.writeString(to, xml);
                        } else Files.copy(zip.getInputStream(e), to);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        // Library R.txt lines look like "int string app_name 0x7f0a0001". Only
                        // "type name" is kept, here "string app_name", because the ids are
                        // replaced by aapt's merged ones.
                        for (String line : new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                            String[] f = line.trim().split(" ", 4);
                            if (f.length >= 3) own.add(f[1] + " " + f[2]);
                        }
                    }
                }
                // The folder exists only if the AAR had at least one res/ entry, since the whole
                // tree was deleted at the start.
                if (Files.isDirectory(res)) aapt.addAll(List.of("-S", res.resolve("res").toString()));
                // An AAR without a manifest package or without R.txt symbols gets no generated R
                // class.
                if (pkg != null && !own.isEmpty()) {
                    // putIfAbsent keeps the first scope seen, so a package found in both main and
                    // test compiles into classes, while the symbol sets of both scopes are merged.
                    outOf.putIfAbsent(pkg, out);
                    symbolsOf.computeIfAbsent(pkg, k -> new HashSet<>()).addAll(own);
                }
            }
        }
        Files.createDirectories(symbols);
        // -J makes aapt write R.java sources under target/aapt, --output-text-symbols writes the
        // merged R.txt read below, and -F is the resource apk the tests load.
        aapt.addAll(List.of("-I", FRAMEWORK, "-F", apk.toString(), "-J", symbols.toString(), "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));

        // R.txt lines: "int type name 0x7f..." and "int[] styleable name { 0x..., ... }"
        Map<String, String[]> merged = new LinkedHashMap<>();
        // split(" ", 4) keeps a styleable array whole in f[3]: "int[] styleable Foo { 0x1, 0x2 }"
        // gives f[3] = "{ 0x1, 0x2 }", keyed as "styleable Foo".
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], f);
        }
        String rJava = Files.readString(base.resolve("src/main/java/com/dordavo/mobile/R.java"));
        // Group 1 matches a nested class header and sets the current type; groups 2 and 3 match a
        // decimal int field inside it, so int[] fields are not checked.
        Matcher m = Pattern.compile("class (\\w+) |int (\\w+) = (\\d+);").matcher(rJava);
        List<String> wrong = new ArrayList<>();
        for (String type = ""; m.find(); ) {
            if (m.group(1) != null) { type = m.group(1); continue; }
            String[] got = merged.get(type + " " + m.group(2));
            // aapt writes ids in hex, so the value is decoded before comparing: "0x7f0a0001"
            // decodes to 2131361793, which must equal the literal in R.java. A field absent from
            // aapt's output also counts as wrong.
            if (got == null || Integer.decode(got[3]) != Integer.parseInt(m.group(3)))
                wrong.add("R." + type + "." + m.group(2) + " = " + m.group(3) + ", aapt: " + (got == null ? "none" : got[3]));
        }
        // All mismatches are collected first, so one failure lists every one of them.
        if (!wrong.isEmpty()) throw new IllegalStateException("R.java ids differ from aapt's (fix res/values/public.xml):\n" + String.join("\n", wrong));

        Map<Path, List<String>> sourcesFor = new HashMap<>();
        for (Map.Entry<String, Set<String>> lib : symbolsOf.entrySet()) {
            // The app's own package is skipped; its R class is the R.java checked above.
            if (lib.getKey().equals("com.dordavo.mobile")) continue;
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            String open = null;
            // Walks aapt's merged entries in file order and keeps those this library declared; a
            // new nested class opens whenever the type differs from the previously kept entry's,
            // closing the one before.
            for (String[] f : merged.values()) {
                if (!lib.getValue().contains(f[1] + " " + f[2])) continue;
                if (!f[1].equals(open)) {
                    java.append(open == null ? "" : "  }\n").append("  public static final class ").append(f[1]).append(" {\n");
                    open = f[1];
                }
                // f[0] is int or int[] and f[3] is a hex id or a brace list, both valid Java
                // initializers, e.g. "public static int[] Foo = { 0x1, 0x2 };".
                java.append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(f[3]).append(";\n");
            }
            java.append(open == null ? "" : "  }\n").append("}\n");
            Path src = rSources.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(src.getParent());
            Files.writeString(src, java);
            // Sources are grouped by their package's classes folder, so each folder needs one
            // javac run, whose -d puts the R classes beside the unpacked library classes.
            sourcesFor.computeIfAbsent(outOf.get(lib.getKey()), k -> new ArrayList<>()).add(src.toString());
        }
        for (Map.Entry<Path, List<String>> e : sourcesFor.entrySet()) {
            List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", e.getKey().toString()));
            javac.addAll(e.getValue());
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
                throw new IllegalStateException("javac failed on the library R classes");
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Names the app manifest, the apk aapt built above and the app's package as the R package,
        // so the unit tests load these resources.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.dordavo.mobile\n");
    }

    /** Unpacks a jar's classes and resources (not its module or versioned files) into a folder. */
    static void unjar(InputStream jar, Path out) throws Exception {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Folders come from createDirectories below; names containing .., module-info
                // classes and multi-release versions are skipped.
                if (e.isDirectory() || n.contains("..") || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
                Path to = out.resolve(n);
                Files.createDirectories(to.getParent());
                // Copies only the current entry's bytes; REPLACE_EXISTING lets a later jar
                // overwrite a same-named file from an earlier one.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path dir) throws Exception {
        if (!Files.exists(dir)) return;
        try (Stream<Path> all = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when it is deleted; a missing folder returns above without any walk.
            for (Path p : all.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
