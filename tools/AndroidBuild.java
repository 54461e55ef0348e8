/*
 * Prepares an Android app for a plain Maven build, with each step cached between runs. main must
 * run from the project directory, because src/main/res, src/main/AndroidManifest.xml,
 * src/main/assets and not-built.txt are all resolved relative to it. Each AAR is unpacked once,
 * and a marker file in target/aar-res records that it is done. App resources are compiled and
 * linked again on every run. compileR reports whether the generated R sources changed; when they
 * did, main deletes built-src so that syncSources writes every file again. Otherwise syncSources
 * rewrites only files whose bytes differ.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (antrun) before compiling; argument: the target directory.
 * 1. Copies the classes of every AAR in target/aars into target/classes.
 * 2. Compiles the AARs' and the app's resources with Debian's aapt2 and links them against
 *    framework-res.apk: R classes (compiled into target/classes), the resource package into
 *    target/resources.ap_, and Robolectric's test_config.properties into target/test-config.
 * 3. Copies src/main/java and stubs/src into target/built-src, without the files that
 *    not-built.txt names (a line ending in '/' names a whole folder).
 */
public class AndroidBuild {
    /**
     * Platform resources that the link resolves android: references against, passed to aapt2 as
     * -I.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * The app's package: it is written into the test config as the custom package and is always
     * kept out of --extra-packages.
     */
    static final String PACKAGE = "ru.ptfrussia";

