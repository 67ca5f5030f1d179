/*
 * Static helpers that unpack bundled resources and offline data into the app's external files
 * directory. extractResources unzips a raw zip resource and caches the directory for the process.
 * It extracts again only when the bundled zip's checksum differs from the one stored in
 * preferences. installOfflineData untars a package into a temp directory, compares its signature
 * file with the installed one, and untars the decompressed payload into offlineData only when they
 * differ. Both paths resolve every entry through entryFile, and the remaining methods build paths
 * inside offlineData or delete trees.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.SharedPreferences;

import obbenia.ResourceChecksum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;

public final class OfflineDataManager {
    private static final Logger2 logTag = new Logger2("res");
    /**
     * Cached result of extractResources. It is reset to null on every failure so the next call
     * retries, and once set it is returned without checking that the directory still exists.
     */
    private static File assetsDir = null;

    public static synchronized File extractResources(Context context, SharedPreferences prefs, int zipResourceId) throws IOException {
        File file = assetsDir;
        if (file == null) {
            File externalFilesDir = context.getExternalFilesDir(null);
            assetsDir = new File(externalFilesDir, "rentatixAssets");
            // Reads -1 when no checksum was ever stored, so a first run extracts.
            long compressedResourceChecksum = prefs.getLong("CompressedResourceChecksum", -1);
            long crc = new ResourceChecksum(context).checksumAsset("res/raw/rentatix_res.zip");
            // Re-extract only when the bundled resources have changed
            if (crc != compressedResourceChecksum) {
                // Old contents are removed first so that files dropped from the new zip do not
                // linger.
                deleteRecursively(assetsDir);
                // getExternalFilesDir returns null when external storage is unavailable; that
                // case, or an unwritable directory, ends in IOException with the cache cleared.
                if (externalFilesDir != null && externalFilesDir.canWrite()) {
                    try {
                        unzipStream(new ZipInputStream(new BufferedInputStream(context.getResources().openRawResource(zipResourceId))), assetsDir);
                    } catch (IOException e) {
                        deleteRecursively(assetsDir);
                        assetsDir = null;
                        throw e;
                    } catch (Exception e2) {
                        deleteRecursively(assetsDir);
                        assetsDir = null;
                        throw new IOException(e2.getMessage());
                    }
                    // The checksum is stored only after a complete unzip, so an interrupted
                    // extraction is redone next time; apply writes it asynchronously.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("CompressedResourceChecksum", crc);
                    editor.apply();
                } else {
                    assetsDir = null;
                    throw new IOException("Unable to create external files directory");
                }
            }
        }
        return assetsDir;
    }

    private static void unzipStream(ZipInputStream zipInputStream, File targetDir) throws IOException {
        byte[] zipBuffer = new byte[4096];
        // mkdir creates only the last level, so the parent must already exist.
        targetDir.mkdir();
        try {
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    break;
                }
                File file = entryFile(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // The parent is non-null because entryFile has placed the file inside
                    // targetDir.
                    file.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        try {
                            int numRead = zipInputStream.read(zipBuffer, 0, zipBuffer.length);
                            if (numRead == -1) {
                                break;
                            }
                            fileOutputStream.write(zipBuffer, 0, numRead);
                        } catch (Throwable th) {
                            // The output file and the current entry are closed before rethrowing;
                            // the outer finally then closes the whole zip stream.
                            fileOutputStream.close();
                            zipInputStream.closeEntry();
                            throw th;
                        }
                    }
                    fileOutputStream.close();
                    zipInputStream.closeEntry();
                }
            }
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e2) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Stages the package in offlineData/temp. A failure in that first untar deletes the temp
     * directory and surfaces as IOException.
     */
    public static void installOfflineData(Context context, InputStream tarInputStream) throws IOException {
        File externalFilesDir = context.getExternalFilesDir(null);
        File dataDir = new File(externalFilesDir, "offlineData");
        File tempDir = new File(dataDir, "temp");
        try {
            untarStream(new TarInputStream(new BufferedInputStream(tarInputStream)), tempDir);
        } catch (IOException e) {
            deleteRecursively(tempDir);
            throw e;
        } catch (Exception e2) {
            deleteRecursively(tempDir);
            throw new IOException(e2.getMessage());
        }
        File signatureFile = new File(dataDir, "signature");
        File tempSigFile = new File(tempDir, "signature");
        // Install the new data only when its signature differs from the installed one
        if (!contentsEqual(signatureFile, tempSigFile)) {
            InputStream decompressed = CpuFeatures.openDataStream(tempDir);
            untarStream(new TarInputStream(decompressed), dataDir);
            // The signature is replaced only after the payload is unpacked, so if the payload
            // untar throws, the old signature stays and the next call installs again.
            signatureFile.delete();
            tempSigFile.renameTo(signatureFile);
        }
        // Reached when the payload is installed or the signatures match; the staged files are
        // discarded either way.
        deleteRecursively(tempDir);
    }

    private static void untarStream(TarInputStream tarInputStream, File targetDir) throws IOException {
        byte[] zipBuffer = new byte[4096];
        targetDir.mkdir();

        try {
            while (true) {
                TarEntry entry = tarInputStream.getNextEntry();
                if (entry == null) {
                    break;
                }

                File file = entryFile(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while (true) {
                            int numRead = tarInputStream.read(zipBuffer, 0, zipBuffer.length);
                            if (numRead == -1) {
                                break;
                            }

                            fileOutputStream.write(zipBuffer, 0, numRead);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }

        } finally {
            if (tarInputStream != null) {
                try {
                    tarInputStream.close();
                } catch (IOException e2) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Rejects any entry whose canonical path lies outside targetDir. With target
     * .../offlineData/temp, the name "../data.json" resolves to .../offlineData/data.json and
     * throws. The separator is appended so a sibling such as "temp2" is rejected too, and a name
     * resolving to targetDir itself is accepted.
     */
    private static File entryFile(File targetDir, String name) throws IOException {
        File file = new File(targetDir, name);
        String basePath = targetDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside the target directory: " + name);
        }
        return file;
    }

    /**
     * Lengths are compared first; bytes are then compared until file1 ends, and true results only
     * if every byte matched. Two existing empty files give true, while a missing file or a read
     * error gives false.
     */
    private static boolean contentsEqual(File file1, File file2) {
        boolean equivalent = false;

        if (file1.length() == file2.length()) {
            InputStream bi1 = null;
            InputStream bi2 = null;

            try {
                int b1;
                bi1 = new BufferedInputStream(new FileInputStream(file1));
                bi2 = new BufferedInputStream(new FileInputStream(file2));

                do {
                    b1 = bi1.read();
                    if (b1 == -1) {
                        equivalent = true;
                        break;
                    }
                } while (bi2.read() == b1);
            } catch (FileNotFoundException fileNotFoundException) {
            } catch (IOException ioException1) {
            } finally {
                if (bi1 != null) {
                    try {
                        bi1.close();
                    } catch (IOException ioException1) {
                    }
                }
                if (bi2 != null) {
                    try {
                        bi2.close();
                    } catch (IOException ioException1) {
                    }
                }
            }
        }


        return equivalent;
    }

    public static File getOfflineDataDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        return new File(externalFilesDir, "offlineData");
    }

    public static File getDataJsonFile(File offlineDataDir) {
        return new File(offlineDataDir, "data.json");
    }

    public static void deleteDataJson(File offlineDataDir) {
        new File(offlineDataDir, "data.json").delete();
    }

    public static String getOverlayFile(File offlineDataDir, String offlineTrackerId) {
        File overlayDataDir = new File(offlineDataDir, "overlay-data");
        File overlayFile = new File(overlayDataDir, offlineTrackerId);
        // Absolute path of the overlay for that tracker id, or null when no such file exists.
        return overlayFile.exists() ? overlayFile.getAbsolutePath() : null;
    }

    /**
     * A null argument gives false and a missing path gives true. A directory is emptied
     * depth-first and then removed, and the walk stops at the first child that cannot be deleted,
     * returning false with the rest left in place. An existing regular file passed directly is not
     * deleted and gives false.
     */
    public static boolean deleteRecursively(File object) {
        boolean result = false;
        if (object != null) {
            if (!object.exists()) {
                result = true;
            } else if (object.isDirectory()) {
                String[] children = object.list();
                // list() returns null on an I/O error; only the directory delete is then
                // attempted.
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        File child = new File(object, children[i]);
                        if (child.isDirectory()) {
                            if (!deleteRecursively(child)) {
                                return result;
                            }

                        } else if (!child.delete()) {
                            return result;
                        }
                    }
                }
                result = object.delete();
            }
        }


        return result;
    }
}
