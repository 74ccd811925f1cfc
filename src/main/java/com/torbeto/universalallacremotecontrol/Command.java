package com.torbeto.universalallacremotecontrol;

/**
 * 7-Zip command lines for P7ZipApi.executeCommand.
 */
public class Command {

    /**
     * Extracts archive into outDir with full paths, overwriting existing files (-aoa). For example
     * ("/x/ac.zip", "/x/Unzip/") gives 7z x '/x/ac.zip' '-o/x/Unzip/' -aoa.
     */
    public static String getExtractCmd(String archive, String outDir) {
        return "7z x '" + archive + "' '-o" + outDir + "' -aoa";
    }
}
