// Stand-in for libp7zip (p7zip's native 7z command, not served by Maven Central): runs "7z x <archive> -o<dir>" in Java through commons-compress.
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {
    /** 7z exit codes: 0 done, 2 fatal error, 7 command line error. */
    public static int executeCommand(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(\\S+)").matcher(command == null ? "" : command);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        String archive = null;
        String outDir = ".";
        for (int i = 2; i < args.size(); i++) {
            String a = args.get(i);
            if (a.startsWith("-o")) outDir = a.substring(2);
            else if (!a.startsWith("-") && archive == null) archive = a;
        }
        // Only the extract command x is handled in this stub; any other 7z command gives the
        // command-line error 7, where p7zip's 7z would run it.
        if (args.size() < 3 || !"x".equals(args.get(1)) || archive == null) return 7;
        try (SevenZFile in = new SevenZFile(new File(archive))) {
            File root = new File(outDir).getCanonicalFile();
            byte[] buf = new byte[8192];
            for (SevenZArchiveEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                File f = new File(root, e.getName()).getCanonicalFile();
                if (!f.getPath().startsWith(root.getPath())) return 2;
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
