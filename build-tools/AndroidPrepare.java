/*
 * Prepares an Android module's sources, classes and resources in a fixed order. Sources are copied
 * and scanned for R use, and each AAR is unpacked so its jars' classes can be copied into the
 * class folders. Test AARs are unpacked only when no main AAR has the same file name. aapt then
 * writes the R sources and the resource APK in one run, and compileR turns those sources into
 * classes. The static base and target paths are set first thing in main, and readKeepOut, explode
 * and compileR resolve against them, so those may run only after that. Two stamp files, .done per
 * unpacked AAR and r-classes.sha, let repeated runs skip work whose result would not change.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build helper run by Maven in generate-sources (java AndroidPrepare.java BASEDIR TARGET):
 * copies the app sources less the keep-out list into target/app-src, puts the classes of each AAR
 * on the class path (target/classes, test AARs in target/test-classes), runs aapt v1 once over the
 * app's and the AARs' resources to make R for every package and the resource APK, compiles the R
 * classes, and writes Robolectric's test_config.properties.
 */
public class AndroidPrepare {
    /**
     * Passed to aapt with -I, so the app's and AARs' resources can refer to the platform's
     * android: resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Packages whose R.java stands in the first commit: they stay as written. */
    static final Set<String> TREE_R = Set.of("com.belderix.mxapp.base", "com.belderix.mxapp.account",
            "com.belderix.mxapp.device", "com.belderix.mxapp.feedback", "com.belderix.mxapp.group",
            "com.belderix.mxapp.home", "com.belderix.mxapp.mine", "com.belderix.mxapp.ota",
            "com.belderix.mxapp.lib.common");

    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the module folder and args[1] the build output folder; both are made
        // absolute, so every path given to aapt or written into the properties file is absolute.
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        Path appSrc = target.resolve("app-src");
        // Whatever app-src held before is deleted first, so a file newly on the keep-out list is
        // gone from it after the next run.
        copySources(base.resolve("src/main/java"), appSrc, readKeepOut());