    public static void main(String[] args) throws Exception {
        // Made absolute so the resources.ap_ path written into test_config.properties does not
        // depend on the working directory. A missing argument throws
        // ArrayIndexOutOfBoundsException.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path classes = target.resolve("classes");
        Path aarRes = target.resolve("aar-res");
        Files.createDirectories(classes);
        Files.createDirectories(aarRes);
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of the -R overlays and the order in which copyJar meets
            // duplicate classes, so every run gives the same result.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // A TreeSet drops duplicate package names and sorts them, which keeps the --extra-packages
        // argument stable.
        Set<String> packages = new TreeSet<>();
        List<String> overlays = new ArrayList<>();
        for (Path aar : aars) {
            // For example, appcompat-1.2.0.aar gives appcompat-1.2.0, so its files become
            // appcompat-1.2.0.done, .zip and .package.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // An AAR is processed only once per file name: new contents under the same name keep
            // the old results until target/aar-res is cleared.
            Path done = aarRes.resolve(name + ".done");
            Path flat = aarRes.resolve(name + ".zip");
            Path pkg = aarRes.resolve(name + ".package");
            if (!Files.exists(done)) {
                Path resDir = aarRes.resolve(name).resolve("res");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            copyJar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            // Dropping the four characters of "res/" maps res/values/values.xml to
                            // aar-res/<name>/res/values/values.xml.
                            Path out = resDir.resolve(n.substring(4));
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        } else if (n.equals("AndroidManifest.xml")) {
                            String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                            // The first package attribute in the manifest text is taken; with no
                            // match, an empty file is written, and that AAR adds no extra package.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                            Files.writeString(pkg, m.find() ? m.group(1) : "");
                        }
                    }
                }
                // An AAR without res/ entries gets no .zip, so it adds neither an overlay nor a
                // package.
                if (Files.isDirectory(resDir)) {
                    run("aapt2", "compile", "--dir", resDir.toString(), "-o", flat.toString());
                }
                // The marker is written last: an exception earlier leaves no marker, so that AAR
                // is processed again on the next run.
                Files.writeString(done, "");
            }
            if (Files.exists(flat)) {
                overlays.add(flat.toString());
                if (Files.exists(pkg) && !Files.readString(pkg).isBlank()) packages.add(Files.readString(pkg).trim());
            }
        }
        // Resource packages that the project's own code imports besides the app's.
        packages.add("com.imagepicker");
        packages.add("androidx.tint.progress");
        packages.remove(PACKAGE);

        Path appFlat = target.resolve("app-res.zip");
        Files.deleteIfExists(appFlat);
        // App resources are compiled afresh on every run, unlike the cached library ones.
        run("aapt2", "compile", "--dir", "src/main/res", "-o", appFlat.toString());
        Path rSrc = target.resolve("generated-sources/r");
        // Cleared so that R sources of packages no longer linked do not linger, since compileR
        // compiles every .java file under this tree.
        deleteTree(rSrc);
        Files.createDirectories(rSrc);
        Path apk = target.resolve("resources.ap_");
        // --auto-add-overlay lets overlays add resources that are not defined earlier, rather than
        // only override existing ones.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", FRAMEWORK,
                "--manifest", "src/main/AndroidManifest.xml", "--auto-add-overlay",
                "--no-version-vectors", "--java", rSrc.toString(),
                "--extra-packages", String.join(":", packages), "-o", apk.toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) link.addAll(List.of("-A", "src/main/assets"));
        // When the ids file exists, aapt2 keeps the resource ids listed there the same across
        // links.
        if (Files.exists(Paths.get("src/main/res-ids.txt"))) link.addAll(List.of("--stable-ids", "src/main/res-ids.txt"));
        for (String o : overlays) link.addAll(List.of("-R", o));
        // The app's resources go last, so under aapt2's overlay rules they override library
        // resources of the same name.
        link.addAll(List.of("-R", appFlat.toString()));
        run(link.toArray(new String[0]));

        // Resource ids are constants that javac inlines: when they change, every source is
        // copied afresh so that the compilers rebuild all classes.
        if (compileR(rSrc, classes, target.resolve("r.hash"))) deleteTree(target.resolve("built-src"));

        Path config = target.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=" + PACKAGE + "\n");

        syncSources(target.resolve("built-src"));
    }

    /** Compiles the R classes into target/classes when they changed. */
    static boolean compileR(Path rSrc, Path classes, Path hashFile) throws Exception {
        List<String> sources;
        try (Stream<Path> s = Files.walk(rSrc)) {
            // Paths are sorted so the hash sees the files in the same order on every run.
            sources = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).sorted().collect(Collectors.toList());
        }
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        for (String f : sources) md.update(Files.readAllBytes(Paths.get(f)));
        // The hex form drops leading zeros; that does no harm, because it is only compared with a
        // value made the same way.
        String hash = new java.math.BigInteger(1, md.digest()).toString(16);
        if (Files.exists(hashFile) && Files.readString(hashFile).equals(hash)) return false;
        List<String> args = new ArrayList<>(List.of("-nowarn", "-d", classes.toString()));
        args.addAll(sources);
        // With null streams, the compiler uses the process's own standard streams; a non-zero
        // result means errors.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("R classes did not compile");
        }
        // The hash is stored only after a successful compile, so a failed run compiles again next
        // time.
        Files.writeString(hashFile, hash);
        return true;
    }

    static void syncSources(Path out) throws IOException {
        List<String> excluded = new ArrayList<>();
        // not-built.txt must exist, or readAllLines throws. Blank lines and lines starting with #
        // are ignored.
        for (String line : Files.readAllLines(Paths.get("not-built.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
        }
        Map<String, Path> files = new TreeMap<>();
        for (Path root : List.of(Paths.get("src/main/java"), Paths.get("stubs/src"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    // Stub entries are listed with their folder, app entries without it: for
                    // example, stubs/src/net/ excludes every stub under net, and com/a/B.java
                    // excludes one app file.
                    String listed = root.startsWith("stubs") ? "stubs/src/" + rel : rel;
                    if (excluded.stream().anyMatch(e -> e.endsWith("/") ? listed.startsWith(e) : listed.equals(e))) continue;
                    // Both roots are merged into one output tree, so a stub and an app file with
                    // the same relative path would collide; the build fails instead of choosing
                    // one.
                    if (files.put(rel, p) != null) throw new IllegalStateException("stands twice: " + rel);
                }
            }
        }
        Files.createDirectories(out);
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Output files that are excluded or no longer exist in either root are removed;
                // empty folders stay.
                if (!files.containsKey(out.relativize(p).toString().replace('\\', '/'))) Files.delete(p);
            }
        }
        for (Map.Entry<String, Path> e : files.entrySet()) {
            Path dest = out.resolve(e.getKey());
            byte[] data = Files.readAllBytes(e.getValue());
            // Files whose bytes are unchanged are left untouched, which keeps their timestamps, so
            // the compilers do not rebuild them.
            if (Files.exists(dest) && Arrays.equals(data, Files.readAllBytes(dest))) continue;
            Files.createDirectories(dest.getParent());
            Files.write(dest, data);
        }
    }

    static void copyJar(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
            if (e.isDirectory() || (e.getName().startsWith("META-INF") && !e.getName().endsWith(".kotlin_module"))) continue;
            Path out = classes.resolve(e.getName());
            // The first copy wins: a class found in an earlier-sorted AAR, or left by an earlier
            // run, is never overwritten.
            if (Files.exists(out)) continue;
            Files.createDirectories(out.getParent());
            // Reading stops at the end of the current zip entry, so only that entry's bytes are
            // copied.
            Files.copy(in, out);
        }
    }

    static void run(String... cmd) throws Exception {
        // The tool's output goes to the build log, and a non-zero exit code fails the whole build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order visits children before their parents, since a folder can be deleted
            // only once it is empty.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
