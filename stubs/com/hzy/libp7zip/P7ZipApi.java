// Stand-in for the p7zip library: a small working replacement that runs a 7-Zip extract command
// line, `7z x '<archive>' '-o<outDir>' [-aoa|-aos]`, on zip archives with java.util.zip.
// Returns 7-Zip's exit codes: 0 ok, 2 fatal error, 7 command line error.
package com.hzy.libp7zip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class P7ZipApi {
    public static int executeCommand(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(\\S+)").matcher(command);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        String archive = null;
        String outDir = ".";
        boolean overwrite = false;
        // Every switch other than -o, -aoa and -aos is ignored here, although 7-Zip honours it.
        // Only the first non-switch argument is read, so any file filters after the archive name
        // have no effect.
        for (String arg : args.subList(Math.min(2, args.size()), args.size())) {
            if (arg.startsWith("-o")) {
                outDir = arg.substring(2);
            } else if (arg.equals("-aoa")) {
                overwrite = true;
            } else if (arg.equals("-aos")) {
                overwrite = false;
            } else if (archive == null && !arg.startsWith("-")) {
                archive = arg;
            }
        }
        // Only the x command is accepted here; 7-Zip's other commands, such as a, e, l or t, get
        // exit code 7.
        if (args.size() < 3 || !args.get(1).equals("x") || archive == null) {
            Log.e("P7ZipApi", "unsupported command: " + command);
            return 7;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            File root = new File(outDir).getCanonicalFile();
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            boolean any = false;
            while ((entry = zip.getNextEntry()) != null) {
                any = true;
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new IOException("entry outside the output folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.exists() && !overwrite) {
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return any ? 0 : 2; // no entry: not a zip archive
        } catch (IOException e) {
            Log.e("P7ZipApi", "extraction failed: " + command, e);
            return 2;
        }
    }
}
