/*
 * Prepares the Android parts of a test build in a fixed order. First the main AARs are unpacked
 * and the jars inside them are extracted into the class folder. Then the test AARs are unpacked,
 * skipping any already handled for main. Next, a single aapt run compiles the app's res folder and
 * every main library res folder that holds files into R sources and a resources archive. Last, a
 * properties file tells the test runtime where the manifest and that archive are. aapt has to run
 * after unpacking, because it reads the unpacked res folders and the library manifests.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling (java PrepareAndroid.java PROJECT_DIR). It unpacks the
 * AARs that maven-dependency-plugin copied to target/aars, puts their classes on the class paths,
 * compiles the app's and the libraries' resources with aapt into R classes and resources.ap_,
 * and writes the config that tells Robolectric where the manifest and resources are.
 */
public class PrepareAndroid {

  /**
   * The path is fixed, so aapt's -I link step needs the framework package installed at exactly
   * this location.
   */
  private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path target = base.resolve("target");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path resourcesApk = target.resolve("resources.ap_");
    Path generated = target.resolve("generated-sources/r");

    // With -m and -J, aapt writes R.java into the generated folder. With several -S folders, the
    // leftmost match takes precedence, so the app's own res wins over library res.
    // --auto-add-overlay lets later folders add resources that the first one lacks.
    List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
        "--auto-add-overlay", "-M", manifest.toString(), "-I", FRAMEWORK,
        "-S", base.resolve("src/main/res").toString()));
    List<String> packages = new ArrayList<>();
    // A null skip list unpacks every main AAR. The returned names drive both the res scan below
    // and the skip list of the test pass.
    List<String> mainAars = unpackAll(target.resolve("aars/main"), target.resolve("classes"),
        target.resolve("aars/unpacked"), null);
    for (String name : mainAars) {
      Path aar = target.resolve("aars/unpacked").resolve(name);
      Path res = aar.resolve("res");
      // A res tree with only empty folders is left out entirely, so its package is also kept out
      // of --extra-packages.
      if (Files.isDirectory(res) && hasFiles(res)) {
        command.add("-S");
        command.add(res.toString());
        // Each contributing library's package goes to --extra-packages, so aapt also writes an R
        // class under that package for the library's own code.
        packages.add(packageOf(aar.resolve("AndroidManifest.xml")));
      }
    }
    // Test AARs only add classes, never resources. One already unpacked for main is skipped, so
    // its jars are not extracted a second time into test-classes.
    unpackAll(target.resolve("aars/test"), target.resolve("test-classes"),
        target.resolve("aars/unpacked"), mainAars);

    Files.createDirectories(generated);
    // The option is given only when some library contributed resources. For example, two libraries
    // give the value "a.b:c.d".
    if (!packages.isEmpty()) {
      command.add("--extra-packages");
      command.add(String.join(":", packages));
    }
    command.addAll(List.of("-J", generated.toString(), "-F", resourcesApk.toString()));
    // inheritIO sends aapt's output to the build log. A non-zero exit stops the build and reports
    // the full command.
    Process process = new ProcessBuilder(command).inheritIO().start();
    if (process.waitFor() != 0) {
      throw new IllegalStateException("aapt failed: " + String.join(" ", command));
    }

    // Writing the file under test-classes puts it on the test class path at the resource path that
    // Robolectric reads. The custom package points it at the app's R class.
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config,
        "android_merged_manifest=" + manifest + "\n"
            + "android_resource_apk=" + resourcesApk + "\n"
            + "android_custom_package=alsario.video.status\n");
  }

  /** Unpacks each AAR of a folder, skipping those named in skip; returns the names unpacked. */
  private static List<String> unpackAll(Path aars, Path classes, Path unpacked, List<String> skip)
      throws IOException {
    List<String> names = new ArrayList<>();
    // A missing folder means no AARs of that scope and gives an empty list, not an error.
    if (!Files.isDirectory(aars)) {
      return names;
    }
    try (Stream<Path> files = Files.list(aars)) {
      // Sorting fixes the unpack order. Because later copies overwrite earlier ones, this also
      // fixes which jar wins when two of them hold the same class file.
      for (Path aar : (Iterable<Path>) files.sorted()::iterator) {
        String name = aar.getFileName().toString();
        if (!name.endsWith(".aar") || (skip != null && skip.contains(name))) {
          continue;
        }
        Path dir = unpacked.resolve(name);
        // The stream opened here is closed when unzip closes its ZipInputStream.
        unzip(Files.newInputStream(aar), dir);
        try (Stream<Path> jars = Files.walk(dir)) {
          // Jars at any depth inside the unpacked AAR are extracted into the same class folder.
          for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar"))::iterator) {
            unzip(Files.newInputStream(jar), classes);
          }
        }
        names.add(name);
      }
    }
    return names;
  }

  private static void unzip(InputStream input, Path into) throws IOException {
    try (ZipInputStream zip = new ZipInputStream(input)) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        // normalize and then startsWith drop entries whose names lead out of the target folder
        // through "..". Directory entries are skipped because parents are created for each file.
        // META-INF is skipped so jar manifests and signatures are not merged into the class
        // folder.
        Path out = into.resolve(entry.getName()).normalize();
        if (!out.startsWith(into) || entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
          continue;
        }
        Files.createDirectories(out.getParent());
        // Files.copy reads the ZipInputStream only up to the end of the current entry, so each
        // call copies exactly one file.
        Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  private static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> files = Files.walk(dir)) {
      // This is true as soon as any regular file is found at any depth, and false for a tree of
      // empty folders.
      return files.anyMatch(Files::isRegularFile);
    }
  }

  private static String packageOf(Path manifest) throws IOException {
    // Takes the first package attribute found in the manifest text with a regex, without parsing
    // the XML. A manifest that has none stops the build.
    Matcher matcher = Pattern.compile("package=\"([^\"]+)\"")
        .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    if (!matcher.find()) {
      throw new IllegalStateException("no package in " + manifest);
    }
    return matcher.group(1);
  }
}
