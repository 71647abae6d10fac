/*
 * Copies compiled classes out of Android library archives into a plain class folder. main lists
 * the archive folder, opens each archive as a zip and hands every nested .jar entry to unjar as a
 * stream. unjar writes each .class entry under the output folder at its own package path. Nested
 * jars are read straight from the outer zip and never written to disk on their own.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: Maven puts no AAR's classes on a class path, so this copies the classes of each AAR
 * in args[0] (its classes.jar and libs/*.jar) into the class folder args[1].
 * Run as: java build/UnpackAars.java AAR_FOLDER CLASS_FOLDER
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path out = Path.of(args[1]);
        // listFiles returns every file, so each one must be a zip archive: any other file makes
        // ZipFile throw and stops the step. A path that is not a folder gives null and fails at
        // once.
        for (File aar : new File(args[0]).listFiles()) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry jar : Collections.list(zip.entries())) {
                    if (jar.getName().endsWith(".jar")) {
                        unjar(zip.getInputStream(jar), out);
                    }
                }
            }
        }
    }

    static void unjar(InputStream jar, Path out) throws Exception {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (!e.isDirectory() && e.getName().endsWith(".class")) {
                // Entry names such as a/b/C.class resolve under out, so classes keep their package
                // layout; a class found in several jars is overwritten by the last one read.
                Path target = out.resolve(e.getName());
                Files.createDirectories(target.getParent());
                // Files.copy reads from the ZipInputStream only up to the end of the current
                // entry, so the loop can move on to the next one.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