        List<String> resDirs = new ArrayList<>();
        // A TreeSet keeps the package names sorted, so the --extra-packages value comes out in the
        // same order every run.
        Set<String> packages = new TreeSet<>(appPackagesUsingR(appSrc));
        Set<String> mainAars = new HashSet<>();
        // Main AAR file names are remembered so the test loop below can skip a test AAR whose
        // classes were already copied into classes.
        for (Path aar : list(target.resolve("aar/main"), ".aar")) {
            mainAars.add(aar.getFileName().toString());
            Path dir = explode(aar);
            unzipClasses(dir, classes);
            Path res = dir.resolve("res");
            // A res folder is passed to aapt only if some regular file lies somewhere below it.
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res.toString());
            Path rtxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt is considered for --extra-packages; its package
            // is read from the AAR's own manifest.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir));
        }
        for (Path aar : list(target.resolve("aar/test"), ".aar")) {
            if (mainAars.contains(aar.getFileName().toString())) continue;
            unzipClasses(explode(aar), testClasses);
        }
        // aapt already writes R for the package of the -M manifest, so that package is dropped
        // from the extra list.
        packages.remove(manifestPackage(base.resolve("src/main")));
        // These packages keep the R.java in the source tree, so aapt is not asked to write another
        // one for them.
        packages.removeAll(TREE_R);

        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        // Emptied first so R sources for packages no longer listed do not stay behind and get
        // hashed and compiled by compileR.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts each R.java under its package folders inside -J, and -F names the resource APK;
        // the app's res folder is added before the AAR folders, which follow in sorted file-name
        // order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-I", FRAMEWORK, "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", gen.toString(), "-F", apk.toString()));
        Path assets = base.resolve("src/main/assets");
        // Assets and the app's res folder are optional: their flags are left out when the folder
        // does not exist.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // Names are joined with colons, e.g. {a.b, c.d} gives "a.b:c.d"; with no names the flag is
        // left out.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // run throws on a non-zero exit, so a failed aapt run stops everything before compileR.
        run(cmd);
        compileR(gen, classes);

        // Written under test-classes at com/android/tools so tests find it as a class-path
        // resource of that name.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Each value is written even when the folder it names does not exist; the custom package
        // is "" when the manifest has no package attribute.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_resources=" + appRes + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + manifestPackage(base.resolve("src/main")) + "\n");
    }

    /**
     * The keep-out file is optional; without it nothing is kept out.
     */
    static List<String> readKeepOut() throws IOException {
        Path f = base.resolve("build-tools/keep-out.txt");
        if (!Files.exists(f)) return List.of();
        // Each line is trimmed, and blank lines and lines starting with # are ignored.
        return Files.readAllLines(f).stream().map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
    }

    static void copySources(Path from, Path to, List<String> keepOut) throws IOException {
        deleteTree(to);
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = from.relativize(p).toString().replace('\\', '/');
                // An entry ending in "/" keeps out a whole folder by prefix, e.g. "a/b/" skips
                // "a/b/C.kt" and "a/b/d/E.kt"; any other entry must equal the whole relative path.
                // Separators were turned into "/" above, so entries match on every platform.
                if (keepOut.stream().anyMatch(k -> k.endsWith("/") ? rel.startsWith(k) : rel.equals(k))) continue;
                Path dst = to.resolve(rel);
                Files.createDirectories(dst.getParent());
                Files.copy(p, dst);
            }
        }
    }

    static final Pattern PKG = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
    /**
     * Captures the package before ".R" in a line that imports an R class; the semicolon is
     * optional so Kotlin imports match too, e.g. "import x.y.R" gives "x.y".
     */
    static final Pattern IMPORT_R = Pattern.compile("^import\\s+([\\w.]+)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
    /**
     * Matches R.<type> only when R is not preceded by a word character or a dot, so "x.y.R.id" and
     * "MyR.id" do not count, while "R.id.title" does.
     */
    static final Pattern USE_R = Pattern.compile("(?<![\\w.])R\\.(id|layout|string|drawable|color|mipmap|style|styleable|dimen|array|raw|anim|attr|bool|integer|xml|font|menu|plurals)\\b");

    /**
     * Gives every package whose R some source file needs: each package it imports R from, or, for
     * a file with no R import that uses a bare R.<type>, the file's own package, e.g. a file in
     * "p.q" using R.string.ok yields "p.q".
     */
    static Set<String> appPackagesUsingR(Path src) throws IOException {
        Set<String> out = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String text = Files.readString(p);
                Matcher im = IMPORT_R.matcher(text);
                boolean imported = false;
                while (im.find()) {
                    // Imports from packages starting with "android", androidx included, are not
                    // collected, yet they still count as an R import, so the file's own package is
                    // not added for them.
                    if (!im.group(1).startsWith("android")) out.add(im.group(1));
                    imported = true;
                }
                if (!imported && USE_R.matcher(text).find()) {
                    Matcher pm = PKG.matcher(text);
                    if (pm.find()) out.add(pm.group(1));
                }
            }
        }
        return out;
    }

    /** Unpacks an AAR once into target/aar-x/NAME, rewriting the resources that aapt v1 rejects. */
    static Path explode(Path aar) throws IOException {
        // Only a trailing ".aar" is cut off, so "lib-1.0.aar" unpacks into aar-x/lib-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar-x").resolve(name);
        Path stamp = dir.resolve(".done");
        // The stamp is written only after a complete unpack, so an interrupted one is wiped and
        // redone on the next run.
        if (Files.exists(stamp)) return dir;
        deleteTree(dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                if (n.startsWith("res/") && skipResDir(n)) continue;
                Path dst = dir.resolve(n);
                Files.createDirectories(dst.getParent());
                byte[] bytes = zin.readAllBytes();
                // Only XML under res/ is rewritten; other entries are copied byte for byte.
                if (n.startsWith("res/") && n.endsWith(".xml")) bytes = fixResource(n, bytes);
                Files.write(dst, bytes);
            }
        }
        // Creates the folder even for an AAR with no files, so the stamp can still be written.
        Files.createDirectories(dir);
        Files.writeString(stamp, "");
        return dir;
    }

    /** aapt v1 knows API 29: resource folders for later APIs are left out. */
    static boolean skipResDir(String n) {
        // Takes the last "-v<digits>" in the folder name that is followed by "-" or "/". For
        // example, res/values-v31/x.xml gives 31 and is skipped, res/drawable-v24/a.xml gives 24
        // and is kept, and res/layout/a.xml has no match and is kept.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)(-|/)").matcher(n);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    static byte[] fixResource(String name, byte[] bytes) {
        String s = new String(bytes, StandardCharsets.UTF_8);
        // <id name="x"/> and <id name="x"></id> both become <item type="id" name="x"/>, and the
        // format attribute is dropped from an <attr> naming an android: attribute, whether format
        // comes before or after name.
        String t = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("(<attr\\s+name=\"android:[\\w]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[\\w]+\")", "<attr $1");
        // In layouts every "@id/ reference becomes "@+id/, which declares the ID if no other
        // resource does.
        if (name.startsWith("res/layout")) t = t.replace("\"@id/", "\"@+id/");
        // An unchanged file returns the very array it was given, so its bytes stay exact even if
        // they were not UTF-8.
        return t.equals(s) ? bytes : t.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Copies class files from classes.jar and each jar in libs into out; Files.write overwrites,
     * so a later jar's class replaces an earlier one at the same path.
     */
    static void unzipClasses(Path dir, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        jars.addAll(list(dir.resolve("libs"), ".jar"));
        for (Path jar : jars) {
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    String n = e.getName();
                    boolean kotlinModule = n.startsWith("META-INF/") && n.endsWith(".kotlin_module");
                    // && binds tighter than ||, so an entry is kept if it is a .kotlin_module file
                    // under META-INF or a .class file outside META-INF; everything else, class
                    // files under META-INF included, is skipped.
                    if (e.isDirectory() || !(kotlinModule || n.endsWith(".class") && !n.startsWith("META-INF/"))) continue;
                    Path dst = out.resolve(e.getName());
                    Files.createDirectories(dst.getParent());
                    Files.write(dst, zin.readAllBytes());
                }
            }
        }
    }

    static String manifestPackage(Path dir) throws IOException {
        Path m = dir.resolve("AndroidManifest.xml");
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        // Takes the first package="..." anywhere in the manifest text and gives "" if there is
        // none.
        return pm.find() ? pm.group(1) : "";
    }

    /** Compiles the generated R classes, unless they are the same as last time. */
    static void compileR(Path gen, Path classes) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(gen)) {
            // Sorted so the hash does not depend on the order Files.walk returns.
            files = s.filter(p -> p.toString().endsWith(".java")).sorted().collect(Collectors.toList());
        }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Each file's path and contents go into the hash, so a rename and an edit both count as a
        // change.
        for (Path f : files) { md.update(f.toString().getBytes()); md.update(Files.readAllBytes(f)); }
        String hash = HexFormat.of().formatHex(md.digest());
        Path stamp = target.resolve("r-classes.sha");
        if (Files.exists(stamp) && Files.readString(stamp).equals(hash)) return;
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> args = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-d", classes.toString()));
        for (Path f : files) args.add(f.toString());
        // Null streams make javac use the standard in, out and err; a non-zero result throws, and
        // the stamp is written only after success, so a failed compile is tried again next run.
        if (javac.run(null, null, null, args.toArray(new String[0])) != 0) throw new IOException("R classes did not compile");
        Files.writeString(stamp, hash);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * A missing folder gives an empty list; results are sorted so AARs and jars are handled in the
     * same order each run.
     */
    static List<Path> list(Path dir, String ext) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The child shares this process's console for its messages; the error names only the first
        // two words, e.g. "failed: aapt package".
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists children before their parents, so each folder is empty when it
            // is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
