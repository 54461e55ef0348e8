/*
 * Packs files into a zip archive and unpacks a zip stream into a directory. Each operation is
 * wrapped in a Completable whose work runs only on subscription. Unpacking resolves every entry
 * against the target directory before writing it. On any unpacking error the whole target
 * directory is deleted before the error reaches the subscriber.
 */
package com.allenex.eventicious.services.assets;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Class provides possibility to archive, also unarchive received files
 */
public final class FileArchiver {

    public static Completable zipFiles(final File[] files, final String zipFile) {
        return Completable.fromAction(() -> writeZip(zipFile, files));
    }

    private static void writeZip(final String zipFile,
                                        final File[] files) throws IOException {
        final File destinationFile = new File(zipFile);
        if (destinationFile.exists()) {
            destinationFile.delete();
        }

        try (final ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (final File file: files) {
                // Entries take the base file name only, so folders are flattened, and two inputs
                // sharing a base name make putNextEntry throw a ZipException.
                final ZipEntry entry = new ZipEntry(file.getName());
                output.putNextEntry(entry);
                // Streams the whole file into the current entry; the next putNextEntry closes this
                // entry, and closing the stream at the end of the try block finishes the archive.
                FileUtils.copyFile(file, output);
            }
        }
    }

    /**
     * Unpacks a zip stream into a directory. The directory is deleted if unpacking fails.
     *
     * @param zipFileStream - data are being unzipped
     * @param pathToUnzip - destination dir
     */
    public static Completable unzip(final InputStream zipFileStream,
                                      final File pathToUnzip) {
        // doOnError runs before the error is delivered and removes pathToUnzip with all its
        // contents, including files that were there before unpacking began.
        return Completable
                .fromAction(() -> extractZip(pathToUnzip, zipFileStream))
                .doOnError((Consumer<Throwable>) throwable -> deleteOnError(pathToUnzip, throwable));
    }

    /**
     * Extracts files from a zip stream into a directory.
     *
     * @param pathToUnzip - created directory for files
     * @param inputStream - data for extracting to files
     * @throws IOException if reading the stream or writing a file fails
     */
    private static void extractZip(final File pathToUnzip,
                                          final InputStream inputStream) throws IOException {
        if (!pathToUnzip.exists()) {
            pathToUnzip.mkdirs();
        }

        // Closing this stream at the end of the block also closes the caller's inputStream; the
        // buffer below is reused for every entry.
        try (final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream))) {
            ZipEntry zipEntry;
            final byte[] buffer = new byte[1024];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // An entry that resolves outside the target directory ends extraction with an
                // IOException, which in turn triggers the directory deletion in unzip.
                final File zipEntryFile = resolveEntry(pathToUnzip, zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    zipEntryFile.mkdirs();
                } else {
                    // Parents are created because an archive may list a file without an earlier
                    // entry for its folder.
                    zipEntryFile.getParentFile().mkdirs();
                    try (final FileOutputStream fileOutputStream = new FileOutputStream(zipEntryFile.getAbsolutePath())) {
                        int count;
                        // read returns -1 at the end of the current entry, not of the whole
                        // stream, so this loop copies exactly one entry.
                        while ((count = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }
                    zipInputStream.closeEntry();
                }
            }
        }
    }

    private static File resolveEntry(final File pathToUnzip,
                                     final String entryName) throws IOException {
        final String basePath = pathToUnzip.getCanonicalPath();
        final File entryFile = new File(basePath, entryName).getCanonicalFile();
        final String entryPath = entryFile.getPath();
        // The trailing separator stops sibling folders from matching by prefix: with base /data/x,
        // entry ../xy/a resolves to /data/xy/a, which starts with /data/x but not /data/x/, so it
        // is rejected, while sub/a gives /data/x/sub/a and passes.
        final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return entryFile;
    }

    private static void deleteOnError(final File pathToUnzip,
                                      final Throwable throwable) throws IOException {
        FileUtils.deleteDirectory(pathToUnzip);
    }
}
