// Prepares unpacked AARs for a Maven + Robolectric build without the Android SDK.
// Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin's list goal has
// written target/aars.txt (every resolved AAR: group:artifact:aar:version:scope:/path/to/file.aar):
//
//   java tools/AarPrep.java <basedir> <app package>
//
// 1. unzips each main AAR's classes.jar and libs/*.jar into target/aar-classes (test-only AARs,
//    e.g. androidx.test:monitor, into target/aar-test-classes): Maven puts no AAR on a class path;
// 2. copies each AAR's res/ to target/aar-res/<name>, made digestible for Debian's aapt 10
//    (framework-res of API 29): drops resource folders qualified -v30 and up, expands <macro>
//    resources (aapt2-only) in place, renames the API 31 attribute android:lStar in styleables;
// 3. runs aapt once: R.java for the app package and every library package (--extra-packages),
//    and the binary resources APK target/resources.ap_ that Robolectric loads;
// 4. writes com/android/tools/test_config.properties into target/test-classes.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  static final int MAX_API = 29; // API level of /usr/share/android-framework-res/framework-res.apk
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern FRAMEWORK_ATTR_FORMAT =
      Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:([^\"]+)\"(\\s*/?>)");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
  static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    Path base = Paths.get(args[0]).toAbsolutePath();
    String appPackage = args[1];
    Path target = base.resolve("target");
    Path exploded = target.resolve("aar");
    // not target/classes: kotlinc 1.7 does not resolve nested classes that lie in its own output folder
    Path classes = target.resolve("aar-classes"), testClasses = target.resolve("aar-test-classes");
    Path resOut = target.resolve("aar-res"), assetsOut = target.resolve("merged-assets");
    Path rOut = target.resolve("generated-sources/r");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res"), appAssets = base.resolve("src/main/assets");
    Path apk = target.resolve("resources.ap_");

    for (Path p : List.of(classes, testClasses, resOut, assetsOut, rOut)) deleteTree(p);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    Files.createDirectories(rOut);
    Files.createDirectories(assetsOut);

    // AARs of scope test go to the test class path only; the others are the app's
    List<Path> main = new ArrayList<>(), testOnly = new ArrayList<>();
    for (String line : Files.readAllLines(target.resolve("aars.txt"))) {
      String t = line.trim().split("\\s+")[0];
      String[] f = t.split(":");
      if (f.length < 6 || !t.endsWith(".aar")) continue;
      String scope = f[f.length - 2];
      Path aarFile = Paths.get(f[f.length - 1]);
      Path dir = exploded.resolve(f[0] + "_" + f[1]);
      explode(aarFile, dir);
      (scope.equals("test") ? testOnly : main).add(dir);
    }

    // classes
    for (Path aar : main) unzipJars(aar, classes);
    for (Path aar : testOnly) unzipJars(aar, testClasses);

    // macros of all libraries first (material defines them, its own files use them)
    Map<String, String> macros = new HashMap<>();
    for (Path aar : main) {
      Path values = aar.resolve("res/values/values.xml");
      if (Files.exists(values)) {
        Matcher m = MACRO.matcher(Files.readString(values));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }

    List<String> resDirs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();      // libraries without R.txt: full R
    Map<String, List<Path>> libSymbols = new LinkedHashMap<>();  // package -> R.txt files
    if (Files.isDirectory(appRes)) resDirs.add(appRes.toString());
    for (Path aar : main) {
      Path mf = aar.resolve("AndroidManifest.xml");
      String pkg = null;
      if (Files.exists(mf)) {
        Matcher m = PACKAGE.matcher(Files.readString(mf));
        if (m.find()) pkg = m.group(1);
      }
      Path res = aar.resolve("res");
      // the pre-androidx support library (material-dialogs needs its classes) declares attributes that clash with androidx's
      boolean support = aar.getFileName().toString().startsWith("com.android.support_");
      if (!support && Files.isDirectory(res) && hasFiles(res)) {
        Path out = resOut.resolve(aar.getFileName());
        copyRes(res, out, macros);
        resDirs.add(out.toString());
      }
      if (pkg != null && !pkg.equals(appPackage)) {
        Path rtxt = aar.resolve("R.txt");
        if (Files.exists(rtxt)) libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt);
        else if (Files.isDirectory(res)) packages.add(pkg);
      }
      Path assets = aar.resolve("assets");
      if (Files.isDirectory(assets)) copyTree(assets, assetsOut);
    }
    // the app's own assets last, so they override same-named library assets
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assetsOut);

    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", FRAMEWORK, "-m", "-J", rOut.toString(),
        "-F", apk.toString(), "-A", assetsOut.toString(),
        "--output-text-symbols", target.toString()));
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd).replace(" -", " \\\n  -") + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }

    // R classes of the libraries: only the symbols each AAR's R.txt names, with the app's ids
    // (aapt's --extra-packages would write the whole table into every package: ~100 MB of Java)
    Map<String, String[]> table = new HashMap<>();
    for (String line : Files.readAllLines(target.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) table.put(f[1] + " " + f[2], f);
    }
    int missing = 0;
    for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) {
      Map<String, Map<String, String>> byType = new TreeMap<>();
      for (Path rtxt : e.getValue()) {
        for (String line : Files.readAllLines(rtxt)) {
          String[] f = line.split(" ", 4);
          if (f.length < 4) continue;
          String[] app = table.get(f[1] + " " + f[2]);
          String decl;
          if (app != null) decl = app[0].equals("int[]") ? "int[] " + f[2] + " = " + app[3] : "int " + f[2] + " = " + app[3];
          else { missing++; decl = f[0].equals("int[]") ? "int[] " + f[2] + " = {}" : "int " + f[2] + " = 0"; }
          byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], decl);
        }
      }
      StringBuilder sb = new StringBuilder("/* generated by AarPrep from R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (String d : t.getValue().values()) sb.append("    public static ").append(d).append(";\n");
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
    }
    if (missing > 0) System.out.println("AarPrep: " + missing + " library R symbols have no resource here (-v30+ folders dropped, or stale entries in R.txt): set to 0");

    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, String.join("\n",
        "android_merged_manifest=" + manifest,
        "android_merged_assets=" + assetsOut,
        "android_resource_apk=" + apk,
        "android_custom_package=" + appPackage, ""));
    System.out.printf("AarPrep: %d main AARs (%d with resources), %d test-only AARs, %d R packages, %d ms%n",
        main.size(), resDirs.size() - (Files.isDirectory(appRes) ? 1 : 0), testOnly.size(),
        packages.size() + libSymbols.size() + 1, System.currentTimeMillis() - t0);
  }

  /** Unzips an .aar once (a stamp file names the source, so a version change re-extracts). */
  static void explode(Path aar, Path dir) throws IOException {
    Path stamp = dir.resolve(".from");
    if (Files.exists(stamp) && Files.readString(stamp).equals(aar.toString())) return;
    deleteTree(dir);
    Files.createDirectories(dir);
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        Path out = dir.resolve(e.getName()).normalize();
        if (!out.startsWith(dir)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    Files.writeString(stamp, aar.toString());
  }

  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) { return s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void unzipJars(Path aar, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
    Path libs = aar.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
      s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
    }
    for (Path jar : jars) {
      try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
          Path out = dest.resolve(n).normalize();
          if (!out.startsWith(dest)) continue;
          Files.createDirectories(out.getParent());
          // what Jetifier does for material-dialogs' MDTintHelper: the support AppCompat widgets are androidx's now (same length, so the constant pool holds)
          Files.write(out, n.endsWith(".class") ? new String(zin.readAllBytes(), StandardCharsets.ISO_8859_1)
              .replace("android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat").getBytes(StandardCharsets.ISO_8859_1) : zin.readAllBytes());
        }
      }
    }
  }

  static void copyRes(Path res, Path out, Map<String, String> macros) throws IOException {
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : dirs.sorted().collect(Collectors.toList())) {
        String name = dir.getFileName().toString();
        Matcher v = VERSION_QUALIFIER.matcher(name);
        if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) continue; // newer than framework-res
        try (Stream<Path> files = Files.list(dir)) {
          for (Path f : files.collect(Collectors.toList())) {
            Path o = out.resolve(name).resolve(f.getFileName().toString());
            Files.createDirectories(o.getParent());
            if (f.toString().endsWith(".xml")) {
              String x = Files.readString(f, StandardCharsets.UTF_8);
              if (name.startsWith("values")) {
                x = MACRO.matcher(x).replaceAll("");
                // API 31 attribute unknown to framework-res 29: keep the R field name
                // (ColorStateListItem_android_lStar) by declaring a plain attribute of that name
                x = x.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // aapt2 shorthand that aapt 1 rejects ("Found tag id where item is expected")
                x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // "Fraction types not allowed" in <dimen>: aapt 1 takes a fraction only as <item type="dimen">
                x = FRACTION_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
                // re-declaring a framework attribute's format ("has already been defined")
                x = FRAMEWORK_ATTR_FORMAT.matcher(x).replaceAll("<attr name=\"android:$1\"$2");
              }
              else {
                // aapt2 accepts forward references to ids declared later in a file, aapt 1 only "@+id/"
                x = x.replace("\"@id/", "\"@+id/");
                // what Jetifier does for material-dialogs' list items: the support AppCompat widgets are androidx's now
                x = x.replace("android.support.v7.widget.AppCompat", "androidx.appcompat.widget.AppCompat");
              }
              x = expandMacros(x, macros);
              Files.writeString(o, x, StandardCharsets.UTF_8);
            } else {
              Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }
  }

  static String expandMacros(String x, Map<String, String> macros) {
    for (int i = 0; i < 10 && x.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(x);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String val = macros.get(m.group(1));
        if (val == null) throw new IllegalStateException("unknown macro " + m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(val));
      }
      m.appendTail(sb);
      x = sb.toString();
    }
    return x;
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path o = to.resolve(from.relativize(f).toString());
        Files.createDirectories(o.getParent());
        Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
